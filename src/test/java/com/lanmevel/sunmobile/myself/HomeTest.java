package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonObject;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.app.APP;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.study.ActivitiesInfoActivity;
import com.lanmevel.sunmobile.study.SpringboardFragmenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;

import static com.lanmevel.sunmobile.myself.Wode.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的 home: news, posters, tiles, project switch and the news screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void down() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void homeShowsNewsPostersAndOpensTheirScreens() throws Exception {
		MySelfActivity home = Wode.home();
		// the three newest news of the first project, its two posters
		assertEquals("本月学习之星", text(home, R.id.tv_zixunName));
		assertEquals("年度培训计划发布", text(home, R.id.tv_zixunName2));
		assertEquals(2, ((ViewPager) home.findViewById(R.id.vp)).getAdapter().getCount());
		assertEquals("张三", APP.users.getName());

		home.findViewById(R.id.zx2).performClick();
		Intent news = Host.nextStarted(home);
		assertEquals("502", news.getStringExtra("id"));
		Activity info = Host.launch(news);
		assertTrue(Host.waitFor(() -> "学习积分规则调整".equals(text(info, R.id.tv_title))));
		assertTrue(text(info, R.id.tv_content).contains("完成课程可获得更多积分"));
		assertTrue(portal.find("announReads", "announId", "502") != null);

		home.findViewById(R.id.gengduo).performClick();
		Activity all = Host.launch(Host.nextStarted(home));
		assertTrue(Host.waitFor(() -> Wode.list(all, R.id.mlv_articleListView).getAdapter().getCount() == 5));

		home.findViewById(R.id.rl_shou1).performClick();
		assertEquals(SpringboardFragmenActivity.class.getName(), Host.nextStarted(home).getComponent().getClassName());
		assertEquals("5", APP.ID);
	}

	@Test
	public void postersOpenNewsOrActivityAndProjectSwitchReloads() throws Exception {
		String[] odd = {"files/act/a101.html?from=home", "files/act/a102.html?from=home-page-banner"}; // links in neither form
		for (int i = 0; i < odd.length; i++) {
			JsonObject poster = portal.find("posters", "id", "501").deepCopy();
			poster.addProperty("id", 503 + i);
			poster.addProperty("url", odd[i]);
			portal.table("posters").add(poster);
		}
		MySelfActivity home = Wode.home();
		ViewPager vp = (ViewPager) home.findViewById(R.id.vp);
		pageView(vp, 0).performClick();
		assertEquals("501", Host.nextStarted(home).getStringExtra("id"));
		pageView(vp, 1).performClick();
		Intent act = Host.nextStarted(home);
		assertEquals(ActivitiesInfoActivity.class.getName(), act.getComponent().getClassName());
		assertEquals(1, Data.PROJECTID);
		pageView(vp, 2).performClick();
		pageView(vp, 3).performClick();
		assertNull(shadowOf(home).getNextStartedActivity());

		// a pull down reloads: a news item published since shows first
		JsonObject fresh = portal.find("announs", "id", "500").deepCopy();
		fresh.addProperty("id", 599);
		fresh.addProperty("title", "刚刚发布的资讯");
		portal.table("announs").add(fresh);
		View pull = home.findViewById(R.id.mAbPullToRefreshViewsss);
		for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 60}, {MotionEvent.ACTION_MOVE, 900}, {MotionEvent.ACTION_UP, 900}})
			pull.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 10, e[1], 0));
		assertTrue(Host.waitFor(() -> "刚刚发布的资讯".equals(text(home, R.id.tv_zixunName))));

		// the header's project switch: the second project has one news item and one poster
		home.findViewById(R.id.forum_title).performClick();
		GridView projects = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.public_head_gv);
		assertTrue(Host.waitFor(() -> projects.getAdapter().getCount() >= 2));
		for (int i = 0; i < projects.getAdapter().getCount(); i++)
			if (((ProjectList) projects.getAdapter().getItem(i)).getId() == 2) projects.performItemClick(null, i, i);
		assertTrue(Host.waitFor(() -> "销售技能大赛报名".equals(text(home, R.id.tv_zixunName))));
		assertEquals(View.GONE, home.findViewById(R.id.zx2).getVisibility());
		assertEquals(1, ((GridView) home.findViewById(R.id.zxgv)).getCount());
		assertEquals(1, vp.getAdapter().getCount());
	}

	/** A banner page: its listener opens the poster of the page shown. */
	private static View pageView(ViewPager vp, int index) {
		vp.setCurrentItem(index);
		return vp.getChildAt(0);
	}
}

package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyFriendListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

import static com.lanmevel.sunmobile.myself.Wode.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Friends, following, followers and the people search, with follow and unfollow. */
@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void down() throws Exception {
		Host.stopPortal(portal);
	}

	static String name(ListView lv, int i) {
		return ((MyFriendListEntity) lv.getAdapter().getItem(i)).getName();
	}

	@Test
	public void friendsListAndUnfriend() throws Exception {
		Activity friends = Wode.friends(Wode.home(), R.id.l1);
		ListView lv = Wode.list(friends, R.id.mlv_articleListView);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("王五", name(lv, 0));
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0)); // consumed: the friend doesn't open too
		assertEquals("取消关注", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_title));
		Wode.confirm(R.id.xjph_localList2);
		assertEquals(0, lv.getAdapter().getCount());
		assertFalse(Wode.follows(portal, 1, 500));
	}

	@Test
	public void followingAndFollowersShowTheirOwnRowsAndTexts() throws Exception {
		MySelfActivity home = Wode.home();
		Activity care = Wode.friends(home, R.id.l2);
		ListView lv = Wode.list(care, R.id.mlv_articleListView);
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("暂时没有“我关注的”人", text(care, R.id.isnomessage));
		Button b = (Button) Wode.row(lv, 1).findViewById(R.id.guanzhu);
		assertEquals("已关注", b.getText().toString());
		String who = name(lv, 1);
		b.performClick();
		Wode.confirm(R.id.xjph_localList2);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("已取消关注", Wode.toast());
		assertFalse(Wode.follows(portal, 1, "王五".equals(who) ? 500 : 501));

		Activity fans = Wode.friends(home, R.id.l3);
		ListView fl = Wode.list(fans, R.id.mlv_articleListView);
		assertEquals("暂时没有“关注我的人”", text(fans, R.id.isnomessage));
		assertEquals(2, fl.getAdapter().getCount());
		Button follow = (Button) Wode.row(fl, fl.getAdapter().getCount() - 1).findViewById(R.id.guanzhu);
		assertEquals("关注", follow.getText().toString());
	}

	@Test
	public void searchFollowsAtOnceAndUnfollowsAfterConfirm() throws Exception {
		MySelfActivity home = Wode.home();
		Wode.search(home, "孙");
		Activity all = Host.launch(Host.nextStarted(home));
		Host.settle();
		ListView lv = Wode.list(all, R.id.listView1);
		assertEquals(1, lv.getAdapter().getCount());
		Button b = (Button) Wode.row(lv, 0).findViewById(R.id.guanzhu);
		assertEquals("关注", b.getText().toString());
		b.performClick();
		assertTrue(Host.waitFor(() -> "已关注".equals(((Button) Wode.row(lv, 0).findViewById(R.id.guanzhu)).getText().toString())));
		assertTrue(Wode.follows(portal, 1, 503));
		((Button) Wode.row(lv, 0).findViewById(R.id.guanzhu)).performClick();
		Wode.confirm(R.id.xjph_localList2);
		assertFalse(Wode.follows(portal, 1, 503));
		assertEquals("关注", ((Button) Wode.row(lv, 0).findViewById(R.id.guanzhu)).getText().toString());
	}

	@Test
	public void searchKindsFindExpertsTalentsSameDepartmentAndPosition() throws Exception {
		MySelfActivity home = Wode.home();
		for (JsonElement u : portal.table("users")) if (u.getAsJsonObject().get("id").getAsInt() != 1) u.getAsJsonObject().addProperty("name", ""); // a user with no name sorts under "#"
		// row l4 experts, l5 same department, l6 talents, l7 same position (the menu's own order), never the user
		int[][] kinds = {{R.id.l4, R.id.abPullListView1, 2}, {R.id.l5, R.id.listView1, 2}, {R.id.l6, R.id.abPullListView1, 2}, {R.id.l7, R.id.listView1, 2}};
		for (int[] k : kinds) {
			Activity s = Wode.friends(home, k[0]);
			assertEquals(s.getClass().getSimpleName(), k[2], Wode.list(s, k[1]).getAdapter().getCount());
			assertEquals(s.getClass().getSimpleName(), "#", ((TextView) Wode.row(Wode.list(s, k[1]), 0).findViewById(R.id.catalog)).getText().toString());
			s.finish();
		}
	}
}

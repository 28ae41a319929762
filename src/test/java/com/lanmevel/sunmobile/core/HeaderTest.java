/*
 * Checks the header shared by MainActivity's tab screens: the project title and its popup grid,
 * the all-projects screen, the frequent-projects editor, the personal and friends menus and the
 * search box. Setup logs in, takes the 我的 tab activity ("wode") and waits for its header. Popups
 * are opened with Steps.popup, and the screens they start are read with Steps.next and
 * Steps.screen. A project pick is checked on the header title and in the static GameURL.projectId1
 * and projectId_1. The frequent projects are checked on the portal's user record, which projects()
 * also reads to know how many grid cells to wait for.
 */
package com.lanmevel.sunmobile.core;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevel.sunmobile.AllProject;
import com.lanmevel.sunmobile.HeadActivity;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.ProjectObj;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The header of the tab screens: the project switch, all projects, the frequently used ones, its menus and search. */
@RunWith(RobolectricTestRunner.class)
public class HeaderTest {
	Portal portal;
	MainActivity main;
	/**
	 * The 我的 tab activity, whose header most tests drive.
	 */
	Activity wode;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
		main = Steps.main();
		wode = main.getLocalActivityManager().getActivity("wode");
		// No test touches the header until its title view can be found.
		assertTrue(Host.waitFor(() -> wode.findViewById(R.id.forum_title) != null));
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void headerSitsAboveTheTabScreen() {
		View header = wode.findViewById(R.id.relat_title);
		View root = main.getWindow().getDecorView();
		// Measures and lays out the whole window at 480 by 800 pixels, so the heights below have
		// values.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// The header's container must be 48dp tall: 48 times density, rounded, for example 72 px
		// at density 1.5.
		assertEquals(Math.round(48 * main.getResources().getDisplayMetrics().density), ((View) header.getParent()).getHeight());
		// The refresh view under the header must take most of the 800 px height.
		assertTrue(wode.findViewById(R.id.mAbPullToRefreshViewsss).getHeight() > 400);
	}

	@Test
	public void switchProjectFromFrequentAndAllProjects() throws Exception {
		TextView title = (TextView) wode.findViewById(R.id.forum_title);
		assertEquals("新员工培训", title.getText().toString());
		// type C: the user's two frequent projects, reversed, and 更多 since the portal has 7
		GridView grid = projects();
		// Entry 1 of the project list stored at login is the project the first grid cell picks.
		assertEquals("销售技能", GameURL.List(wode).get(1).getAppName());
		grid.performItemClick(null, 0, 0);
		assertEquals("销售技能", title.getText().toString());
		// Both static fields take the picked project's id.
		assertEquals(2, GameURL.projectId1);
		assertEquals(2, GameURL.projectId_1); // the 我的 screen reloaded for it

		grid = projects();
		// Position 2 is 更多, after the two frequent cells; it starts AllProject instead of
		// switching.
		grid.performItemClick(null, 2, 2); // 更多
		Intent more = Steps.next(wode);
		assertEquals("AllProject", Steps.screen(more));
		AllProject all = (AllProject) Host.launch(more);
		GridView allGrid = (GridView) all.findViewById(R.id.head_more_gv_s);
		assertTrue(Host.waitFor(() -> allGrid.getAdapter().getCount() == 7));
		// The all-projects grid is reversed, so position 0 is the last project, id 7.
		allGrid.performItemClick(null, 0, 0); // reversed: 财务基础
		// A pick finishes AllProject and switches the project of the header that opened it.
		assertTrue(all.isFinishing());
		assertEquals("财务基础", ((TextView) wode.findViewById(R.id.forum_title)).getText().toString());
		assertEquals(7, GameURL.projectId1);
		assertEquals(7, GameURL.projectId_1);
	}

	/** The header of a tab shown again (社区 keeps its header) is the one a pick changes, not the last one built. */
	@Test
	public void pickReachesTheHeaderShown() throws Exception {
		Activity shequ = Steps.tab(main, R.id.lin__community, "shequ");
		Steps.tab(main, R.id.lin_mytext, "wode");
		// Tapping 社区 again shows the same 社区 activity, whose header was built before the 我的 one
		// was shown.
		Steps.tab(main, R.id.lin__community, "shequ");
		TextView title = (TextView) shequ.findViewById(R.id.forum_title);
		PopupWindow pw = Steps.popup(title);
		GridView grid = (GridView) pw.getContentView().findViewById(R.id.public_head_gv);
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 3));
		grid.performItemClick(null, 0, 0);
		assertEquals("销售技能", title.getText().toString());
		// A pick on the 社区 header leaves the 我的 title unchanged.
		assertEquals("新员工培训", ((TextView) wode.findViewById(R.id.forum_title)).getText().toString());

		GridView again = (GridView) Steps.popup(title).getContentView().findViewById(R.id.public_head_gv);
		assertTrue(Host.waitFor(() -> again.getAdapter().getCount() == 3));
		again.performItemClick(null, 2, 2); // 更多
		AllProject all = (AllProject) Host.launch(Steps.next(shequ));
		GridView allGrid = (GridView) all.findViewById(R.id.head_more_gv_s);
		assertTrue(Host.waitFor(() -> allGrid.getAdapter().getCount() == 7));
		allGrid.performItemClick(null, 1, 1); // reversed: 安全生产
		// The pick made in AllProject also lands on the 社区 header that opened it.
		assertEquals("安全生产", title.getText().toString());
	}

	@Test
	public void markFrequentProjectsAtMostFive() throws Exception {
		// Position 2 is 更多 while the user has two frequent projects.
		projects().performItemClick(null, 2, 2);
		AllProject all = (AllProject) Host.launch(Steps.next(wode));
		all.findViewById(R.id.head_more_set_s).performClick();
		HeadActivity head = (HeadActivity) Host.launch(Host.nextStarted(all));
		GridView grid = (GridView) head.findViewById(R.id.head_more_gv);
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 7));
		// The user starts with two frequent projects; the clicks on cells 2, 3 and 4 bring the
		// count to five, and the click on cell 5 is refused.
		for (int i = 2; i < 6; i++) grid.performItemClick(null, i, i); // 3, 4, 5, then a 6th
		assertEquals("常用项目只能设置5个", Steps.toast());
		// The refused project stays unmarked (addedInd 0).
		assertEquals(0, ((ProjectObj) grid.getAdapter().getItem(5)).getAddedInd());
		head.findViewById(R.id.head_more_set).performClick();
		assertTrue(Host.waitFor(head::isFinishing));
		assertEquals("设置成功", Steps.toast());
		// Saving writes the chosen ids, in order, to the portal's user record.
		assertEquals("[1,2,3,4,5]", portal.user(1).get("projects").toString());
		// Five frequent projects plus 更多 make six cells.
		assertEquals(6, projects().getAdapter().getCount());
	}

	@Test
	public void personalMenuOpensItsScreens() throws Exception {
		View menu = Steps.popup(wode.findViewById(R.id.imageView3)).getContentView();
		assertEquals("张三", ((TextView) menu.findViewById(R.id.myname)).getText().toString());
		assertEquals("120", ((TextView) menu.findViewById(R.id.jifen)).getText().toString());
		int[] rows = {R.id.R0, R.id.R1, R.id.R2, R.id.R5, R.id.R6, R.id.R7, R.id.R8};
		List<String> opened = new ArrayList<String>();
		// Each row is clicked on a popup opened anew and the screen it starts is read at once, so
		// the list holds one screen per row in order.
		for (int row : rows) {
			Steps.popup(wode.findViewById(R.id.imageView3)).getContentView().findViewById(row).performClick();
			Intent i = Steps.next(wode);
			// userId is appended when present; in the expected list, only the profile row carries
			// it.
			opened.add(Steps.screen(i) + (i.hasExtra("userId") ? ":" + i.getIntExtra("userId", 0) : ""));
		}
		assertEquals("[community.PersonalDataActivity:1, myself.MyCollect, myself.MyIntegral, myself.MyGrowUp, myself.MyDownload, myself.MySet, myself.AboutActivity]", opened.toString());
	}

	@Test
	public void friendsMenuOpensItsScreens() throws Exception {
		int[] rows = {R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5, R.id.l6, R.id.l7};
		List<String> opened = new ArrayList<String>();
		for (int row : rows) {
			Steps.popup(wode.findViewById(R.id.public_head_jia)).getContentView().findViewById(row).performClick();
			Intent i = Steps.next(wode);
			// The type extra tells apart the two rows that open MyAttentionFriendisOff.
			opened.add(Steps.screen(i) + (i.hasExtra("type") ? ":" + i.getStringExtra("type") : ""));
		}
		assertEquals("[myself.MyFriendList, myself.MyAttentionFriendisOff:CARE, myself.MyAttentionFriendisOff:ATTENTION, myself.SeekExpert, "
				+ "myself.SeekSection, myself.SeekIntelligent, myself.SeekQuarters]", opened.toString());
		// the page just opened is not opened again
		Steps.popup(wode.findViewById(R.id.public_head_jia)).getContentView().findViewById(R.id.l7).performClick();
		assertEquals("已经在本页面，不能切换", Steps.toast());
	}

	@Test
	public void headerSearchHandsTheTextToTheScreen() throws Exception {
		PopupWindow pw = Steps.popup(wode.findViewById(R.id.imageView5));
		EditText text = (EditText) pw.getContentView().findViewById(R.id.edittext);
		// Searching with an empty box only shows a toast.
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("你还没输入内容!!", Steps.toast());
		text.setText("张 三");
		text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertFalse(pw.isShowing());
		Intent seek = Steps.next(wode);
		assertEquals("myself.SeekALLFriend", Steps.screen(seek));
		// The text is URL-encoded as UTF-8 form data: the space becomes + and each character its
		// percent-escaped bytes.
		assertEquals("%E5%BC%A0+%E4%B8%89", seek.getStringExtra("message"));
	}

	/** Opens the project popup of the 我的 header and waits for its grid. */
	GridView projects() throws Exception {
		PopupWindow pw = Steps.popup(wode.findViewById(R.id.forum_title));
		GridView grid = (GridView) pw.getContentView().findViewById(R.id.public_head_gv);
		// Expected cells are the user's frequent projects on the portal plus 更多: two give 3, and
		// five give 6, as in markFrequentProjectsAtMostFive.
		int want = ((com.google.gson.JsonArray) portal.user(1).get("projects")).size() + 1;
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == want));
		return grid;
	}
}

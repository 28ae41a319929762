/*
 * Drives the main screen's bottom tabs against a portal that is started before each test and
 * stopped after it. It checks that each tab puts exactly one hosted screen's window into the
 * content frame. The second test changes the project from the study tab's header popup. It then
 * checks that the screen under "wode" is recreated as a new activity and that "cepin" is dropped
 * from the local activity manager until it is visited again. Every screen is reached through
 * Steps, whose tab step clicks, drains the main looper, then looks the hosted activity up by its
 * key.
 */
package com.lanmevel.sunmobile.core;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.community.CommunityActivity;
import com.lanmevel.sunmobile.myself.MySelfActivity;
import com.lanmevel.sunmobile.practice.AppraisalActivity;
import com.lanmevel.sunmobile.study.StudyActivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's four tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
	/**
	 * Set in start and stopped in stop, so each test gets its own portal.
	 */
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void eachTabShowsItsScreen() throws Exception {
		MainActivity main = Steps.main();
		FrameLayout content = (FrameLayout) main.findViewById(R.id.linrar);
		// No tab is tapped first: the main screen opens on the "wode" tab, so its activity already
		// exists in the local activity manager.
		assertShown(content, main.getLocalActivityManager().getActivity("wode"), MySelfActivity.class);
		assertShown(content, Steps.tab(main, R.id.lin__study, "xuexi"), StudyActivity.class);
		assertShown(content, Steps.tab(main, R.id.lin__appraisal, "cepin"), AppraisalActivity.class);
		assertShown(content, Steps.tab(main, R.id.lin__community, "shequ"), CommunityActivity.class);
		// Coming back to the first tab checks that switching away and back still leaves a single
		// child in the frame.
		assertShown(content, Steps.tab(main, R.id.lin_mytext, "wode"), MySelfActivity.class);
	}

	/** A project picked on another tab restarts the 我的 screen under its own id, so later visits show that project. */
	@Test
	public void projectSwitchedElsewhereRestartsMyTab() throws Exception {
		MainActivity main = Steps.main();
		Activity before = main.getLocalActivityManager().getActivity("wode");
		Activity study = Steps.tab(main, R.id.lin__study, "xuexi");
		// The popup is opened only once the study screen has built its header title view.
		assertTrue(Host.waitFor(() -> study.findViewById(R.id.forum_title) != null));
		PopupWindow pw = Steps.popup(study.findViewById(R.id.forum_title));
		GridView grid = (GridView) pw.getContentView().findViewById(R.id.public_head_gv);
		// Waiting for all three projects keeps the click from landing on an empty or partly filled
		// grid.
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 3));
		grid.performItemClick(null, 0, 0); // 销售技能 (the list comes reversed)
		// Position 0 yields project id 2, which the app keeps in the static GameURL.projectId1.
		assertEquals(2, GameURL.projectId1);

		Activity mine = Steps.tab(main, R.id.lin_mytext, "wode");
		// assertNotSame proves the "wode" activity was started again rather than reused.
		assertNotSame(before, mine);
		// The appraisal tab is discarded too and is rebuilt only when visited.
		assertNull(main.getLocalActivityManager().getActivity("cepin"));
		Steps.tab(main, R.id.lin__appraisal, "cepin");
		// After the restart, further tab switches reuse the same "wode" activity.
		assertEquals(mine, Steps.tab(main, R.id.lin_mytext, "wode"));
	}

	/**
	 * Checks the class, then that the frame holds only this screen's decor view, so a window left
	 * behind by an earlier tab fails the child count.
	 */
	static void assertShown(FrameLayout content, Activity screen, Class<?> type) {
		assertEquals(type, screen.getClass());
		assertEquals(1, content.getChildCount());
		assertEquals(screen.getWindow().getDecorView(), content.getChildAt(0));
	}
}

/*
 * Robolectric tests for the study tab's four pager pages (studying, hot, activities, open
 * courses), the home tiles that lead to them, the project switch and the header search, each run
 * against a per-test portal. Lists are waited for through Study.rows, and other started screens
 * are launched from their recorded intents. Expected names and counts are those of the portal's
 * data.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.app.Activity;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.entity.Activities;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.OpenCourse;
import com.lanmevel.sunmobile.entity.OpenCourseItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 学习 tab's four pages, their paging, the project switch and the search of its header. */
@RunWith(RobolectricTestRunner.class)
public class StudyTabsTest {
	/**
	 * Assigned anew in start before every test and stopped in stop after it.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * Reads the name of the Course behind row i.
	 */
	static String name(ListView lv, int i) { return ((Course) lv.getAdapter().getItem(i)).getName(); }

	@Test
	public void studyingPagesAndRefreshes() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 0);
		// The first load shows 10 rows; pulling up adds the next page, giving 12 rows, and pulling
		// down reloads back to 10.
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("公司文化与价值观", name(lv, 0));
		View page = Study.fragment(study, 0).getView();
		Study.pull(page, false);
		Host.waitFor(() -> lv.getAdapter().getCount() == 12);
		assertEquals("汇报技巧", name(lv, 11));
		Study.pull(page, true);
		Host.waitFor(() -> lv.getAdapter().getCount() == 10);
		assertEquals(10, lv.getAdapter().getCount());
	}

	@Test
	public void hotListsMostLikedAndCommentedFirst() throws Exception {
		ListView lv = Study.page(Study.open(), 1);
		assertEquals("公司文化与价值观", name(lv, 0)); // two comments
		assertEquals("员工手册导读", name(lv, 1)); // one like
	}

	@Test
	public void activityOpensItsDetails() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 2);
		// The activities page holds two entries; tapping one passes a relative "URL" and sets
		// Data.PROJECTID to 100.
		assertEquals(2, lv.getAdapter().getCount());
		Activities a = (Activities) lv.getAdapter().getItem(0);
		assertEquals("新人风采大赛", a.getName());
		Study.tap(lv, 0);
		Intent info = Host.nextStarted(study);
		assertEquals(ActivitiesInfoActivity.class.getName(), info.getComponent().getClassName());
		assertEquals("files/act/a100.html", info.getStringExtra("URL"));
		assertEquals(100, Data.PROJECTID);
		ActivitiesInfoActivity details = (ActivitiesInfoActivity) Host.launch(info);
		// The details screen for this activity shows the works-show entry.
		assertEquals(View.VISIBLE, details.findViewById(R.id.tv_WorksShow).getVisibility());
	}

	@Test
	public void homeTilesOpenTheStudyPages() throws Exception {
		// The home screen is MainActivity's "wode" activity.
		Activity home = Study.main().getLocalActivityManager().getActivity("wode");
		// The three arrays are parallel: tile i opens a screen whose list has id lists[i] and
		// holds rows[i] entries. For example, rl_xue1 leads to the grid of 3 open-course
		// catalogues.
		int[] tiles = {R.id.rl_xue, R.id.rl_note, R.id.rl_xue1, R.id.rl_note1};
		int[] lists = {R.id.mlv_articleListView, R.id.mlv_articleListView, R.id.gv_opencourse, R.id.mlv_articleListView};
		int[] rows = {10, 2, 3, 10};
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// Each click records one start, which Host.nextStarted takes in turn before the next
			// tile is clicked.
			SpringboardFragmenActivity board = (SpringboardFragmenActivity) Host.launch(Host.nextStarted(home));
			android.widget.AdapterView<?> lv = Study.rows(board.findViewById(lists[i]));
			assertEquals(rows[i], lv.getAdapter().getCount());
		}
	}

	@Test
	public void openCourseCataloguesAndTheirCourses() throws Exception {
		StudyActivity study = Study.open();
		((android.support.v4.view.ViewPager) study.findViewById(R.id.mViewPager)).setCurrentItem(3);
		GridView gv = Study.rows(Study.fragment(study, 3).getView().findViewById(R.id.gv_opencourse));
		assertEquals(3, gv.getAdapter().getCount());
		assertEquals("全部课程", ((OpenCourse) gv.getAdapter().getItem(0)).getName());
		assertEquals("岗位技能", ((OpenCourse) gv.getAdapter().getItem(2)).getName());
		// The total of 8 is the catalogue's own 4 courses plus the 4 in its sub-catalogue, which
		// is opened below.
		assertEquals(8, ((OpenCourse) gv.getAdapter().getItem(2)).getTotal()); // with its sub-catalogue's
		Study.tap(gv, 2);
		OpenCourseItemActivity items = (OpenCourseItemActivity) Host.launch(Host.nextStarted(study));
		ListView lv = Study.rows(items.findViewById(R.id.mlv_articleListView));
		assertEquals(5, lv.getAdapter().getCount()); // four courses, then the sub-catalogue
		assertEquals("岗位职责说明", ((OpenCourseItem) lv.getAdapter().getItem(0)).getName());
		// The sub-catalogue row keeps its title in getNames, not in getName.
		assertEquals("沟通技巧", ((OpenCourseItem) lv.getAdapter().getItem(4)).getNames());
		Study.tap(lv, 0, R.id.rl_zan);
		// Liking the first course sets its count to 1 and marks it as liked.
		Host.waitFor(() -> ((OpenCourseItem) lv.getAdapter().getItem(0)).getZanTotal() == 1);
		assertEquals(1, ((OpenCourseItem) lv.getAdapter().getItem(0)).getSnsptag());
		// Tapping the sub-catalogue row opens another item screen with its 4 courses.
		Study.tap(lv, 4);
		OpenCourseItemActivity sub = (OpenCourseItemActivity) Host.launch(Host.nextStarted(items));
		ListView sl = Study.rows(sub.findViewById(R.id.mlv_articleListView));
		assertEquals(4, sl.getAdapter().getCount());
	}

	@Test
	public void projectSwitchReloadsThePages() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 0);
		// forum_title opens the project chooser as a popup window holding a grid of projects.
		study.findViewById(R.id.forum_title).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		GridView projects = Study.rows(pw.getContentView().findViewById(R.id.public_head_gv));
		Study.tap(projects, 0); // 销售技能 (the newest first)
		ShadowLooper.idleMainLooper();
		ListView now = Study.rows(Study.fragment(study, 0).getView().findViewById(R.id.mlv_articleListView));
		// The switch must reload the page, replacing the 10 earlier rows with the other project's
		// single course.
		Host.waitFor(() -> now.getAdapter().getCount() == 1);
		assertEquals("客户开发", name(now, 0));
	}

	@Test
	public void headerSearchOpensResults() throws Exception {
		SeekActivity seek = Study.search(Study.open(), "沟通");
		ListView lv = Study.rows(seek.findViewById(R.id.mlv_articleListView));
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("高效沟通", name(lv, 0));
		// The second search starts from a fresh login through Study.open.
		SeekActivity none = Study.search(Study.open(), "量子");
		// A search with no results shows rl_sorry and repeats the query text in tv_query.
		Host.waitFor(() -> none.findViewById(R.id.rl_sorry).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) none.findViewById(R.id.tv_query)).getText().toString().contains("量子"));
	}
}

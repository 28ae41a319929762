/*
 * Exercises the search list started from the appraisal and community tab headers. Typing into the
 * header popup's box starts SearchListActivity, rows are opened, and each chain of screens is
 * handed back with Steps.result in the reverse of the order they were followed. Every test begins
 * from a logged-in main screen, after resetting ExaminationIndexActivity's static position and
 * jdMap so the answer screens start from a known state. The exam and survey tests check that the
 * search list updates its own row, then returns a result code and extras that the tab uses to
 * update its list. The question test covers opening, deleting and refreshing, and the last test
 * covers paging and the empty result.
 */
package com.lanmevel.sunmobile.core;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SearchListActivity;
import com.lanmevel.sunmobile.community.ASKInfoActivity;
import com.lanmevel.sunmobile.community.CommunityActivity;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.entity.MyExamination;
import com.lanmevel.sunmobile.entity.SurveyExamList;
import com.lanmevel.sunmobile.practice.AppraisalActivity;
import com.lanmevel.sunmobile.practice.DetailsActivity;
import com.lanmevel.sunmobile.practice.ExaminationDetails;
import com.lanmevel.sunmobile.practice.ExaminationIndexActivity;
import com.lanmevel.sunmobile.practice.adapter.TabFragmentPagerAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search list for exams, surveys and questions, its paging, and what it hands back to the tab that asked. */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest {
	Portal portal;
	/**
	 * Logged in anew in start; each test opens its tabs from here.
	 */
	MainActivity main;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
		ExaminationIndexActivity.position = 0;
		ExaminationIndexActivity.jdMap.clear();
		main = Steps.main();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void examSearchHandsTheNewStatusBack() throws Exception {
		// Tab 0 lists exams; a search started there yields MyExamination rows, as the casts in
		// exam expect.
		AppraisalActivity a = appraisal(0);
		Steps.search(a, "练习");
		SearchListActivity s = Steps.follow(a, SearchListActivity.class);
		// Seven exams match "练习"; row 2 is the one taken through the exam screens.
		ListView lv = Steps.rows(s.findViewById(R.id.mlv_articleListView), 7);
		assertEquals("岗位知识练习三", exam(lv, 2).getName());
		Steps.tap(lv, 2);
		ExaminationDetails d = Steps.follow(s, ExaminationDetails.class);
		// Waits until the details have loaded, shown by the button being enabled and labelled,
		// before starting the exam.
		assertTrue(Host.waitFor(() -> d.findViewById(R.id.ex_select).isEnabled() && !((TextView) d.findViewById(R.id.ex_select)).getText().toString().isEmpty()));
		d.findViewById(R.id.ex_select).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		// Answers the first question with its first option once both options are listed.
		Steps.tap(Steps.rows(e.findViewById(R.id.ex_select_lv), 2), 0);
		e.findViewById(R.id.ex_obj_submit).performClick();
		// Submitting finishes the exam screen on its own, and Steps.result rejects an unfinished
		// screen, so the finish is awaited first.
		assertTrue(Host.waitFor(e::isFinishing));
		// Results go back one level at a time, exam to details and then details to the search
		// list, the reverse of the order they were followed.
		Steps.result(d, e);
		Steps.result(s, d);
		String status = shadowOf(e).getResultIntent().getStringExtra("status");
		assertNotEquals("NOTSTART", status);
		// Row 0 still reading NOTSTART shows that only the opened row was changed.
		assertEquals(status, exam(lv, 2).getStatus()); // the row the exam screens report
		assertEquals("NOTSTART", exam(lv, 0).getStatus());

		// The result is read only after leaving by the header's back, which finishes the search
		// list.
		back(s);
		assertEquals(3, shadowOf(s).getResultCode()); // what AppraisalActivity reads
		// The key "postions" is used as it stands; its value is the row index in the search list,
		// 2, not the index in the tab.
		assertEquals(2, shadowOf(s).getResultIntent().getIntExtra("postions", -1));
		assertEquals(status, shadowOf(s).getResultIntent().getStringExtra("status"));
		Steps.result(a, s);
		// In the tab's own list of ten, the same exam sits at index 7, and its new status is
		// awaited because it may show only after the result is handled.
		ListView tab = Steps.rows(list(a, 0), 10);
		assertEquals("岗位知识练习三", exam(tab, 7).getName());
		assertTrue(Host.waitFor(() -> status.equals(exam(tab, 7).getStatus())));
	}

	@Test
	public void surveySearchHandsTheSubmittedSurveyBack() throws Exception {
		// Tab 1 lists the surveys.
		AppraisalActivity a = appraisal(1);
		Steps.search(a, "满意");
		SearchListActivity s = Steps.follow(a, SearchListActivity.class);
		// A single survey matches "满意".
		ListView lv = Steps.rows(s.findViewById(R.id.mlv_articleListView), 1);
		assertEquals(1, lv.getAdapter().getCount());
		Steps.tap(lv, 0);
		DetailsActivity d = Steps.follow(s, DetailsActivity.class);
		// The label is awaited because it appears only once the survey details have loaded.
		assertTrue(Host.waitFor(() -> "填写问卷".equals(((TextView) d.findViewById(R.id.details_into)).getText().toString())));
		d.findViewById(R.id.details_into).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		// answerSurvey351 already waits for the answer screen to finish, so the results can be
		// handed back at once.
		answerSurvey351(e);
		Steps.result(d, e);
		Steps.result(s, d);
		// The search list marks its own row "已提交", while the tab is only required to show a status
		// other than NOTSTART.
		assertEquals("已提交", ((SurveyExamList) lv.getAdapter().getItem(0)).getStatus());

		back(s);
		Intent data = shadowOf(s).getResultIntent();
		assertEquals(5, shadowOf(s).getResultCode()); // what AppraisalActivity reads
		// The extras carry the submission's code 0 and its message, together with the row position
		// 0.
		assertEquals(0, data.getIntExtra("code", -1));
		assertEquals("提交成功", data.getStringExtra("codeDesc"));
		assertEquals(0, data.getIntExtra("position", -1));
		Steps.result(a, s);
		ListView tab = Steps.rows(list(a, 1), 2);
		// Both the survey's name at row 0 and its changed status are awaited, since the tab may
		// reload its list.
		assertTrue(Host.waitFor(() -> "员工满意度调查".equals(((SurveyExamList) tab.getAdapter().getItem(0)).getName())
				&& !"NOTSTART".equals(((SurveyExamList) tab.getAdapter().getItem(0)).getStatus())));
	}

	@Test
	public void questionSearchOpensDeletesAndHandsBack() throws Exception {
		CommunityActivity c = (CommunityActivity) Steps.tab(main, R.id.lin__community, "shequ");
		((RadioGroup) c.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		ShadowLooper.idleMainLooper();
		// The tab's question list is kept so that the deletion can be seen reaching it after the
		// result is handed back.
		ListView ask = Steps.rows(((CommunityActivity.TabFragmentPagerAdapter) ((android.support.v4.view.ViewPager) c.findViewById(R.id.mViewPager)).getAdapter())
				.getAskFragment().getView().findViewById(R.id.mlv_articleListView), 3);
		// The full-width question mark matches all three seed questions.
		Steps.search(c, "？");
		SearchListActivity s = Steps.follow(c, SearchListActivity.class);
		ListView lv = Steps.rows(s.findViewById(R.id.mlv_articleListView), 3);
		int mine = -1;
		// Finds the row of user 1, which the later long press treats as one's own; the row order
		// is not relied on.
		for (int i = 0; i < 3; i++) if (((KnowQuestionList) lv.getAdapter().getItem(i)).getUserid() == 1) mine = i;
		Steps.tap(lv, mine);
		// The question screen is checked only through the intent it would be started with, not
		// launched.
		Intent info = Steps.next(s);
		assertEquals(ASKInfoActivity.class.getName(), info.getComponent().getClassName());
		// The whole question, id 401, travels as a serializable extra.
		assertEquals(401, ((KnowQuestionList) info.getSerializableExtra("KnowQuestionList")).getId());

		// another's question: the long press does nothing; one's own: deleted after the confirmation
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, (mine + 1) % 3, 0));
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, mine, 0)); // consumed: no click after it
		// The confirmation is the latest dialog, and its xjph_localList2 view confirms.
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.xjph_localList2).performClick();
		// The count is awaited to drop from 3 to 2 before the toast is read.
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 2));
		assertEquals("删除成功", Steps.toast());

		back(s);
		// The search list finishes with 200 here; handing that to the community screen brings its
		// question list down to the two rows left.
		assertEquals(200, shadowOf(s).getResultCode());
		Steps.result(c, s);
		assertTrue(Host.waitFor(() -> ask.getAdapter().getCount() == 2));
	}

	/** Pages of 10 rows, the next one loaded by pulling the list up; a search without matches says so. */
	@Test
	public void searchPagesAndTellsNoResult() throws Exception {
		for (int i = 0; i < 5; i++) { // five more practice papers in project 1: 12 match
			// Copies of exam 306 keep its other fields, and their names contain "岗位", so they
			// match too; ids 90–94 and activity ids 190–194 keep them apart from the seed rows.
			JsonObject ex = portal.find("exams", "id", "306").deepCopy();
			ex.addProperty("id", 90 + i);
			ex.addProperty("activityId", 190 + i);
			ex.addProperty("name", "岗位知识练习补" + i);
			portal.table("exams").add(ex);
		}
		AppraisalActivity a = appraisal(0);
		Steps.search(a, "岗位");
		SearchListActivity s = Steps.follow(a, SearchListActivity.class);
		// First page: ten of the twelve matches.
		ListView lv = Steps.rows(s.findViewById(R.id.mlv_articleListView), 10);
		// Advancing the looper by 500 ms lets any delayed work run, so the count of 10 shows that
		// no second page arrived without a pull.
		ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals(10, lv.getAdapter().getCount());
		// footerLoading is reached by reflection and made accessible so the test can act like
		// pulling the list up.
		java.lang.reflect.Method pull = com.lanmevel.sunmobile.view.AbPullToRefreshView.class.getDeclaredMethod("footerLoading");
		pull.setAccessible(true);
		pull.invoke(s.findViewById(R.id.mAbPullToRefreshView));
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 12));
		// Row 11 is the last copy added, "岗位知识练习补4", since i ran from 0 to 4.
		assertEquals("岗位知识练习补4", exam(lv, 11).getName());
		pull.invoke(s.findViewById(R.id.mAbPullToRefreshView)); // past the last page: the rows stay and still open
		Host.settle();
		Steps.tap(lv, 11);
		assertEquals(ExaminationDetails.class.getName(), Steps.next(s).getComponent().getClassName());

		// A new search from the same tab header starts a second SearchListActivity.
		Steps.search(a, "没有的考试");
		SearchListActivity none = Steps.follow(a, SearchListActivity.class);
		assertTrue(Host.waitFor(() -> none.findViewById(R.id.ll_nolayout).getVisibility() == View.VISIBLE));
		assertEquals("没有找到与“没有的考试”相关的结果", ((TextView) none.findViewById(R.id.tv_no)).getText().toString());
		// With no match, the list's pull-to-refresh view is hidden, and the screen stays open
		// instead of finishing.
		assertEquals(View.GONE, none.findViewById(R.id.mAbPullToRefreshView).getVisibility());
		assertFalse(none.isFinishing());
	}

	/**
	 * Returns the appraisal screen with the given pager page selected and its list loaded, which a
	 * search from its header needs first.
	 */
	AppraisalActivity appraisal(int tab) throws Exception {
		AppraisalActivity a = (AppraisalActivity) Steps.tab(main, R.id.lin__appraisal, "cepin");
		((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(tab).performClick();
		ShadowLooper.idleMainLooper();
		Steps.rows(list(a, tab), 2); // the tab's list is loaded: its project is known
		return a;
	}

	/**
	 * Reaches the page's list through the fragment the pager adapter returns, so that fragment's
	 * view must already exist.
	 */
	static View list(AppraisalActivity a, int tab) {
		return ((TabFragmentPagerAdapter) ((android.support.v4.view.ViewPager) a.findViewById(R.id.mViewPager)).getAdapter()).getItem(tab)
				.getView().findViewById(R.id.mlv_articleListView);
	}

	static MyExamination exam(ListView lv, int i) {
		return (MyExamination) lv.getAdapter().getItem(i);
	}

	/** The back of the search list's header. */
	static void back(SearchListActivity s) {
		// isFinishing is asserted because the tests read the result only after the screen has
		// finished.
		s.findViewById(R.id.searchlist_relat).findViewById(R.id.brack).performClick();
		assertTrue(s.isFinishing());
	}

	/** Answers the five questions of survey 351 (single, multiple, true/false, fill-in, short answer) and submits. */
	static void answerSurvey351(ExaminationIndexActivity e) throws Exception {
		// Each updown_down click moves to the next question; the first question's two options are
		// awaited.
		ListView options = Steps.rows(e.findViewById(R.id.ex_select_lv), 2);
		// Single choice: option 1.
		Steps.tap(options, 1);
		e.findViewById(R.id.updown_down).performClick();
		// Multiple choice: option 0.
		Steps.tap(options, 0);
		e.findViewById(R.id.updown_down).performClick();
		// True/false: the yes row.
		e.findViewById(R.id.ex_if_yes_rl).performClick();
		e.findViewById(R.id.updown_down).performClick();
		ListView blanks = (ListView) e.findViewById(R.id.tra_tk_lv);
		// Fill-in: both blanks get "3" through the row views the adapter returns for rows 0 and 1.
		for (int i = 0; i < 2; i++) ((TextView) blanks.getAdapter().getView(i, null, blanks).findViewById(R.id.ex_tk_content)).setText("3");
		e.findViewById(R.id.updown_down).performClick();
		((TextView) e.findViewById(R.id.subjective_pov_et)).setText("多组织团队活动");
		e.findViewById(R.id.updown_down_submit).performClick();
		// Submitting asks for confirmation; the latest dialog's xjph_localList2 view confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		assertTrue(Host.waitFor(e::isFinishing));
	}
}

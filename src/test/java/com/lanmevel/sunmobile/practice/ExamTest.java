/*
 * Robolectric tests of the 测评 tab's exams and surveys: listing and paging, the detail screen for
 * each status, taking, retaking and abandoning an exam, and the progress grid. Every test begins
 * with Steps.open(), which resets the exam screen's statics and logs in. Screens are then passed
 * between with Steps.follow, which launches the intent the last screen started and records it, and
 * Steps.result, which hands a finished screen's result back to its starter. Submissions are
 * checked first in the portal's examAttempts and examMonitors tables, then in the status the
 * reloaded list rows carry.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.study.SpringboardFragmenActivity;
import com.lanmevel.sunmobile.entity.MyExamination;
import com.lanmevel.sunmobile.entity.SurveyExamList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExamTest {
	/**
	 * Fresh for each test, so attempts written by one test are absent from the next.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * Reads the adapter item, so it reflects the status after a reload without drawing the row.
	 */
	static MyExamination exam(ListView lv, int i) { return (MyExamination) lv.getAdapter().getItem(i); }

	@Test
	public void examListPagesThroughTheProjectsExams() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		// The first page holds 10 exams. Pulling up appends the next page, after which the list
		// holds 12.
		assertEquals(10, lv.getAdapter().getCount());
		assertEquals("新员工入职考试", exam(lv, 0).getName());
		Steps.pullUp(lv);
		// Waits for index 11 to exist, that is, for the second page to be appended.
		Steps.rows(lv, 11);
		assertEquals(12, lv.getAdapter().getCount());
		assertEquals("岗位知识练习七", exam(lv, 11).getName());
	}

	@Test
	public void theHomeTilesOpenTheExamAndSurveyLists() throws Exception {
		Steps.open();
		MainActivity main = Steps.main;
		// lin_mytext switches MainActivity to the 我的 tab. Its tiles rl_shou and rl_shou1 open the
		// exam and survey lists in a SpringboardFragmenActivity.
		main.findViewById(R.id.lin_mytext).performClick();
		Activity home = main.getLocalActivityManager().getActivity("wode");
		home.findViewById(R.id.rl_shou).performClick();
		// The 我的 tab is hosted, so follow reads the started intent from its parent, the main
		// screen.
		SpringboardFragmenActivity exams = Steps.follow(home, SpringboardFragmenActivity.class);
		assertEquals("新员工入职考试", exam(Steps.rows(exams.findViewById(R.id.mlv_articleListView), 10), 0).getName());
		home.findViewById(R.id.rl_shou1).performClick();
		SpringboardFragmenActivity surveys = Steps.follow(home, SpringboardFragmenActivity.class);
		ListView lv = Steps.rows(surveys.findViewById(R.id.mlv_articleListView), 2);
		assertEquals("员工满意度调查", ((SurveyExamList) lv.getAdapter().getItem(0)).getName());
	}

	@Test
	public void detailsShowTheResultOfEachStatus() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		// Rows 1, 2 and 4 of the first page are a passed, a failed and an expired exam. The detail
		// screen picks its status text and its button from that status.
		Steps.tap(lv, 1); // passed
		ExaminationDetails d = Steps.follow(a, ExaminationDetails.class);
		assertTrue(Steps.shows(d, R.id.ex_detail_status, "已通过"));
		// The score label appends 分 to the number.
		assertEquals("20分", ((TextView) d.findViewById(R.id.ex_detail_defen)).getText().toString());
		assertEquals("查看试卷", ((TextView) d.findViewById(R.id.ex_select)).getText().toString());
		Steps.tap(lv, 2); // failed, may be taken again
		d = Steps.follow(a, ExaminationDetails.class);
		assertTrue(Steps.shows(d, R.id.ex_detail_status, "不合格"));
		assertEquals("重新考试", ((TextView) d.findViewById(R.id.ex_select)).getText().toString());
		Steps.tap(lv, 4); // past its end date
		d = Steps.follow(a, ExaminationDetails.class);
		assertTrue(Steps.shows(d, R.id.ex_detail_status, "过期未考"));
	}

	@Test
	public void switchingTheProjectReloadsTheLists() throws Exception {
		AppraisalActivity a = Steps.open();
		Steps.page(a, 0);
		// The project is chosen by its id in the header's switch, not by its position.
		Steps.project(a, 2);
		ListView lv = Steps.rows(Steps.fragment(a, 0).getView().findViewById(R.id.mlv_articleListView), 1);
		// The tab's list still holds the old project's rows, so waiting for at least one row would
		// pass at once. The wait is for the count to drop to exactly 1.
		Host.waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals("销售技巧考试", exam(lv, 0).getName());
		assertEquals("销售团队调查", ((SurveyExamList) Steps.page(a, 1).getAdapter().getItem(0)).getName());
	}

	@Test
	public void aPassedExamIsReviewedWithItsScores() throws Exception {
		AppraisalActivity a = Steps.open();
		Steps.tap(Steps.page(a, 0), 1);
		ExaminationDetails d = Steps.follow(a, ExaminationDetails.class);
		// 查看试卷 is offered for a passed exam and opens the paper for reading: the status line shows
		// the saved score, and the submit button is hidden.
		assertTrue(Steps.shows(d, R.id.ex_select, "查看试卷"));
		d.findViewById(R.id.ex_select).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.ex_head_status, "答题正确 (得分: 10)"));
		assertEquals(View.GONE, e.findViewById(R.id.updown_down_submit).getVisibility());
	}

	/** Wrong or missing answers earn nothing: the exam fails and may be taken again; 5 of 6 were left unanswered. */
	@Test
	public void wrongAnswersFailTheExam() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		// ex_come is the row's own start button, so the detail screen that a row tap opens is
		// skipped.
		Steps.tap(lv, 0, R.id.ex_come);
		ExaminationIndexActivity e = Steps.follow(a, ExaminationIndexActivity.class);
		// The counter shows the current question followed by /6, the number of questions.
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/6"));
		// One option is picked on the first question, and the other five stay blank, which the
		// dialog counts as 5 unfinished.
		Steps.tap((ListView) e.findViewById(R.id.ex_select_lv), 1);
		e.findViewById(R.id.updown_down_submit).performClick();
		assertEquals("你还有5题未完成，确定要提交吗？", Steps.confirm());
		// The exam screen finishes itself after the submission's answer, so the attempt is read
		// only once it is finishing.
		Host.waitFor(e::isFinishing);
		assertEquals(0, Steps.row(portal, "examAttempts", "examId", 301).get("score").getAsInt());
		// Handing back the result makes the list reload, which is when row 0 turns to status F.
		Steps.result(a, e);
		assertEquals("F", exam(lv, 0).getStatus());
	}

	/** Exam 303 failed with one blank wrong; its saved answers, the true/false one too, are sent again with the blank mended. */
	@Test
	public void retakingAFailedExamKeepsTheSavedAnswers() throws Exception {
		AppraisalActivity a = Steps.open();
		// Row 2 is exam 303, already failed, and its detail offers 重新考试.
		Steps.tap(Steps.page(a, 0), 2);
		ExaminationDetails d = Steps.follow(a, ExaminationDetails.class);
		assertTrue(Steps.shows(d, R.id.ex_select, "重新考试"));
		d.findViewById(R.id.ex_select).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/3"));
		// updown_down moves to the next question, here the fill-in one.
		e.findViewById(R.id.updown_down).performClick();
		assertEquals("标准", Steps.blank(e, 0).getText().toString());
		assertEquals("企业", Steps.blank(e, 1).getText().toString());
		// null keeps the saved 标准 in the first blank, and 专业 replaces 企业 in the second. The full
		// score of 30 then needs the other saved answers to have been sent again.
		Steps.type(e, null, "专业");
		e.findViewById(R.id.updown_down_submit).performClick();
		// Every question has an answer now, so the dialog asks without a count.
		assertEquals("已完成,确定要提交吗？", Steps.confirm());
		Host.waitFor(e::isFinishing);
		JsonObject att = Steps.row(portal, "examAttempts", "examId", 303);
		assertEquals(30, att.get("score").getAsInt());
		assertEquals("P", att.get("status").getAsString());
	}

	/** A short answer waits for marking: the exam goes to 评卷中 with the points of the rest. */
	@Test
	public void anExamWithAShortAnswerGoesToMarking() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		// Row 3 is exam 304: a choice question followed by a short answer.
		Steps.tap(lv, 3, R.id.ex_come);
		ExaminationIndexActivity e = Steps.follow(a, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/2"));
		Steps.tap((ListView) e.findViewById(R.id.ex_select_lv), 0);
		e.findViewById(R.id.updown_down).performClick();
		((TextView) e.findViewById(R.id.subjective_pov_et)).setText("耐心倾听 主动服务");
		e.findViewById(R.id.updown_down_submit).performClick();
		Steps.confirm();
		Host.waitFor(e::isFinishing);
		JsonObject att = Steps.row(portal, "examAttempts", "examId", 304);
		// The answer is stored without the space that was typed. The score of 10 counts only the
		// choice question, since the short answer waits for marking.
		assertEquals("耐心倾听主动服务", att.getAsJsonObject("answers").get("111").getAsString());
		assertEquals(10, att.get("score").getAsInt());
		Steps.result(a, e);
		// ASSESSING is the status the list item holds for an exam being marked.
		assertEquals("ASSESSING", exam(lv, 3).getStatus());
	}

	/** Exam 301 asks one question of each type in five categories; every answer right passes it. */
	@Test
	public void takingAnExamScoresItAndTheListShowsTheResult() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		Steps.tap(lv, 0);
		ExaminationDetails d = Steps.follow(a, ExaminationDetails.class);
		assertTrue(Steps.shows(d, R.id.ex_select, "进入考试"));
		d.findViewById(R.id.ex_select).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/6"));
		ListView options = (ListView) e.findViewById(R.id.ex_select_lv);
		// Each question is answered and then updown_down moves on. The same options list is
		// refilled for every choice question, so the reference taken once stays valid.
		Steps.tap(options, 0); // S: A
		e.findViewById(R.id.updown_down).performClick();
		Steps.tap(options, 0); // M: A and C
		Steps.tap(options, 2);
		e.findViewById(R.id.updown_down).performClick();
		Steps.tap(options, 0); // N: A and B
		Steps.tap(options, 1);
		e.findViewById(R.id.updown_down).performClick();
		Steps.type(e, "北京", "2008"); // F
		e.findViewById(R.id.updown_down).performClick();
		e.findViewById(R.id.ex_if_yes_rl).performClick(); // J: right
		e.findViewById(R.id.updown_down).performClick();
		e.findViewById(R.id.ex_if_no_rl).performClick(); // J: wrong
		// The submit button shows on the last question, the sixth.
		assertEquals(View.VISIBLE, e.findViewById(R.id.updown_down_submit).getVisibility());
		e.findViewById(R.id.updown_down_submit).performClick();
		assertEquals("已完成,确定要提交吗？", Steps.confirm());
		Host.waitFor(e::isFinishing);
		JsonObject att = Steps.row(portal, "examAttempts", "examId", 301);
		// Six questions all answered right give 60, which is 10 points each.
		assertEquals(60, att.get("score").getAsInt());
		// The result goes back in two hops, exam to detail and then detail to list, since each
		// started the next. Only then does the list reload to P.
		Steps.result(d, e);
		Steps.result(a, d);
		assertEquals("P", exam(lv, 0).getStatus());
	}

	@Test
	public void leavingAnExamUnsubmittedCancelsIt() throws Exception {
		AppraisalActivity a = Steps.open();
		Steps.tap(Steps.page(a, 0), 0, R.id.ex_come);
		ExaminationIndexActivity e = Steps.follow(a, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/6"));
		// Opening the exam adds one row to examMonitors. Backing out without submitting must
		// remove it and leave no attempt.
		assertEquals(1, portal.table("examMonitors").size());
		e.findViewById(R.id.ex_select_back).findViewById(R.id.brack).performClick();
		assertTrue(e.isFinishing());
		// The removal arrives after the screen finishes, so the table is polled.
		Host.waitFor(() -> portal.table("examMonitors").size() == 0);
		assertEquals(0, portal.table("examMonitors").size());
		// row returns null when no attempt for exam 301 exists.
		assertEquals(null, Steps.row(portal, "examAttempts", "examId", 301));
	}

	@Test
	public void progressGridJumpsToAQuestion() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 0);
		Steps.tap(lv, 0, R.id.ex_come);
		ExaminationIndexActivity e = Steps.follow(a, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/6"));
		Steps.tap((ListView) e.findViewById(R.id.ex_select_lv), 1);
		// ex_jd_rl opens the progress grid, with one cell per question.
		e.findViewById(R.id.ex_jd_rl).performClick();
		ExaminationJdActivity jd = Steps.follow(e, ExaminationJdActivity.class);
		GridView grid = (GridView) jd.findViewById(R.id.ex_jd_gv);
		assertEquals(6, grid.getAdapter().getCount());
		// Tapping cell 4, the fifth question, makes the grid screen finish with that choice as its
		// result.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		Steps.result(e, jd);
		// After the result, the exam screen shows question 5, a true/false one, so its yes/no
		// layout is visible and the counter reads 5.
		assertEquals(View.VISIBLE, e.findViewById(R.id.ex_include_if).getVisibility());
		assertEquals("5", ((TextView) e.findViewById(R.id.updown_uptv)).getText().toString());
	}
}

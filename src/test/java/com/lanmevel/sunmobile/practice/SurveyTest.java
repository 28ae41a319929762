/*
 * Robolectric tests that drive the survey page of AppraisalActivity against a portal started
 * before each test and stopped after it, with the screen steps done through Steps and Host. The
 * first test answers survey 351's five questions, submits them, then reads the stored row back
 * from the portal and checks the list status, a read-only reopen, and that another project's list
 * keeps its own status. The second test opens a survey that is already submitted and checks that
 * it is read-only.
 */
package com.lanmevel.sunmobile.practice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.SurveyExamList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
	/**
	 * Assigned anew in start before every test and stopped in stop after it; tests read stored
	 * rows through it with Steps.row.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/** Survey 351 asks a single and a multiple choice, a true/false, a fill-in and a short answer. */
	@Test
	public void fillingInASurveyStoresTheAnswersAndMarksItSubmitted() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 1);
		// The page holds two rows: row 0 is the open survey used here, and row 1 is the submitted
		// one that the second test opens.
		assertEquals(2, lv.getAdapter().getCount());
		Steps.tap(lv, 0);
		DetailsActivity d = Steps.follow(a, DetailsActivity.class);
		assertTrue(Steps.shows(d, R.id.details_ll, "员工满意度调查"));
		assertEquals("填写问卷", ((TextView) d.findViewById(R.id.details_into)).getText().toString());
		d.findViewById(R.id.details_into).performClick();
		ExaminationIndexActivity e = Steps.follow(d, ExaminationIndexActivity.class);
		// The "/5" counter confirms all five questions are loaded before any answer is given.
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/5"));
		ListView options = (ListView) e.findViewById(R.id.ex_select_lv);
		// Answers are given in question order: option 1 for the single choice, options 0 and 1 for
		// the multiple choice, the yes row for true/false, then two fill-in values. The stored
		// values checked below follow from this, with row 1 stored as "2" and rows 0 and 1 stored
		// as "1,2".
		Steps.tap(options, 1);
		e.findViewById(R.id.updown_down).performClick();
		Steps.tap(options, 0);
		Steps.tap(options, 1);
		e.findViewById(R.id.updown_down).performClick();
		e.findViewById(R.id.ex_if_yes_rl).performClick();
		e.findViewById(R.id.updown_down).performClick();
		// The fill-in block must be visible before Steps.type can write its two values into it.
		assertEquals(View.VISIBLE, e.findViewById(R.id.ex_include_tk).getVisibility());
		Steps.type(e, "培训部", "3");
		e.findViewById(R.id.updown_down).performClick();
		((TextView) e.findViewById(R.id.subjective_pov_et)).setText("多组织团队活动");
		e.findViewById(R.id.updown_down_submit).performClick();
		// Steps.confirm returns the confirmation message; the activity finishing afterwards shows
		// the submit went through.
		assertEquals("已完成,确定要提交吗？", Steps.confirm());
		Host.waitFor(e::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Answers are keyed by question id as strings, from "311" for the single choice to "351"
		// for the short answer.
		JsonObject answers = Steps.row(portal, "surveyAnswers", "questionnaireId", 351).getAsJsonObject("answers");
		assertEquals("2", answers.get("311").getAsString());
		assertEquals("1,2", answers.get("321").getAsString());
		assertEquals("R", answers.get("331").getAsString());
		// The fill-in answer is a JSON array with one string per blank, so it is compared through
		// toString rather than getAsString.
		assertEquals("[\"培训部\",\"3\"]", answers.get("341").toString());
		assertEquals("多组织团队活动", answers.get("351").getAsString());
		// Results are handed back innermost first, questions to details and then details to the
		// list, so the list sees what the details screen passes on.
		Steps.result(d, e);
		Steps.result(a, d);
		assertEquals("已提交", ((SurveyExamList) lv.getAdapter().getItem(0)).getStatus());
		Steps.tap(lv, 0, R.id.survey_come); // opened again at once, it shows the answers just sent
		ExaminationIndexActivity again = Steps.follow(a, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(again, R.id.updown_downtv, "/5"));
		// The hidden submit button is what marks the reopened survey as read-only.
		assertEquals(View.GONE, again.findViewById(R.id.updown_down_submit).getVisibility());
		Steps.project(a, 2); // another project's list: the submit is not applied to its rows again
		ListView other = Steps.rows(Steps.fragment(a, 1).getView().findViewById(R.id.mlv_articleListView), 1);
		// Waiting for this row's name makes sure the other project's list has reloaded before its
		// status is read.
		Host.waitFor(() -> "销售团队调查".equals(((SurveyExamList) other.getAdapter().getItem(0)).getName()));
		// The status is read after Steps.resume, so the check covers whatever the list does when
		// its screen resumes.
		Steps.resume();
		assertEquals("NOTSTART", ((SurveyExamList) other.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void aSubmittedSurveyIsShownReadOnly() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 1);
		// Row 1 is already submitted, and its survey_come button goes straight to the questions
		// without the details screen.
		Steps.tap(lv, 1, R.id.survey_come);
		ExaminationIndexActivity e = Steps.follow(a, ExaminationIndexActivity.class);
		assertTrue(Steps.shows(e, R.id.updown_downtv, "/2"));
		assertEquals(View.GONE, e.findViewById(R.id.updown_down_submit).getVisibility());
		// Moving to the second question shows the answer that was stored earlier, not an input.
		e.findViewById(R.id.updown_down).performClick();
		assertEquals("希望增加沟通技巧培训", ((TextView) e.findViewById(R.id.subjective_my_answer)).getText().toString());
	}
}

/*
 * Robolectric tests for the case tab (page 2) of AppraisalActivity against a per-test portal. Each
 * case is opened through open, which waits for the activity's question to arrive, and answered
 * with the activity's submit buttons. After the activity finishes, the portal's caseAnswers rows
 * or a reopened case show how the answer was stored and judged. A last test follows the
 * extended-reading links to an article screen and to courseware in a web view.
 */
package com.lanmevel.sunmobile.practice;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.TrainingIndex;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
	/**
	 * Assigned anew in start before every test and stopped in stop after it.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * Reads the status field of the list's TrainingIndex at position i.
	 */
	static String status(ListView lv, int i) { return ((TrainingIndex) lv.getAdapter().getItem(i)).getStatus(); }

	/** Opens case i of the 训练营 tab and waits until its question shows. */
	static TrainingSelectActivity open(AppraisalActivity a, ListView lv, int i) throws Exception {
		Steps.tap(lv, i);
		TrainingSelectActivity t = Steps.follow(a, TrainingSelectActivity.class);
		Host.waitFor(() -> t.question != null);
		return t;
	}

	@Test
	public void answeringACaseQuestionMarksTheCaseAnswered() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 2);
		// Five cases are listed; the first starts as NOTSTART and the last as OVERDUE.
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("NOTSTART", status(lv, 0));
		assertEquals("OVERDUE", status(lv, 4));
		TrainingSelectActivity t = open(a, lv, 0);
		Steps.tap((ListView) t.findViewById(R.id.training_select_lv), 0);
		t.findViewById(R.id.training_obj_submit).performClick();
		Host.waitFor(t::isFinishing);
		// Only option 0 was tapped, so the stored answerIds holds the single id 3711.
		assertEquals("3711", Steps.row(portal, "caseAnswers", "caseId", 371).get("answerIds").getAsString());
		// Handing the finished screen's result back to the list is what turns row 0's status into
		// COMPLETE.
		Steps.result(a, t);
		assertEquals("COMPLETE", status(lv, 0));
		t = open(a, lv, 0); // answered: my answer, the right one and how many chose each option
		assertTrue(Steps.shows(t, R.id.ex_head_status, "答题正确"));
		assertEquals(View.GONE, t.findViewById(R.id.training_obj_submit).getVisibility());
		// This was the only answer stored, so option 0 was chosen by 100 percent of answers.
		assertEquals(100, (int) t.question.getChoiceOption().get(0).getRatio());
	}

	/** Multiple choice sends the chosen option ids, true/false the chosen label, a short answer its text. */
	@Test
	public void eachQuestionTypeIsJudged() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 2);
		// Case 1 is multiple choice, and options 0 and 2 are chosen together.
		TrainingSelectActivity t = open(a, lv, 1);
		ListView options = (ListView) t.findViewById(R.id.training_select_lv);
		Steps.tap(options, 0);
		Steps.tap(options, 2);
		t.findViewById(R.id.training_obj_submit).performClick();
		Host.waitFor(t::isFinishing);
		t = open(a, lv, 2);
		t.findViewById(R.id.tra_if_norl).performClick();
		t.findViewById(R.id.training_if_submit).performClick();
		Host.waitFor(t::isFinishing);
		t = open(a, lv, 3);
		((TextView) t.findViewById(R.id.tra_subjective_pov_et)).setText("先分别沟通再一起协调");
		t.findViewById(R.id.tra_subjective_submit).performClick();
		Host.waitFor(t::isFinishing);
		// Each case is reopened, so its judgement comes from the stored answer rather than from
		// the screen that sent it.
		assertTrue(open(a, lv, 1).question.isCorrectindicator());
		assertEquals(false, open(a, lv, 2).question.isCorrectindicator());
		t = open(a, lv, 3);
		assertTrue(t.question.isCorrectindicator());
		assertEquals("先分别沟通再一起协调", ((TextView) t.findViewById(R.id.tra_subjective_my_answer)).getText().toString());
	}

	@Test
	public void extendedReadingOpensArticlesAndCourseware() throws Exception {
		AppraisalActivity a = Steps.open();
		ListView lv = Steps.page(a, 2);
		TrainingSelectActivity t = open(a, lv, 0);
		t.findViewById(R.id.training_read).performClick();
		TrainingReadsActivity r = Steps.follow(t, TrainingReadsActivity.class);
		// The reading list holds three entries; row 0 opens as an article and row 1 as courseware
		// in a web view.
		ListView reads = Steps.rows(r.findViewById(R.id.tra_read_lv), 3);
		Steps.tap(reads, 0);
		TrainingReadXq x = Steps.follow(r, TrainingReadXq.class);
		assertEquals("投诉处理五步法", ((TextView) x.findViewById(R.id.tra_read_text)).getText().toString());
		Steps.tap(reads, 1);
		WebViewPlayActivity w = Steps.follow(r, WebViewPlayActivity.class);
		// The courseware address is GameURL.URL plus a path built from case id 371.
		assertEquals(GameURL.URL + "files/case/371.html", org.robolectric.Shadows.shadowOf((android.webkit.WebView) w.findViewById(R.id.web_play)).getLastLoadedUrl());
	}
}

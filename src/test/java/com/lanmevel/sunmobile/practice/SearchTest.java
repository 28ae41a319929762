/*
 * Tests of the header search on the 测评 tab. The search runs against the tab page opened last and
 * starts a SearchListActivity of the matches. An exam taken from that list must show its new
 * status both there and, after going back, in the tab's reloaded list, once the portal's answer
 * replaces the cached copy.
 */
package com.lanmevel.sunmobile.practice;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SearchListActivity;
import com.lanmevel.sunmobile.entity.MyExamination;
import com.lanmevel.sunmobile.entity.SurveyExamList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import portal.Portal;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/** Types the words into the header's search box of the tab and returns the result screen. */
	static SearchListActivity search(AppraisalActivity a, String words) throws Exception {
		// imageView5 opens the search popup, which is then read as the latest popup of the
		// application.
		a.findViewById(R.id.imageView5).performClick();
		PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		EditText box = (EditText) pw.getContentView().findViewById(R.id.edittext);
		box.setText(words);
		// 3 is EditorInfo.IME_ACTION_SEARCH, so the query is sent as if the keyboard's search key
		// were pressed.
		box.onEditorAction(3);
		// Idling runs the posted work, so the results screen has been started before follow reads
		// its intent.
		ShadowLooper.idleMainLooper();
		return Steps.follow(a, SearchListActivity.class);
	}

	@Test
	public void examSearchListsTheMatchesAndTheTabShowsWhatWasDoneThere() throws Exception {
		AppraisalActivity a = Steps.open();
		// The exams page is opened first, so the search looks among exams.
		Steps.page(a, 0);
		SearchListActivity s = search(a, "练习");
		ListView lv = Steps.rows(s.findViewById(R.id.mlv_articleListView), 1);
		// Seven exams have 练习 in their name, with 岗位知识练习一 first.
		assertEquals(7, lv.getAdapter().getCount());
		assertEquals("岗位知识练习一", ((MyExamination) lv.getAdapter().getItem(0)).getName());
		Steps.tap(lv, 0, R.id.ex_come);
		ExaminationIndexActivity e = Steps.follow(s, ExaminationIndexActivity.class);
		ListView options = Steps.rows(e.findViewById(R.id.ex_select_lv), 3);
		Steps.tap(options, 0);
		// This exam is submitted straight from ex_obj_submit, with no confirm dialog to answer.
		e.findViewById(R.id.ex_obj_submit).performClick();
		Host.waitFor(e::isFinishing);
		Steps.result(s, e);
		// The search list updates its own item 0 from the handed-back result.
		assertEquals("P", ((MyExamination) lv.getAdapter().getItem(0)).getStatus());
		s.findViewById(R.id.searchlist_relat).findViewById(R.id.brack).performClick();
		Steps.result(a, s);
		// Back on the tab the full list is loaded again. The same exam is row 5 there, while row 0
		// must still be NOTSTART.
		ListView reloaded = Steps.rows(Steps.fragment(a, 0).getView().findViewById(R.id.mlv_articleListView), 10);
		// the cached copy of the list shows first, then the portal's answer
		Host.waitFor(() -> "P".equals(((MyExamination) reloaded.getAdapter().getItem(5)).getStatus()));
		assertEquals("P", ((MyExamination) reloaded.getAdapter().getItem(5)).getStatus());
		assertEquals("NOTSTART", ((MyExamination) reloaded.getAdapter().getItem(0)).getStatus());
	}

	@Test
	public void surveySearchFiltersByName() throws Exception {
		AppraisalActivity a = Steps.open();
		Steps.page(a, 1);
		// Opening the surveys page first makes the search return surveys.
		ListView lv = Steps.rows(search(a, "培训").findViewById(R.id.mlv_articleListView), 1);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("培训需求调查", ((SurveyExamList) lv.getAdapter().getItem(0)).getName());
	}
}

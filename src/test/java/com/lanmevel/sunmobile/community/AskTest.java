/*
 * Tests the 问吧 question pages, reached through CommunityActivity, against a new portal for each
 * test. Each test opens the community screen through Shequ and acts on views as a user would. It
 * waits with Host.waitFor for the asynchronous answers to reach the list, then checks both the
 * screen and the portal's stored tables. The ids, counts and points expected here come from the
 * portal's seed data.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SearchListActivity;
import com.lanmevel.sunmobile.entity.KnowQuestionList;
import com.lanmevel.sunmobile.myself.MyCollectLabel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 问吧: the question list with its filter, deleting one's own question, the question detail. */
@RunWith(RobolectricTestRunner.class)
public class AskTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	/**
	 * Reads the question id from the adapter's item for row i, without depending on what the row
	 * view shows.
	 */
	static int id(ListView lv, int i) {
		return ((KnowQuestionList) lv.getAdapter().getItem(i)).getId();
	}

	@Test
	public void listFiltersAndDeletesOwnQuestion() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView lv = Shequ.page(c, 1, 0);
		// The unfiltered seed list holds three questions, with 402 at the top.
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals(402, id(lv, 0));

		// 我的问题 + 待解决
		c.findViewById(R.id.imageVi).performClick();
		Dialog filter = ShadowDialog.getLatestDialog();
		ListView ranks = (ListView) filter.findViewById(R.id.listView1);
		// Each pick clicks the text view inside the row rather than the row itself.
		Shequ.row(ranks, 1).findViewById(R.id.textView1).performClick();
		Shequ.row(ranks, 3).findViewById(R.id.textView1).performClick();
		filter.findViewById(R.id.bt_submit).performClick();
		// The filtered list reloads asynchronously, so the test waits for the count to drop to one
		// before checking which question remains.
		Host.waitFor(() -> lv.getAdapter().getCount() == 1);
		assertEquals(401, id(lv, 0));

		// a long press on one's own question deletes it after the confirmation
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, Shequ.row(lv, 0), 0, 0)); // consumed: no click after it
		// Clicking this view in the latest dialog confirms the deletion, which is then sent to the
		// portal.
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		Host.waitFor(() -> lv.getAdapter().getCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Checks the stored table as well as the list, so a row removed only on screen would fail
		// the test.
		assertNull(portal.find("knowQuestions", "id", "401"));
	}

	/** The header's search box hands its text (URL-encoded) to 问吧, whose search screen lists the matching questions. */
	@Test
	public void headerSearchFindsQuestions() throws Exception {
		CommunityActivity c = Shequ.open();
		Shequ.page(c, 1, 0);
		c.MySeekMessage(java.net.URLEncoder.encode("保修", "UTF-8"));
		// The search does not filter this list; it starts a new screen, and the intent carries the
		// list type.
		Intent i = Shequ.next(c);
		assertEquals("SEARCHlIST_ASK", i.getStringExtra("SearchListType"));
		SearchListActivity search = Shequ.go(i, SearchListActivity.class);
		ListView lv = (ListView) search.findViewById(R.id.mlv_articleListView);
		// The adapter can be null until the first answer arrives, so both conditions are checked.
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals(400, id(lv, 0));
	}

	/** Another's question: answer it, like an answer, delete one's own answer, collect and share it. */
	@Test
	public void detailAnswersLikesDeletesCollectsShares() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView list = Shequ.page(c, 1, 0);
		// Row 2 is another user's question; the item click starts its detail screen.
		list.performItemClick(Shequ.row(list, 2), 2, 2);
		ASKInfoActivity detail = Shequ.go(Shequ.next(c), ASKInfoActivity.class);
		ListView lv = (ListView) detail.findViewById(R.id.mlv_articleListView);
		Host.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals(3, lv.getAdapter().getCount()); // the question and its two answers

		// The answer button is on the question row (row 0). It starts the shared pop-up screen
		// with poptype 4; sharing later uses the same screen with poptype 5.
		Shequ.row(lv, 0).findViewById(R.id.ll_btn_answer).performClick();
		Intent answer = Shequ.next(detail);
		assertEquals(4, answer.getIntExtra("poptype", 0));
		SelectPicPopupWindow pop = Shequ.go(answer, SelectPicPopupWindow.class);
		((EditText) pop.findViewById(R.id.et_pop_content)).setText("还可以问问经销商");
		pop.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(pop::isFinishing);
		// The pop-up's result goes back to the detail screen, which reloads; the new answer
		// appears last, as row 3.
		Shequ.giveBack(answer, pop, detail);
		Host.waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals("还可以问问经销商", Shequ.text(Shequ.row(lv, 3), R.id.tv_answer_content));

		assertEquals("1", Shequ.text(Shequ.row(lv, 1), R.id.tv_zan_num)); // my answer, liked by 王五
		Shequ.row(lv, 2).findViewById(R.id.ll_zan).performClick(); // 王五's answer
		// The new count appears only after the portal answers, so the row's text is polled.
		Host.waitFor(() -> "1".equals(Shequ.text(Shequ.row(lv, 2), R.id.tv_zan_num)));
		assertEquals("1", Shequ.text(Shequ.row(lv, 2), R.id.tv_zan_num));

		// The delete icon is hidden on 王五's row 2 and clicked on one's own row 1.
		assertEquals(View.GONE, Shequ.row(lv, 2).findViewById(R.id.iv_del).getVisibility());
		Shequ.row(lv, 1).findViewById(R.id.iv_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		Host.waitFor(() -> lv.getAdapter().getCount() == 3);
		// Answer 400 is the deleted one, checked in the portal's knowAnswers table.
		assertNull(portal.find("knowAnswers", "id", "400"));

		assertEquals("取消收藏", Shequ.text(detail.getWindow().getDecorView(), R.id.tv_collect)); // collected in the seed
		detail.findViewById(R.id.ll_collect).performClick();
		Host.waitFor(() -> "收藏".equals(Shequ.text(detail.getWindow().getDecorView(), R.id.tv_collect)));
		// With the question no longer collected, this second click opens the label screen, and the
		// text reads 取消收藏 again right after.
		detail.findViewById(R.id.ll_collect).performClick();
		Intent label = Shequ.next(detail);
		assertEquals(MyCollectLabel.class.getName(), label.getComponent().getClassName());
		assertEquals("Q", label.getStringExtra("type"));
		assertEquals("取消收藏", Shequ.text(detail.getWindow().getDecorView(), R.id.tv_collect));

		detail.findViewById(R.id.ll_share).performClick();
		Intent share = Shequ.next(detail);
		assertEquals(5, share.getIntExtra("poptype", 0));
		SelectPicPopupWindow sp = Shequ.go(share, SelectPicPopupWindow.class);
		sp.findViewById(R.id.btn_submit).performClick(); // the words are optional
		Host.waitFor(sp::isFinishing);
		Shequ.giveBack(share, sp, detail);
		// Once the pop-up returns, the label reads 取消分享; clicking again sets it back to 分享.
		Host.waitFor(() -> "取消分享".equals(Shequ.text(detail.getWindow().getDecorView(), R.id.tv_share)));
		assertEquals("取消分享", Shequ.text(detail.getWindow().getDecorView(), R.id.tv_share));
		detail.findViewById(R.id.ll_share).performClick();
		Host.waitFor(() -> "分享".equals(Shequ.text(detail.getWindow().getDecorView(), R.id.tv_share)));
		assertEquals("分享", Shequ.text(detail.getWindow().getDecorView(), R.id.tv_share));
	}

	/** The asker picks the best answer: the question is solved and the answerer gets the reward. */
	@Test
	public void askerChoosesBestAnswer() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView list = Shequ.page(c, 1, 0);
		// Row 1 is question 401, whose detail lists the question and one answer.
		list.performItemClick(Shequ.row(list, 1), 1, 1);
		ASKInfoActivity detail = Shequ.go(Shequ.next(c), ASKInfoActivity.class);
		ListView lv = (ListView) detail.findViewById(R.id.mlv_articleListView);
		Host.waitFor(() -> lv.getAdapter().getCount() == 2);
		Shequ.row(lv, 1).findViewById(R.id.bt_choose_answer).performClick();
		// Waits for both the stored status and the screen's question row, because the portal
		// update and the reload arrive separately.
		Host.waitFor(() -> "SOLVED".equals(portal.find("knowQuestions", "id", "401").get("knowStatus").getAsString())
				&& ((KnowQuestionList) lv.getAdapter().getItem(0)).getKnowStatus().equals("SOLVED"));
		assertEquals(View.GONE, Shequ.row(lv, 1).findViewById(R.id.bt_choose_answer).getVisibility());
		// User 400 is the answerer; 55 is that user's credit once the reward is added to the seed
		// value.
		assertEquals(55, portal.user(400).get("creditPoint").getAsInt());
	}

	/** A question opened by its id that is gone by now: back still leaves the screen. */
	@Test
	public void goneQuestionGoesBack() throws Exception {
		Host.login();
		// Id 999 is not in the seed tables; settle lets the failing load finish before back is
		// pressed.
		ASKInfoActivity detail = Host.launch(ASKInfoActivity.class, new Intent().putExtra("KnowQuestionListId", 999));
		Host.settle();
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
	}
}

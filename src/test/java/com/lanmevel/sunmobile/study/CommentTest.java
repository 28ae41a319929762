/*
 * Robolectric tests for likes and comments on study rows and for the counts the lists show once
 * the screens they opened return. Robolectric only records started activities, so each test
 * launches the recorded intent itself with Host.launch, finishes it with back, and hands the
 * result to the list through Study.back. The helpers write, likeOnIntro and lookAtComments are
 * also reused by CourseTest.
 */
package com.lanmevel.sunmobile.study;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Course;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import portal.Portal;

import static org.junit.Assert.assertEquals;

/** Likes from a row, comments, and what the lists show when the screens they opened come back. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
	/**
	 * Assigned anew in start before every test and stopped in stop after it.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * Reads the Course behind row i of the list's adapter.
	 */
	static Course row(ListView lv, int i) { return (Course) lv.getAdapter().getItem(i); }

	static void back(android.app.Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void commentFromRowCounted() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 0);
		// rl_pinglun is the comment button inside row 0, so the comment screen is started for a
		// result.
		Study.tap(lv, 0, R.id.rl_pinglun);
		ShadowActivity.IntentForResult req = Study.started(study);
		CommentActivity comment = (CommentActivity) Host.launch(req.intent);
		ListView cl = Study.rows(comment.findViewById(R.id.mlv_articleListView));
		assertEquals(1, cl.getAdapter().getCount()); // one comment with its reply
		// An empty comment is refused with a toast and adds no row.
		write(comment, "");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		write(comment, "很有收获");
		// The new comment is added to the list, so the count goes from 1 to 2.
		Host.waitFor(() -> cl.getAdapter().getCount() == 2);
		assertEquals(2, cl.getAdapter().getCount());
		back(comment);
		// The total counts the comment, its reply and the new comment, which gives 1 + 1 + 1 = 3,
		// even though the list shows two rows.
		assertEquals("3", org.robolectric.Shadows.shadowOf(comment).getResultIntent().getStringExtra("total"));
		Study.back(study, req, comment);
		// Passing the comment screen's result back to the list updates row 0's comment total to 3.
		assertEquals(3, row(lv, 0).getCommentTotal());
	}

	/** Writes a comment in the entry dialog (an empty one leaves the dialog open and sends nothing). */
	static void write(CommentActivity comment, String text) throws Exception {
		comment.findViewById(R.id.tv_pinglun).performClick();
		ShadowActivity.IntentForResult write = Study.started(comment);
		NoteDialogActivity dialog = (NoteDialogActivity) Host.launch(write.intent);
		((EditText) dialog.findViewById(R.id.dialog_pl_et)).setText(text);
		dialog.findViewById(R.id.mydialog_yes).performClick();
		Study.back(comment, write, dialog);
	}

	@Test
	public void rowLikeToggles() throws Exception {
		ListView lv = Study.page(Study.open(), 0);
		// Row 1 starts as liked with one like; the first tap removes the like (total 0, snsptag
		// 0), and the second tap restores it (total 1, snsptag 1).
		assertEquals(1, row(lv, 1).getZanTotal());
		Study.tap(lv, 1, R.id.rl_zan);
		Host.waitFor(() -> row(lv, 1).getZanTotal() == 0);
		assertEquals(0, row(lv, 1).getSnsptag());
		Study.tap(lv, 1, R.id.rl_zan);
		Host.waitFor(() -> row(lv, 1).getZanTotal() == 1);
		assertEquals(1, row(lv, 1).getSnsptag());
	}

	/** Likes row i's course on its introduction (opened from the row) and goes back to the list. */
	static void likeOnIntro(android.support.v4.app.FragmentActivity list, ListView lv, int i) throws Exception {
		Study.tap(lv, i, R.id.btn_down);
		ShadowActivity.IntentForResult req = Study.started(list);
		ReadIntroActivity intro = CourseTest.intro(req, list);
		intro.findViewById(R.id.tv_supprttota).performClick();
		Host.settle();
		back(intro);
		Study.back(list, req, intro);
	}

	/** Opens the comments of row i and goes back without writing. */
	static void lookAtComments(android.support.v4.app.FragmentActivity list, ListView lv, int i) throws Exception {
		Study.tap(lv, i, R.id.rl_pinglun);
		ShadowActivity.IntentForResult req = Study.started(list);
		CommentActivity comment = (CommentActivity) Host.launch(req.intent);
		ListView cl = comment.findViewById(R.id.mlv_articleListView);
		// Waits for either a row or the empty-list message, so going back happens only after the
		// comments have loaded.
		Host.waitFor(() -> cl.getAdapter().getCount() > 0 || "暂无评论，快来说两句吧".equals(((TextView) comment.findViewById(R.id.tv_no)).getText().toString()));
		back(comment);
		Study.back(list, req, comment);
	}

	@Test
	public void introLikeCountedOnceInTheList() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 0);
		// Row 0 had no like; after the like on the introduction and the return, the row shows
		// exactly one like.
		likeOnIntro(study, lv, 0);
		assertEquals(1, row(lv, 0).getZanTotal());
		assertEquals(1, row(lv, 0).getSnsptag());
		// Going through the comment screen afterwards must not add the like a second time, and the
		// row's comment total stays at 2.
		lookAtComments(study, lv, 0);
		assertEquals(1, row(lv, 0).getZanTotal());
		assertEquals(2, row(lv, 0).getCommentTotal());
	}

	@Test
	public void searchResultCountsIntroLike() throws Exception {
		SeekActivity seek = Study.search(Study.open(), "沟通");
		ListView lv = Study.rows(seek.findViewById(R.id.mlv_articleListView));
		// The search result starts with no likes, and the same like-then-comments round must leave
		// it at one like.
		assertEquals(0, row(lv, 0).getZanTotal());
		likeOnIntro(seek, lv, 0);
		assertEquals(1, row(lv, 0).getZanTotal());
		lookAtComments(seek, lv, 0);
		assertEquals(1, row(lv, 0).getZanTotal());
	}
}

/*
 * Covers 我的笔记 and note details against the portal's notes and collects tables, opening MyNote and
 * MyNoteDetails directly after Wode.home logs in. write is the shared step for adding and editing.
 * It runs the started MyNoteAdd, copies its result code and result intent back to the caller with
 * receiveResult, and settles. The caller therefore acts on the saved note before the test reads
 * it. Note 500 is the user's own and 501 another's.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.study.CommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static com.lanmevel.sunmobile.myself.Wode.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的笔记: list, add, search, delete; a note's detail: edit, share, like, collect, comment. */
@RunWith(RobolectricTestRunner.class)
public class NoteTest {
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void down() throws Exception {
		Host.stopPortal(portal);
	}

	/** Fills MyNoteAdd as started by the intent, saves, and hands its result back to the screen that asked for it. */
	static void write(Activity from, Intent add, String title, String content) throws Exception {
		Activity screen = Host.launch(add);
		((EditText) screen.findViewById(R.id.et_title)).setText(title);
		((EditText) screen.findViewById(R.id.et_content)).setText(content);
		screen.findViewById(R.id.btn_save).performClick();
		// The result is relayed by hand, and settle lets the caller act on it before the test
		// checks anything.
		shadowOf(from).receiveResult(add, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		Host.settle();
	}

	@Test
	public void myNotesAddSearchDelete() throws Exception {
		Wode.home();
		// MyNote has no entry in the app: opened as it would be
		Activity notes = Host.launch(MyNote.class, new Intent());
		Host.settle();
		ListView lv = Wode.list(notes, R.id.mlv_articleListView);
		assertEquals(2, lv.getAdapter().getCount());

		// tra_review_pl starts MyNoteAdd for a new note, whose intent write then runs.
		notes.findViewById(R.id.tra_review_pl).performClick();
		write(notes, Host.nextStarted(notes), "周末复盘", "整理本周的课程笔记");
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 3));
		// A note written from the list is stored with targetType ESSAY.
		assertEquals("ESSAY", portal.find("notes", "title", "周末复盘").get("targetType").getAsString());

		Wode.search(notes, "复盘");
		// The search opens a results screen, and only the new note matches 复盘.
		Activity seek = Host.launch(Host.nextStarted(notes));
		Host.settle();
		assertEquals(1, Wode.list(seek, R.id.mlv_articleListView).getAdapter().getCount());

		// Row 0 is the new note: deleting it brings the list back to two rows and removes it from
		// the portal.
		Wode.longPress(lv, 0, R.id.xjph_localList2);
		assertEquals(2, lv.getAdapter().getCount());
		assertNull(portal.find("notes", "title", "周末复盘"));
	}

	@Test
	public void ownNoteIsEditedSharedAndCommented() throws Exception {
		Wode.home();
		Intent in = new Intent().putExtra("id", "500").putExtra("backName", "我的笔记");
		Activity detail = Host.launch(MyNoteDetails.class, in);
		Host.settle();
		assertEquals("本月学习计划", text(detail, R.id.tv_title));
		// tv_pinglun shows note 500's comment count, 1.
		assertEquals("1", text(detail, R.id.tv_pinglun));

		detail.findViewById(R.id.tv_compile).performClick();
		Intent edit = Host.nextStarted(detail);
		// The edit intent carries mold "B", and the same write step then saves through it.
		assertEquals("B", edit.getStringExtra("mold"));
		write(detail, edit, "本月学习计划（改）", "每周完成三门课程。");
		assertTrue(Host.waitFor(() -> "本月学习计划（改）".equals(text(detail, R.id.tv_title))));
		assertEquals(3, portal.table("notes").size());

		detail.findViewById(R.id.rl_share).performClick();
		Host.settle();
		// The first share succeeds. A second share of the same note answers with a toast about
		// deleting or cancelling, and that toast text is the assertion's message.
		assertEquals("分享成功", Wode.toast());
		detail.findViewById(R.id.rl_share).performClick();
		Host.settle();
		assertTrue(Wode.toast(), Wode.toast().contains("删除") || Wode.toast().contains("取消"));

		detail.findViewById(R.id.rl_pinglun).performClick();
		Intent comments = Host.nextStarted(detail);
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		// The targetid extra is read untyped and turned into a String, so the check holds whether
		// it was stored as a number or as text.
		assertEquals("500", String.valueOf(comments.getExtras().get("targetid")));
	}

	@Test
	public void anothersNoteIsLikedAndUncollected() throws Exception {
		Wode.home();
		Activity detail = Host.launch(MyNoteDetails.class, new Intent().putExtra("id", "501").putExtra("backName", "我的笔记"));
		Host.settle();
		// Note 501 starts with one collect. The like raises tv_zan to 1, and the collect click
		// drops it to 0 and removes collect 502.
		assertEquals("1", text(detail, R.id.tv_shoucang));
		detail.findViewById(R.id.rl_zan).performClick();
		assertTrue(Host.waitFor(() -> "1".equals(text(detail, R.id.tv_zan))));
		detail.findViewById(R.id.rl_shoucang).performClick();
		assertTrue(Host.waitFor(() -> "0".equals(text(detail, R.id.tv_shoucang))));
		assertNull(portal.find("collects", "id", "502"));
	}
}

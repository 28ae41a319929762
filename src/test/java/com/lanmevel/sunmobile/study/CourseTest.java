/*
 * Robolectric tests for what a study course opens according to its kind, and for its introduction
 * and image/text screens, run against a per-test portal. Started screens are read as recorded
 * intents and launched by hand with Host.launch; results go back through Study.back. The player
 * addresses are followed over HTTP to the page the portal serves. Effects are checked in the
 * portal's collects and notes rows, in the static Data.CZZAN, and in the local download record
 * from DBoperation.
 */
package com.lanmevel.sunmobile.study;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.myself.MyNoteAdd;
import com.lanmevel.sunmobile.myself.MyNoteDetails;
import com.lanmevel.sunmobile.practice.WebViewPlayActivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a course by its kind, its introduction (like, collect, share, note, download), its image/text page. */
@RunWith(RobolectricTestRunner.class)
public class CourseTest {
	/**
	 * Assigned anew in start before every test and stopped in stop after it.
	 */
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * Reads a TextView's text as a String from the given activity.
	 */
	static String text(android.app.Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

	@Test
	public void courseOpensByItsKind() throws Exception {
		StudyActivity study = Study.open();
		ListView lv = Study.page(study, 0);
		// A video row starts the video player with its file URL, its course and attachment ids, a
		// player address carrying the token, and the Course itself as a Serializable extra.
		Study.tap(lv, 0); // VIDEO
		Intent video = Host.nextStarted(study);
		assertEquals(com.lanmevel.sunmobile.videoplayer.MainActivity.class.getName(), video.getComponent().getClassName());
		assertEquals(GameURL.URL + "files/course/c100.mp4", video.getStringExtra("url"));
		assertEquals("100", video.getStringExtra("courseId"));
		assertEquals("1100", video.getStringExtra("actAttId"));
		assertTrue(video.getStringExtra("URL").contains("course!player.action?token=") && video.getStringExtra("URL").contains("&courseId=100&actAttId=0&modId=2100&resId=3100"));
		assertEquals(100, ((Course) video.getSerializableExtra("Course")).getId());
		// SMCX and SCORM rows both open WebViewPlayActivity, with type "B" and "A" respectively
		// and differently built query strings.
		Study.tap(lv, 2); // SMCX
		Intent smcx = Host.nextStarted(study);
		assertEquals(WebViewPlayActivity.class.getName(), smcx.getComponent().getClassName());
		assertEquals("B", smcx.getStringExtra("type"));
		assertTrue(smcx.getStringExtra("url").endsWith("&resId=3102&modId=2102&courseId=102&type=SMCX&url=c102"));
		Study.tap(lv, 3); // SCORM
		Intent scorm = Host.nextStarted(study);
		assertEquals("A", scorm.getStringExtra("type"));
		assertTrue(scorm.getStringExtra("url").endsWith("&courseId=103&type=SCORM"));
		assertEquals(GameURL.URL + "files/course/c102/test.html", played(smcx));
		assertEquals(GameURL.URL + "files/course/c103/index.html", played(scorm));
		Study.tap(lv, 1); // ARTICLE
		ShadowActivity.IntentForResult text = Study.started(study);
		assertEquals(ImageTextDetailsActivity.class.getName(), text.intent.getComponent().getClassName());
		assertEquals("101", text.intent.getStringExtra("id"));
		// A start made from a support-library fragment carries the fragment's index in the upper
		// bits of the request code, so only the low 16 bits hold the fragment's own code, 180.
		assertEquals(180, text.requestCode & 0xffff);
	}

	/** Opens the player page and follows the address it loads to the page the portal answers with (an HTML page). */
	static String played(Intent page) throws Exception {
		android.webkit.WebView web = Host.launch(page).findViewById(R.id.web_play);
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		assertEquals(200, c.getResponseCode());
		assertTrue(c.getContentType().startsWith("text/html"));
		return c.getURL().toString();
	}

	/** Opens the introduction of row i of the 在学 page with the row's button. */
	static ReadIntroActivity intro(StudyActivity study, ListView lv, int i) throws Exception {
		Study.tap(lv, i, R.id.btn_down);
		return intro(Study.started(study), study);
	}

	/**
	 * The introduction counts as loaded once sv_read1 is visible; checks made before that would
	 * read empty views.
	 */
	static ReadIntroActivity intro(ShadowActivity.IntentForResult req, android.app.Activity from) throws Exception {
		ReadIntroActivity intro = (ReadIntroActivity) Host.launch(req.intent);
		Host.waitFor(() -> intro.findViewById(R.id.sv_read1).getVisibility() == View.VISIBLE);
		return intro;
	}

	@Test
	public void introLikesCollectsAndShares() throws Exception {
		StudyActivity study = Study.open();
		ReadIntroActivity intro = intro(study, Study.page(study, 0), 1);
		assertEquals("员工手册导读", text(intro, R.id.tv_Rname));
		// Row 1 is already liked, so the tap removes the like and the counter drops to "0".
		assertEquals("1", text(intro, R.id.tv_supprttota)); // liked before
		intro.findViewById(R.id.tv_supprttota).performClick();
		Host.waitFor(() -> text(intro, R.id.tv_supprttota).equals("0"));
		// The introduction also records the like change in the static Data.CZZAN, here 0 after
		// removing the like.
		assertEquals(0, Data.CZZAN);
		intro.findViewById(R.id.rl_collect).performClick();
		// Collecting starts the label screen with type "C" and the id of the collect row now
		// stored in the portal.
		Intent label = Host.nextStarted(intro);
		assertEquals(MyCollectLabel.class.getName(), label.getComponent().getClassName());
		assertEquals("C", label.getStringExtra("type"));
		assertEquals("已收藏", text(intro, R.id.tv_collect));
		assertNotNull(portal.find("collects", "id", String.valueOf(label.getIntExtra("id", -1))));
		intro.findViewById(R.id.rl_share).performClick();
		Host.waitFor(() -> text(intro, R.id.tv_share).equals("已分享"));
		Host.settle(); // the page reloads after the share
		// A second share tap turns the share off again once the reload after the first share has
		// settled.
		intro.findViewById(R.id.rl_share).performClick();
		Host.waitFor(() -> text(intro, R.id.tv_share).equals("分享"));
		assertEquals("分享", text(intro, R.id.tv_share));
	}

	@Test
	public void introAddsNoteAndDownloads() throws Exception {
		StudyActivity study = Study.open();
		ReadIntroActivity intro = intro(study, Study.page(study, 0), 0);
		View note = intro.findViewById(R.id.rl_note);
		// The note button is shown for row 0's course.
		assertEquals(View.VISIBLE, note.getVisibility());
		note.performClick();
		ShadowActivity.IntentForResult add = Study.started(intro);
		MyNoteAdd noteAdd = (MyNoteAdd) Host.launch(add.intent);
		// The new note's title is prefilled with the course name.
		assertTrue(text(noteAdd, R.id.et_title).contains("公司文化与价值观"));
		((EditText) noteAdd.findViewById(R.id.et_content)).setText("要点：诚信");
		noteAdd.findViewById(R.id.btn_save).performClick();
		Study.back(intro, add, noteAdd);
		Host.waitFor(() -> portal.find("notes", "content", "要点：诚信") != null);
		JsonObject saved = portal.find("notes", "content", "要点：诚信");
		// The note is stored against course 100, which is row 0's course id.
		assertEquals("100", saved.get("targetId").getAsString());
		Host.settle(); // the page reloads with the note
		// With a note now stored, the same button opens that note's details instead of a new note.
		note.performClick();
		Intent details = Host.nextStarted(intro);
		assertEquals(MyNoteDetails.class.getName(), details.getComponent().getClassName());
		assertEquals(saved.get("id").getAsString(), details.getStringExtra("id"));

		// The item tapped after the download button plays the same video file URL that the list
		// row used.
		intro.findViewById(R.id.rl_download).performClick();
		intro.findViewById(R.id.ll_item).performClick();
		Intent video = Host.nextStarted(intro);
		assertEquals(GameURL.URL + "files/course/c100.mp4", video.getStringExtra("url"));
		// The local download record for course 100 reaches "1" once the queued download has
		// finished.
		Host.waitFor(() -> "1".equals(DBoperation.FinallById(intro, "100").getIswancheng())); // the download queued above, finished
	}

	@Test
	public void imageTextPageShowsCourseAndNewCommentCount() throws Exception {
		StudyActivity study = Study.open();
		// Row 1 is the article course, so tapping it opens the image/text screen.
		Study.tap(Study.page(study, 0), 1);
		ImageTextDetailsActivity page = (ImageTextDetailsActivity) Host.launch(Study.started(study).intent);
		Host.waitFor(() -> text(page, R.id.tv_Cname).equals("员工手册导读"));
		assertEquals("1", text(page, R.id.tv_czan));
		page.findViewById(R.id.tv_czan).performClick();
		Host.waitFor(() -> text(page, R.id.tv_czan).equals("0"));
		assertEquals(0, Data.CZZAN);
		page.findViewById(R.id.tv_pinglun).performClick();
		ShadowActivity.IntentForResult req = Study.started(page);
		CommentActivity comment = (CommentActivity) Host.launch(req.intent);
		CommentTest.write(comment, "图文清楚");
		// The course had no comments before, so the list shows just the new one.
		Host.waitFor(() -> ((ListView) comment.findViewById(R.id.mlv_articleListView)).getAdapter().getCount() == 1);
		CommentTest.back(comment);
		Study.back(page, req, comment);
		// The returned result updates the page's comment counter to "1".
		Host.waitFor(() -> text(page, R.id.tv_pinglun).equals("1"));
		assertEquals("1", text(page, R.id.tv_pinglun));
	}
}

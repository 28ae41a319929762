/*
 * Plays the seeded course 100 end to end from the 我的 tab and checks each player action against the
 * portal's tables. The player must first open a session on the attempt for 100. Likes, comments
 * and the 更多 popup then act on the same player. The back button ends the session and keeps the
 * position, and a second trip to the player must resume it. more is called anew before each popup
 * action so the latest popup is the one read, and attempt scans the attempts table for a course.
 */
package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.myself.MyCollectLabel;
import com.lanmevel.sunmobile.myself.MyNoteAdd;
import com.lanmevel.sunmobile.study.CommentActivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.Portal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
	Portal portal;

	@Before
	public void setUp() throws Exception { portal = Host.startPortal(); }

	@After
	public void tearDown() throws Exception { Host.stopPortal(portal); }

	/** The course video from its intro: streamed, liked, commented, collect/share/note from 更多, the watch time saved on leaving, the position resumed. */
	@Test
	public void playACourseVideo() throws Exception {
		Activity wode = MediaHost.wode();
		Activity player = MediaHost.player(wode);
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		assertEquals(GameURL.URL + "files/course/c100.mp4", shadowOf(video).getVideoPath());
		// The session has started once the attempt row for course 100 carries session_id.
		assertTrue(Host.waitFor(() -> attempt(100) != null && attempt(100).has("session_id")));

		TextView likes = (TextView) player.findViewById(R.id.textView3);
		// The count is read before the click, so the expected value is relative to whatever the
		// seed holds.
		int before = Integer.parseInt(likes.getText().toString());
		player.findViewById(R.id.linearLayout2).performClick();
		assertTrue(Host.waitFor(() -> likes.getText().toString().equals(String.valueOf(before + 1))));

		player.findViewById(R.id.linearLayout3).performClick();
		Intent comment = MediaHost.next(player);
		assertEquals(CommentActivity.class.getName(), comment.getComponent().getClassName());
		assertEquals(100, comment.getIntExtra("targetid", 0));

		View more = more(player);
		// Course 100 starts collected, so the first tap on rl_collect removes it, and the label
		// turns to 收藏.
		assertEquals("已收藏", ((TextView) more.findViewById(R.id.tv_collect)).getText().toString());
		more.findViewById(R.id.rl_collect).performClick();
		TextView collect = (TextView) more.findViewById(R.id.tv_collect);
		assertTrue(Host.waitFor(() -> "收藏".equals(collect.getText().toString())));
		assertNull(portal.find("collects", "targetId", "100"));
		more = more(player);
		// With the course no longer collected, this tap opens MyCollectLabel instead of collecting
		// at once.
		more.findViewById(R.id.rl_collect).performClick();
		assertEquals(MyCollectLabel.class.getName(), MediaHost.next(player).getComponent().getClassName());
		more(player).findViewById(R.id.rl_share).performClick();
		assertTrue(Host.waitFor(() -> portal.find("posts", "targetId", "100") != null));
		more(player).findViewById(R.id.rl_note).performClick();
		Intent add = MediaHost.next(player);
		assertEquals(MyNoteAdd.class.getName(), add.getComponent().getClassName());
		// The note screen's result, code 120 with title and content extras, is handed to the
		// player by hand. The player then saves a note tied to course 100.
		shadowOf(player).receiveResult(add, 120, new Intent().putExtra("title", "看视频").putExtra("content", "企业文化三要点"));
		assertTrue(Host.waitFor(() -> portal.find("notes", "title", "看视频") != null));
		assertEquals("100", portal.find("notes", "title", "看视频").get("targetId").getAsString());

		// 65000 ms is the position the next open resumes: 65 s shows as 00:01:05 in the toast.
		video.seekTo(65000);
		player.findViewById(R.id.topback).performClick();
		assertTrue(player.isFinishing());
		// Leaving clears session_id from the attempt, closing the session opened at the start.
		assertTrue(Host.waitFor(() -> !attempt(100).has("session_id")));

		Activity again = MediaHost.player(wode);
		assertTrue(MediaHost.toast("继续播放:00:01:05"));
		assertEquals(65000, ((VideoView) again.findViewById(R.id.surface_view)).getCurrentPosition());
	}

	/** Opens 更多 and returns its menu. */
	static View more(Activity player) {
		player.findViewById(R.id.gengduo).performClick();
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pw.getContentView();
	}

	JsonObject attempt(int courseId) {
		for (JsonElement e : portal.table("attempts"))
			if (e.getAsJsonObject().get("courseId").getAsInt() == courseId) return e.getAsJsonObject();
		return null;
	}
}

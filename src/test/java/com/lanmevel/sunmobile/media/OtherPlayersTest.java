/*
 * Opens the two players directly with the extras from intent, against a fresh portal started
 * before and stopped after each test. One test writes a local file at the path MyDownloadMessage
 * derives from the URL and encrypts it. Over two opens it checks that play.MainActivity shows the
 * file decrypted and leaves it encrypted after back. The other test seeks VideoViews, fires its
 * completion listener and reads the record the portal stored.
 */
package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.util.FileEnDecryptManager;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.videoplayer.VideoViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import portal.Portal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The two players nothing in the app starts (play.MainActivity, VideoViews), opened with the extras they read. */
@RunWith(RobolectricTestRunner.class)
public class OtherPlayersTest {
	Portal portal;

	@Before
	public void setUp() throws Exception { portal = Host.startPortal(); }

	@After
	public void tearDown() throws Exception { Host.stopPortal(portal); }

	/** A downloaded file kept encrypted is played decrypted on every open, and encrypted again on leaving. */
	@Test
	public void encryptedFileEveryOpen() throws Exception {
		Host.login();
		String url = GameURL.URL + "files/media-600.mp4";
		File file = new File(MyDownloadMessage.FilePath(url));
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), "video: 感冒药的用法".getBytes(StandardCharsets.UTF_8));
		// The file is encrypted before the first open, so the plain-text check after launch shows
		// the player decrypted it.
		FileEnDecryptManager.getInstance().InitEncrypt(file.getPath());
		// Two rounds show the cycle repeats: the second open must again decrypt what the first
		// back press encrypted.
		for (int open = 0; open < 2; open++) {
			Activity player = Host.launch(com.lanmevel.sunmobile.play.MainActivity.class, intent(url));
			assertEquals("video: 感冒药的用法", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
			VideoView vv = (VideoView) player.findViewById(R.id.vv);
			assertTrue(Host.waitFor(() -> file.getPath().equals(shadowOf(vv).getVideoPath())));
			// Back is sent as a key event through onKeyDown, which is what leaves the file
			// encrypted again.
			player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertNotEquals("video: 感冒药的用法", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		file.delete();
	}

	/** VideoViews reports the watched time of its course ("id") when the video ends. */
	@Test
	public void watchTimeReported() throws Exception {
		Host.login();
		Intent i = intent(GameURL.URL + "files/media-602.mp4").putExtra("id", "602");
		Activity player = Host.launch(VideoViews.class, i);
		VideoView vv = (VideoView) player.findViewById(R.id.surface_view);
		// 125400 ms of position is expected back as attemptPeriod 125, whole seconds with the
		// fraction dropped.
		vv.seekTo(125400);
		// Completion is fired through the shadow's listener with a null player, since no real
		// playback runs.
		shadowOf(vv).getOnCompletionListener().onCompletion(null);
		assertTrue(Host.waitFor(() -> portal.find("records", "courseId", "602") != null));
		JsonObject record = portal.find("records", "courseId", "602");
		assertEquals(125, record.get("attemptPeriod").getAsInt());
		assertTrue(player.isFinishing());
	}

	static Intent intent(String url) {
		// The videoplayer extra is the url with the GameURL.URL prefix cut off, for example
		// files/media-600.mp4. The id extras are fixed for every caller.
		return new Intent().putExtra("url", url).putExtra("videoplayer", url.substring(GameURL.URL.length()))
				.putExtra("courseId", "600").putExtra("modId", "600").putExtra("resId", "600").putExtra("userId", "1");
	}
}

/*
 * Checks queuing a course download from the course introduction against a portal that serves the
 * course file. Setup logs in, opens the study tab and waits for its first list. It then taps the
 * download button of course 100 and follows into ReadIntroActivity until its content shows, so
 * both tests start from that screen. The Course table, read through DBoperation.FinallById, shows
 * the row appear with iswancheng "0" and turn to "1" once the file is written. When the download
 * is refused or fails, no row remains.
 */
package com.lanmevel.sunmobile.core;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.study.ReadIntroActivity;
import com.lanmevel.sunmobile.study.StudyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Queuing a course download from the course introduction; the file comes from the portal, the Course table follows it. */
@RunWith(RobolectricTestRunner.class)
public class CourseDownloadTest {
	Portal portal;
	/**
	 * The introduction screen every test starts from, set in start.
	 */
	ReadIntroActivity intro;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
		MainActivity main = Steps.main();
		StudyActivity study = (StudyActivity) Steps.tab(main, R.id.lin__study, "xuexi");
		View page = ((StudyActivity.TabFragmentPagerAdapter) ((android.support.v4.view.ViewPager) study.findViewById(R.id.mViewPager)).getAdapter())
				.getItem(0).getView();
		ListView lv = Steps.rows(page.findViewById(R.id.mlv_articleListView), 1);
		assertEquals(100, ((Course) lv.getAdapter().getItem(0)).getId()); // the video course, downloads allowed
		// btn_down on the first row opens the introduction; the download itself is queued from
		// there.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_down).performClick();
		intro = Steps.follow(study, ReadIntroActivity.class);
		// sv_read1 turns visible only once the introduction has loaded.
		assertTrue(Host.waitFor(() -> intro.findViewById(R.id.sv_read1).getVisibility() == View.VISIBLE));
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void downloadFetchesTheFileAndCompletesTheRow() throws Exception {
		intro.findViewById(R.id.rl_download).performClick();
		// The row is written as soon as the click queues the download, before any file arrives, so
		// "0" is read without waiting.
		assertEquals("0", DBoperation.FinallById(intro, "100").getIswancheng());
		assertTrue(Host.waitFor(() -> "1".equals(DBoperation.FinallById(intro, "100").getIswancheng())));
		Course row = DBoperation.FinallById(intro, "100");
		assertEquals("100", row.getDmin());
		assertEquals("公司文化与价值观", row.getName());
		// MyDownloadMessage.FilePath maps the row's resource to the local file, whose bytes must
		// equal what the portal serves.
		File file = new File(MyDownloadMessage.FilePath(row.getResource()));
		assertEquals("video", new String(Files.readAllBytes(file.toPath()), "UTF-8"));

		// queued once only
		intro.findViewById(R.id.rl_download).performClick();
		// The second tap finds the row already present and only warns.
		assertEquals("下载文件已经在下载或正在下载", ShadowToast.getTextOfLatestToast()); // and no 已开始下载 after it
	}

	@Test
	public void refusedOrFailedDownloadsLeaveNoRow() throws Exception {
		// commit writes the preference before returning, so the click below reads false.
		intro.getSharedPreferences("isWIFIs", Context.MODE_PRIVATE).edit().putBoolean("isWIFI", false).commit();
		intro.findViewById(R.id.rl_download).performClick();
		assertEquals("不是在WIFI环境下不能下载", ShadowToast.getTextOfLatestToast()); // and no 已开始下载 after it
		// Refused before queuing: no Course row is written at all.
		assertNull(DBoperation.FinallById(intro, "100"));

		intro.getSharedPreferences("isWIFIs", Context.MODE_PRIVATE).edit().putBoolean("isWIFI", true).commit();
		// Removing the entry from the portal's in-memory store makes the fetch fail.
		portal.store.getAsJsonObject("files").remove("course/c100.mp4"); // the portal no longer has the file
		intro.findViewById(R.id.rl_download).performClick();
		// The row is written at the click and removed when the fetch fails, so the wait is for it
		// to be gone.
		assertTrue(Host.waitFor(() -> DBoperation.FinallById(intro, "100") == null));
		// The failure toast is posted to the main looper; idling runs it before the toast is read.
		ShadowLooper.idleMainLooper();
		assertTrue(Steps.toast().startsWith("下载失败"));
	}
}

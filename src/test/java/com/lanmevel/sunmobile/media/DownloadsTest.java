/*
 * Exercises downloads of course videos, started from the player's 更多 panel or stored directly in
 * the download table. Downloads are viewed through the downloads screen's two pager pages, where
 * page 0 lists finished ones and page 1 unfinished ones. MediaHost opens the "wode" screen, the
 * player and the menu entries. A download counts as finished when its stored Course has iswancheng
 * "1", read back with DBoperation.FinallById. Files are written to MyDownloadMessage.FilePath of
 * their URL, and a continued download appends to the ".download" part found at that path.
 */
package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.cyrerio.util.download.LXH_DownloadManager;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.db.DBoperation;
import com.lanmevel.sunmobile.db.MyDownloadMessage;
import com.lanmevel.sunmobile.entity.Course;
import com.lanmevel.sunmobile.entity.DownloadEntity;
import com.lanmevel.sunmobile.myself.MyDownload;
import com.lanmevel.sunmobile.myself.adapter.DowFragmentPagerAdapter;
import com.lanmevel.sunmobile.myself.adapter.NODownlodAdapter;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import portal.Portal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {
	/**
	 * Started in setUp and stopped in tearDown, one per test.
	 */
	Portal portal;

	@Before
	public void setUp() throws Exception { portal = Host.startPortal(); }

	@After
	public void tearDown() throws Exception { Host.stopPortal(portal); }

	/** 下载 from the player's 更多, the finished video listed under 下载列表, played from the file, deleted by a long press. */
	@Test
	public void downloadPlayAndDelete() throws Exception {
		Activity wode = MediaHost.wode();
		Activity player = MediaHost.player(wode);
		SharedPreferences wifi = player.getSharedPreferences("isWIFIs", Context.MODE_PRIVATE);
		wifi.edit().putBoolean("isWIFI", false).commit(); // 设置's WIFI下载 switch off
		// rl_download is the 下载 entry of the player's 更多 panel.
		PlayerTest.more(player).findViewById(R.id.rl_download).performClick();
		assertEquals("不是在WIFI环境下不能下载", ShadowToast.getTextOfLatestToast()); // and no 已开始下载 after it
		// No row for course 100 was stored, so the refused download left nothing behind.
		assertNull(DBoperation.FinallById(player, "100"));
		wifi.edit().putBoolean("isWIFI", true).commit();
		PlayerTest.more(player).findViewById(R.id.rl_download).performClick();
		// The download runs in the background; done polls the stored row until iswancheng is "1".
		assertTrue(Host.waitFor(() -> done("100")));
		String url = GameURL.URL + "files/course/c100.mp4";
		// The saved file holds the portal's body for c100.mp4, "video", read as UTF-8.
		assertEquals("video", new String(Files.readAllBytes(new File(MyDownloadMessage.FilePath(url)).toPath()), "UTF-8"));
		player.findViewById(R.id.topback).performClick();

		Activity downloads = MediaHost.menu(wode, R.id.R6);
		ListView list = list(downloads, 0);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Tapping the finished row starts a local player on the downloads screen, launched here by
		// hand.
		Activity local = Host.launch(MediaHost.next(downloads));
		// The player is given the downloaded file's path, not the portal URL.
		assertEquals(MyDownloadMessage.FilePath(url), shadowOf((VideoView) local.findViewById(R.id.surface_view)).getVideoPath());

		// The long press asks for confirmation, and xjph_localList2 confirms; afterwards the file,
		// the table row and the list row are all gone.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		assertFalse(new File(MyDownloadMessage.FilePath(url)).exists());
		assertNull(DBoperation.FinallById(downloads, "100"));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** 下载中: an unfinished download continues to its end and leaves the list, the rest keeps its own row; delete removes a row. */
	@Test
	public void unfinishedDownloads() throws Exception {
		Activity wode = MediaHost.wode();
		// Two unfinished rows, 600 and 602, are stored before the downloads screen opens, so page
		// 1 lists both.
		unfinished(wode, 600, "感冒药的用法");
		unfinished(wode, 602, "十一月新品");
		Activity downloads = MediaHost.menu(wode, R.id.R6);
		((ViewPager) downloads.findViewById(R.id.mViewPager)).setCurrentItem(1);
		ListView list = list(downloads, 1);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(R.id.btn_continue).performClick(); // 暂停
		// After the pause, btn_pause is the visible button.
		assertEquals(View.VISIBLE, row.findViewById(R.id.btn_pause).getVisibility());
		String url = GameURL.URL + "files/media-600.mp4";
		File part = new File(MyDownloadMessage.FilePath(url) + ".download"); // what came before the pause
		// The part file is written during the pause, so continuing finds its 7 bytes and fetches
		// only the rest.
		part.getParentFile().mkdirs();
		Files.write(part.toPath(), "VIDEO: ".getBytes("UTF-8"));
		row.findViewById(R.id.btn_pause).performClick(); // 继续
		// Once 600 is finished it leaves the unfinished page, which keeps one row.
		assertTrue(Host.waitFor(() -> done("600") && list.getAdapter().getCount() == 1));
		assertEquals("VIDEO: 感冒药的用法", new String(Files.readAllBytes(new File(MyDownloadMessage.FilePath(url)).toPath()), "UTF-8")); // only the rest fetched
		// The row left is 602's.
		assertEquals("十一月新品", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.textView1)).getText().toString());

		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		// Deleting removes 602 from the table and then from the list.
		assertNull(DBoperation.FinallById(downloads, "602"));
		assertEquals(0, list.getAdapter().getCount());
	}

	/** NODownlodAdapter (nothing uses it): 开始 starts the download and shows 暂停, which pauses it. */
	@Test
	public void unusedDownloadAdapterButtons() throws Exception {
		Activity wode = MediaHost.wode();
		DownloadEntity d = new DownloadEntity();
		d.setId(602);
		d.setUrl(GameURL.URL + "files/media-602.mp4");
		d.setTitle("十一月新品");
		d.setZanTotal("1");
		d.setCommentTotal("0");
		NODownlodAdapter adapter = new NODownlodAdapter(new ArrayList<>(Arrays.asList(d)), wode);
		View row = adapter.getView(0, null, new ListView(wode));
		// imageView4 is 开始; clicking it brings up imageView42, the 暂停 button.
		row.findViewById(R.id.imageView4).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView42).getVisibility());
		row.findViewById(R.id.imageView42).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageView4).getVisibility());
	}

	/** A download row as MyDownloadMessage stores it when a download starts, left unfinished. */
	static void unfinished(Activity context, int id, String name) {
		// iswancheng "0" keeps done false, so the row stays on the unfinished page.
		Course c = new Course();
		c.setId(id);
		c.setName(name);
		c.setResource(GameURL.URL + "files/media-" + id + ".mp4");
		c.setIswancheng("0");
		c.setDmin("0");
		c.setAccomplish("0");
		DownloadEntity d = new DownloadEntity();
		d.setId(id);
		d.setUrl(c.getResource());
		// Stores the entity and the course together as one download row, the way a started
		// download is stored.
		DBoperation.add(context, d, c);
	}

	boolean done(String id) {
		// A missing row counts as not done.
		Course c = DBoperation.FinallById(org.robolectric.RuntimeEnvironment.getApplication(), id);
		return c != null && "1".equals(c.getIswancheng());
	}

	static ListView list(Activity downloads, int page) {
		// Each page's list is reached through its fragment's view, so that page must already have
		// been created.
		DowFragmentPagerAdapter pages = (DowFragmentPagerAdapter) ((ViewPager) downloads.findViewById(R.id.mViewPager)).getAdapter();
		return (ListView) pages.getItem(page).getView().findViewById(R.id.listView1);
	}
}

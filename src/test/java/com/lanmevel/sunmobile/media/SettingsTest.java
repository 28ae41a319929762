package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.LoginActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.download.FileDownloader;
import com.lanmevel.sunmobile.myself.MyClearCache;
import com.lanmevel.sunmobile.myself.MyFeedback;
import com.lanmevel.sunmobile.myself.MySet;
import com.lanmevel.sunmobile.view.AbSlidingButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import portal.Portal;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	Portal portal;

	@Before
	public void setUp() throws Exception { portal = Host.startPortal(); }

	@After
	public void tearDown() throws Exception { Host.stopPortal(portal); }

	/** 设置: the user's name, the wifi switch saved, the cache cleared, logout back to the login screen. */
	@Test
	public void settings() throws Exception {
		Activity set = MediaHost.menu(MediaHost.wode(), R.id.R7);
		assertTrue(set instanceof MySet);
		assertEquals(Host.USER, ((TextView) set.findViewById(R.id.userName)).getText().toString());
		AbSlidingButton wifi = (AbSlidingButton) set.findViewById(R.id.mSliderBtn);
		wifi.setChecked(false);
		assertFalse(set.getSharedPreferences("isWIFIs", Context.MODE_PRIVATE).getBoolean("isWIFI", true));
		DownloadsTest.unfinished(set, 600, "感冒药的用法");
		set.findViewById(R.id.fileclear).performClick();
		assertTrue(MediaHost.toast("缓存已清空完成"));
		assertEquals("0B", ((TextView) set.findViewById(R.id.textView11)).getText().toString());
		assertFalse(set.getDatabasePath("lanmevel.db").exists());
		set.findViewById(R.id.button1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		Intent login = MediaHost.next(set);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertTrue(portal.tokens.isEmpty());
		assertTrue(set.getSharedPreferences("sunUser", Context.MODE_PRIVATE).getAll().isEmpty());
	}

	/** 修改密码 from 设置: a wrong old password is refused and the fields emptied; the right one changes it and asks for a new login. */
	@Test
	public void changePassword() throws Exception {
		Activity set = MediaHost.menu(MediaHost.wode(), R.id.R7);
		set.findViewById(R.id.xiugaimima).performClick();
		Activity change = Host.launch(MediaHost.next(set));
		type(change, "111111", "654321", "654321");
		assertTrue(MediaHost.toast("原密码不正确"));
		assertEquals("", ((EditText) change.findViewById(R.id.edt_new)).getText().toString());
		type(change, Host.PASSWORD, "654321", "654321");
		assertEquals(LoginActivity.class.getName(), MediaHost.next(change).getComponent().getClassName());
		assertEquals("654321", portal.user(1).get("password").getAsString());
		assertTrue(portal.requested.stream().noneMatch(a -> a.contains("654321") || a.contains("updPassword.action?")));
		assertNotNull(Host.login(Host.USER, "654321"));
	}

	static void type(Activity change, String old, String now, String again) {
		((EditText) change.findViewById(R.id.edt_old)).setText(old);
		((EditText) change.findViewById(R.id.edt_new)).setText(now);
		((EditText) change.findViewById(R.id.edt_renew)).setText(again);
		change.findViewById(R.id.bt_submit).performClick();
	}

	/** 关于 from the personal menu shows the app's version. */
	@Test
	public void about() throws Exception {
		Activity about = MediaHost.menu(MediaHost.wode(), R.id.R8);
		String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
		assertEquals("当前版本：" + version, ((TextView) about.findViewById(R.id.about)).getText().toString());
	}

	/** MyFeedback (nothing starts it): the text is stored and the portal's message shown. */
	@Test
	public void feedback() throws Exception {
		Host.login();
		Activity feedback = Host.launch(MyFeedback.class, new Intent());
		((EditText) feedback.findViewById(R.id.edittext)).setText("视频能倍速播放吗");
		feedback.findViewById(R.id.tv_submit).performClick();
		assertTrue(MediaHost.toast("感谢您的反馈"));
		assertTrue(feedback.isFinishing());
		assertEquals("视频能倍速播放吗", portal.table("feedbacks").get(0).getAsJsonObject().get("content").getAsString());
	}

	/** MyClearCache (nothing starts it): its button clears the caches; its options clear the picture cache older than their months, or all of it. */
	@Test
	public void clearCacheScreen() throws Exception {
		Host.login();
		Activity clear = Host.launch(MyClearCache.class, new Intent());
		clear.findViewById(R.id.clear_cache_bt).performClick();
		assertTrue(MediaHost.toast("缓存已清空完成"));

		File cache = new File(FileDownloader.mWorkDir + "download/cache_images");
		long twoMonthsAgo = System.currentTimeMillis() - 61L * 24 * 3600 * 1000;
		for (String name : new String[] {"a/1.jpg", "a/2.jpg"}) {
			File f = new File(cache, name);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), new byte[] {1});
			f.setLastModified(twoMonthsAgo);
		}
		option(Host.launch(MyClearCache.class, new Intent()), 2); // 3 months: kept
		assertTrue(new File(cache, "a/2.jpg").exists());
		option(Host.launch(MyClearCache.class, new Intent()), 0); // 1 month: gone
		assertFalse(cache.exists());
		new File(cache, "a").mkdirs();
		Files.write(new File(cache, "a/3.jpg").toPath(), new byte[] {1});
		option(Host.launch(MyClearCache.class, new Intent()), 3); // all
		assertFalse(cache.exists());
	}

	static void option(Activity clear, int index) {
		ListView options = (ListView) clear.findViewById(R.id.clear_cache_lv);
		options.getAdapter().getView(index, null, options).performClick();
	}
}

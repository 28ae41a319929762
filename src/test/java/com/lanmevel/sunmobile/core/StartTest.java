/*
 * Covers what SplashActivity starts next. It starts GuideActivity while first_pref's isFirstIn
 * flag has not been cleared, and otherwise starts LoginActivity after asking the portal for the
 * newest version. The tests steer that version answer by changing the portal's apkversion table,
 * its file store or GameURL.URL. guideSeen writes the flag directly so a test can skip the guide.
 * Each launch is judged only by the next intent the splash starts, named by Steps.screen.
 */
package com.lanmevel.sunmobile.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ProgressBar;

import com.lanmevel.sunmobile.GuideActivity;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.SplashActivity;
import com.lanmevel.sunmobile.util.GameURL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The first launch through the guide, a later launch through the version check and the self-update. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void firstLaunchShowsTheGuideThenLaterLaunchesCheckTheVersion() throws Exception {
		SplashActivity splash = Host.launch(SplashActivity.class, new Intent());
		Intent next = Host.nextStarted(splash);
		// With no isFirstIn flag written yet, the splash starts the guide.
		assertEquals("GuideActivity", Steps.screen(next));
		GuideActivity guide = (GuideActivity) Host.launch(next);
		((ViewPager) guide.findViewById(R.id.viewpager)).setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		guide.findViewById(R.id.iv_start_weibo).performClick();
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(guide)));

		// the guide is seen: the next launch asks the portal for the newest version (none newer) and goes on
		GameURL.isapp = true;
		splash = Host.launch(SplashActivity.class, new Intent());
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(splash)));
		assertFalse(GameURL.isapp);
	}

	@Test
	public void newerVersionIsDownloadedAndItsSignatureChecked() throws Exception {
		// Raising the stored code to "2" makes the portal's newest version count as newer, which
		// brings up the upgrade dialog.
		portal.table("apkversion").get(0).getAsJsonObject().addProperty("code", "2");
		portal.table("apkversion").get(0).getAsJsonObject().addProperty("message", "发现新版本2.0");
		guideSeen();
		SplashActivity splash = Host.launch(SplashActivity.class, new Intent());
		// The version answer arrives asynchronously, so the dialog is awaited.
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本升级提示", Shadow.title(ask));
		assertEquals("发现新版本2.0", Shadow.message(ask));
		// Accepting starts the download; idling brings up the progress dialog.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		Dialog progress = ShadowDialog.getLatestDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.progressBar1);
		Intent next = Host.nextStarted(splash);
		// the portal's file is no package signed like the app: it is refused, and the app goes on
		assertEquals(100, bar.getProgress());
		assertEquals("安装包校验失败", Steps.toast());
		assertFalse(progress.isShowing());
		assertEquals("LoginActivity", Steps.screen(next));
	}

	@Test
	public void cancelledUpgradeGoesOn() throws Exception {
		portal.table("apkversion").get(0).getAsJsonObject().addProperty("code", "2");
		guideSeen();
		SplashActivity splash = Host.launch(SplashActivity.class, new Intent());
		assertTrue(Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		// Declining the upgrade still leads on to the login screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(splash)));
	}

	/** The splash goes on whatever the version answer: a failure code, an answer without a code, no answer. */
	@Test
	public void failedVersionAnswersGoOn() throws Exception {
		guideSeen();
		String base = GameURL.URL;
		GameURL.URL = base + "elsewhere/"; // no such endpoint: code -1
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(Host.launch(SplashActivity.class, new Intent()))));

		// The version path under files/ now serves an empty JSON object, so the answer parses but
		// carries no code.
		portal.store.getAsJsonObject("files").addProperty("interfaceapi/apkversion/apkversion!getNewestAPK.action", "{}");
		GameURL.URL = base + "files/"; // a JSON object without a code
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(Host.launch(SplashActivity.class, new Intent()))));

		GameURL.URL = base;
		// With the only row removed, the portal has no version to report.
		portal.table("apkversion").remove(0); // no version of the type
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(Host.launch(SplashActivity.class, new Intent()))));

		// With the portal stopped, the splash gets no answer at all.
		portal.stop(); // no answer at all
		assertEquals("LoginActivity", Steps.screen(Host.nextStarted(Host.launch(SplashActivity.class, new Intent()))));
	}

	static void guideSeen() {
		// commit writes synchronously, so the next launch already reads isFirstIn as false.
		RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/**
	 * String.valueOf turns a null title or message into "null" instead of throwing.
	 */
	static class Shadow {
		static String title(AlertDialog d) {
			return String.valueOf(org.robolectric.Shadows.shadowOf(d).getTitle());
		}

		static String message(AlertDialog d) {
			return String.valueOf(org.robolectric.Shadows.shadowOf(d).getMessage());
		}
	}
}

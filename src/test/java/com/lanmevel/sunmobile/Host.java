/*
 * startPortal resets the static app state and points GameURL.URL at a new portal. launch drives
 * screens through Robolectric's lifecycle, and waitFor and settle advance the main looper until a
 * condition holds or all is quiet. settle reads the HTTP client's executor through reflection, so
 * requests still queued or running count as unfinished work. A test should begin with startPortal
 * and end with stopPortal, which drains requests before stopping.
 */
package com.lanmevel.sunmobile;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.util.GameURL;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import portal.Portal;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part shared by the start and the tests: the portal stand-in, the device, launching screens as Android
 * would and letting time pass until the app has done what it does in the background.
 */
public class Host {
	/** The seed user of the portal stand-in. */
	public static final String USER = "13800000001", PASSWORD = "123456";

	/** Starts a fresh portal stand-in (its store loaded anew from the seed files) and points the app at it. */
	public static Portal startPortal() throws Exception {
		// the app's statics that outlive a test (the current project, the header's last page, pictures picked), as a new start has them
		Data.photoList.clear();
		Data.lt.clear();
		Data.ltstr.clear();
		GameURL.projectId1 = 0;
		GameURL.projectName = "";
		GameURL.myselfId = -1;
		Portal portal = new Portal();
		// The portal picks its own address on start; it is assigned here before any screen is
		// launched in the test.
		GameURL.URL = portal.start();
		// the device's identity, which a real device has and Robolectric leaves empty
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
		return portal;
	}

	/** Creates, starts and resumes a screen the way Android does for the intent. */
	public static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Launches the screen the intent names. */
	public static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class comes from the intent's explicit component; an implicit intent has no
		// component, and getComponent() then returns null.
		return launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	/** Lets the main looper run (50 ms of app time a round) until the condition holds; fails after about 30 s. */
	public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		// 1500 rounds of 50 ms make 75 s of app time; the 30 s in the message comes from the 20 ms
		// real sleep per round.
		for (int i = 0; i < 1500; i++) {
			ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) return true;
			Thread.sleep(20);
		}
		throw new AssertionError("the app did not get there within 30 s");
	}

	/**
	 * Lets the app's requests to the portal finish and their answers run (an answer that changes nothing one can wait
	 * for): at least a second of app time, then until no request is in flight and the main looper is idle a few rounds.
	 */
	public static void settle() throws Exception {
		settle(20);
	}

	/** Stops the test's portal once the requests still in flight have finished, so that no answer runs in the next test. */
	public static void stopPortal(Portal portal) throws Exception {
		// minRounds 0 drops the one-second minimum, so only the quiet streak is needed before the
		// portal stops.
		settle(0);
		portal.stop();
	}

	private static void settle(int minRounds) throws Exception {
		// The field is read through reflection with access checks lifted; its task counts show
		// whether any request is still pending.
		java.lang.reflect.Field f = com.cyrerio.util.http.LXH_HttpClient.class.getDeclaredField("EXECUTOR");
		f.setAccessible(true);
		java.util.concurrent.ThreadPoolExecutor http = (java.util.concurrent.ThreadPoolExecutor) f.get(null);
		// One-element arrays let the lambda keep its counters across rounds.
		int[] rounds = {0}, quiet = {0};
		waitFor(() -> {
			boolean idle = http.getTaskCount() == http.getCompletedTaskCount() && ShadowLooper.shadowMainLooper().isIdle();
			quiet[0] = idle ? quiet[0] + 1 : 0;
			// Needs more than minRounds rounds and a streak of over five idle rounds, and any busy
			// round resets the streak. With settle(20), that is at least 21 rounds, about 1050 ms
			// of app time.
			return ++rounds[0] > minRounds && quiet[0] > 5;
		});
	}

	/** Waits for the screen to start another one and returns that intent. */
	public static Intent nextStarted(Activity screen) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the assignment inside the
		// condition keeps the intent that made it true.
		waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Logs the seed user in through the login screen, as a user does; returns the screen it opens (MainActivity). */
	public static Intent login() throws Exception {
		return login(USER, PASSWORD);
	}

	/**
	 * Launches a fresh login screen with an empty intent and returns the intent it starts. If a
	 * login starts nothing, nextStarted throws an AssertionError after the wait.
	 */
	public static Intent login(String user, String password) throws Exception {
		LoginActivity login = launch(LoginActivity.class, new Intent());
		if (login.isFinishing()) return nextStarted(login); // already logged in: it goes on to MainActivity by itself
		((EditText) login.findViewById(R.id.username)).setText(user);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
		return nextStarted(login);
	}
}

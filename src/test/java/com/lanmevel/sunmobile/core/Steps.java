/*
 * Shared steps for the core tests. They log in to MainActivity, switch its tabs, open header
 * popups and search, follow the screens that get started and hand their results back. Tab screens
 * are hosted inside MainActivity, and starts from a hosted screen are recorded on its parent, so
 * next, started, follow and result all go through getParent. follow records each launched screen's
 * intent in startedWith, and result needs that entry to deliver the result, so a screen handed
 * back must have been launched through follow. Most steps drain the main looper so that work
 * posted by a click has run before the caller looks.
 */
package com.lanmevel.sunmobile.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import static org.robolectric.Shadows.shadowOf;

/** The core area's test steps: the main screen after the login, its tabs, the header's popups, what a screen started. */
class Steps {
	/** Logs the seed user in; returns the main screen with its 我的 tab. */
	static MainActivity main() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, Host.login());
		// Drains posted work so the first tab exists before the caller looks it up.
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Taps the bottom tab and returns the screen it hosts under id ("wode", "xuexi", "cepin", "shequ"). */
	static Activity tab(MainActivity main, int tabId, String id) {
		main.findViewById(tabId).performClick();
		// getActivity returns null for a key with no activity, for example a tab that was
		// discarded.
		ShadowLooper.idleMainLooper();
		return main.getLocalActivityManager().getActivity(id);
	}

	/** The screen the activity (or, for a tab, its main screen) starts next; null when it starts none. */
	static Intent next(Activity a) throws Exception {
		return Host.nextStarted(a.getParent() != null ? a.getParent() : a);
	}

	/** Everything the activity (or its main screen) has started so far, oldest first. */
	static List<Intent> started(Activity a) {
		Activity on = a.getParent() != null ? a.getParent() : a;
		List<Intent> all = new ArrayList<Intent>();
		// Each getNextStartedActivity call removes the most recent start, so inserting at index 0
		// builds the list oldest first; the starts are consumed.
		for (Intent i; (i = shadowOf(on).getNextStartedActivity()) != null; ) all.add(0, i);
		return all;
	}

	static String screen(Intent i) {
		// Drops a leading dot from the short class name; for example, ".LoginActivity" gives
		// "LoginActivity".
		return i == null ? null : i.getComponent().getShortClassName().replaceFirst("^\\.", "");
	}

	/** Taps the header view and returns the popup it opens. */
	static PopupWindow popup(View headerView) {
		headerView.performClick();
		ShadowLooper.idleMainLooper();
		// The latest popup of the whole application is taken, so the click must be the one that
		// opened it.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Types the words into the header's search box of the tab screen and starts the search. */
	static void search(Activity tab, String words) {
		EditText box = (EditText) popup(tab.findViewById(R.id.imageView5)).getContentView().findViewById(R.id.edittext);
		box.setText(words);
		// Acts as the keyboard's search key, the action the box reacts to.
		box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
		ShadowLooper.idleMainLooper();
	}

	/** The intent each screen was started with, to hand its result back. */
	static final Map<Activity, Intent> startedWith = new WeakHashMap<Activity, Intent>();

	/** Launches the screen the activity (a tab: its main screen) started next, which must be of the class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
		Intent i = next(from);
		// The failure message names the intent that was started instead, or null.
		if (i == null || !i.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(screen.getSimpleName() + " not started but " + i);
		T t = Host.launch(screen, i);
		startedWith.put(t, i);
		return t;
	}

	/** Hands the result of the finished screen back to the one (a tab: its main screen) that started it, as Android does. */
	static void result(Activity to, Activity finished) {
		if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " not finished");
		Activity on = to.getParent() != null ? to.getParent() : to;
		// Pause, result, resume is the order Android uses when returning to an activity, so the
		// receiver handles the result as it would in the app.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(on);
		shadowOf(on).receiveResult(startedWith.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(on);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the list shows at least n rows. */
	static ListView rows(View list, int n) throws Exception {
		ListView lv = (ListView) list;
		// This step only waits; callers that need an exact count assert it themselves.
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n);
		return lv;
	}

	/** Taps row i of the list like a user. */
	static void tap(ListView lv, int i) {
		// Passes the row view the adapter builds and uses i as both position and id, so a listener
		// reading either sees real values.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		ShadowLooper.idleMainLooper();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String pref(String file, String key) {
		// A missing key reads as the empty string.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
	}
}

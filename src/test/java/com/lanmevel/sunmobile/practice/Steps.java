/*
 * Shared steps of the practice tests, built on Robolectric: open() logs in and reaches the 测评 tab,
 * and the rest tap, wait and read as a user would. Moving between screens keeps a fixed order. An
 * action starts a screen, and follow launches it from the recorded intent and stores that intent.
 * Once the screen has finished, result pauses its starter, delivers the code and data under that
 * intent, and resumes it. The started map and the main field are the only state, and as statics
 * they outlive single tests.
 */
package com.lanmevel.sunmobile.practice;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.ProjectList;
import com.lanmevel.sunmobile.practice.adapter.TabFragmentPagerAdapter;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import portal.Portal;

import static org.robolectric.Shadows.shadowOf;

/** The practice tab's test steps: from the login to the 测评 tab, its lists, the screens they open and the results they hand back. */
class Steps {
	/** The intent each screen was started with, to hand its result back. */
	static final Map<Activity, Intent> started = new WeakHashMap<>();
	/** The main screen of the last open(). */
	static MainActivity main;

	/** Logs the seed user in and opens the 测评 tab; returns AppraisalActivity. */
	static AppraisalActivity open() throws Exception {
		// the app's statics that outlive a test: the question shown, the answered ones
		ExaminationIndexActivity.position = 0;
		// Both are cleared before the login, so no exam screen of this test sees values left by an
		// earlier one.
		ExaminationIndexActivity.jdMap.clear();
		main = Host.launch(MainActivity.class, Host.login());
		// lin__appraisal switches the main screen to its cepin tab. Idling builds that hosted
		// activity, so the lookup below finds it.
		main.findViewById(R.id.lin__appraisal).performClick();
		ShadowLooper.idleMainLooper();
		return (AppraisalActivity) main.getLocalActivityManager().getActivity("cepin");
	}

	/** Taps the nav item of tab 0 (exams), 1 (surveys) or 2 (training) and waits until its list holds rows. */
	static ListView page(AppraisalActivity a, int tab) throws Exception {
		((RadioGroup) a.findViewById(R.id.rg_nav_content)).getChildAt(tab).performClick();
		ShadowLooper.idleMainLooper();
		// Only one row is awaited, so callers that need more rows wait again with rows and a
		// larger count.
		return rows(fragment(a, tab).getView().findViewById(R.id.mlv_articleListView), 1);
	}

	static android.support.v4.app.Fragment fragment(AppraisalActivity a, int tab) {
		// The fragment is taken from the pager's adapter, and callers read its view, so the tab
		// should have been shown first.
		return ((TabFragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.mViewPager)).getAdapter()).getItem(tab);
	}

	/** Picks the project in the header's project switch. */
	static void project(AppraisalActivity a, int id) throws Exception {
		a.findViewById(R.id.forum_title).performClick();
		ShadowLooper.idleMainLooper();
		// The project grid sits in the popup the title click opened. It is filled by an answer, so
		// its rows are awaited.
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.public_head_gv);
		Host.waitFor(() -> grid.getAdapter().getCount() > 0);
		// Items are matched by project id. If no id matches, nothing is clicked and the lists keep
		// their current project.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			if (((ProjectList) grid.getAdapter().getItem(i)).getId() == id) grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Pauses and resumes the main screen with its tabs, as leaving the app and coming back does. */
	static void resume() {
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		// Only the pause and resume callbacks are replayed; no stop or restart is sent. Idling
		// afterwards runs whatever resuming posted.
		in.callActivityOnPause(main);
		in.callActivityOnResume(main);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the list holds at least n rows. */
	static ListView rows(View list, int n) throws Exception {
		ListView lv = (ListView) list;
		// The adapter can still be null before the first answer, so it is checked before its
		// count.
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= n);
		return lv;
	}

	/** Pulls the list up past its end, as a user does to load the next page. */
	static void pullUp(View list) throws Exception {
		// footerLoading is private, so it is invoked by reflection. The list's parent must be that
		// AbPullToRefreshView, or invoke throws.
		Method m = AbPullToRefreshView.class.getDeclaredMethod("footerLoading");
		m.setAccessible(true);
		m.invoke(list.getParent());
	}

	/** Taps row i of the list like a user. */
	static void tap(ListView lv, int i) {
		// The row view is drawn fresh for the click. Idling runs what the click posts, such as a
		// screen start.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the view with the id in row i (a row button). */
	static void tap(ListView lv, int i, int id) {
		// Unlike the row tap, this does not idle the looper.
		lv.getAdapter().getView(i, null, lv).findViewById(id).performClick();
	}

	/** The blank i of the fill-in list shown. */
	static EditText blank(Activity a, int i) {
		ListView lv = (ListView) a.findViewById(R.id.tra_tk_lv);
		// Each call inflates a new row for blank i, so two calls return two different EditText
		// views.
		return (EditText) lv.getAdapter().getView(i, null, lv).findViewById(R.id.ex_tk_content);
	}

	/** Types into the blanks of the fill-in list shown (null: leaves that one). */
	static void type(Activity a, String... blanks) {
		// Positions given as null are skipped, so type(e, null, x) changes only the second blank.
		for (int i = 0; i < blanks.length; i++) if (blanks[i] != null) blank(a, i).setText(blanks[i]);
	}

	/** Launches the screen the activity (a tab: its parent) started next, which must be of the class. */
	static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
		// A hosted tab starts screens through its parent, so the intent is read there.
		Intent i = Host.nextStarted(from.getParent() != null ? from.getParent() : from);
		// A missing or different screen fails at once, naming what was started instead.
		if (i == null || !i.getComponent().getClassName().equals(screen.getName())) throw new AssertionError(screen.getSimpleName() + " not started but " + i);
		T t = Host.launch(screen, i);
		// The intent is stored so that result can deliver the finished screen's answer under the
		// same request.
		started.put(t, i);
		return t;
	}

	/** Hands the result the finished screen set back to the screen (a tab: its parent) that started it. */
	static void result(Activity to, Activity finished) {
		// The screen must already have called finish. Its result code and data are read from its
		// shadow.
		if (!finished.isFinishing()) throw new AssertionError(finished.getClass().getSimpleName() + " not finished");
		// A tab's results go to its parent, just as its starts did.
		to = to.getParent() != null ? to.getParent() : to;
		// as Android does: the screen is paused while the other one shows, gets the result, then resumes
		Instrumentation in = InstrumentationRegistry.getInstrumentation();
		in.callActivityOnPause(to);
		// started.get gives null for a screen that was not launched through follow.
		shadowOf(to).receiveResult(started.get(finished), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		in.callActivityOnResume(to);
		ShadowLooper.idleMainLooper();
	}

	/** Waits until the view shows the text. */
	static boolean shows(Activity a, int id, String text) throws Exception {
		// Returns whether the text appeared before Host.waitFor gave up, so callers wrap it in
		// assertTrue.
		return Host.waitFor(() -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
	}

	/** Taps 确定 in the dialog shown last and returns its message. */
	static String confirm() {
		Dialog d = ShadowDialog.getLatestDialog();
		// The message is read before the click, since the click may dismiss the dialog.
		String text = ((TextView) d.findViewById(R.id.tv_main_context)).getText().toString();
		// xjph_localList2 is the button this dialog uses for 确定.
		d.findViewById(R.id.xjph_localList2).performClick();
		return text;
	}

	/** The row of the portal's table whose field has the value, or null. */
	static JsonObject row(Portal portal, String table, String field, Object value) {
		// Values are compared as strings, so the int 301 matches a stored number or string. A row
		// without the field makes get return null and the scan throw.
		for (JsonElement e : portal.table(table))
			if (e.getAsJsonObject().get(field).getAsString().equals(String.valueOf(value))) return e.getAsJsonObject();
		// Only the first match is returned, and null when nothing matches.
		return null;
	}
}

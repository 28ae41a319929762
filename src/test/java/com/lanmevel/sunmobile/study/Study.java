/*
 * Shared steps for the study tests, built on Robolectric shadows. main resets static Data flags
 * and logs in; open switches to the study tab; page and rows wait until a list is filled; tap
 * clicks rows or their buttons; pull triggers the list's refresh or paging. The steps are meant to
 * be used in order: an activity started for a result is picked up with started, launched with
 * Host.launch, and its result handed back with back.
 */
package com.lanmevel.sunmobile.study;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.comm.Data;
import com.lanmevel.sunmobile.view.AbPullToRefreshView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** The study tab's test steps: from the login to the 学习 tab, its pages, rows, and the screens they start for a result. */
class Study {
	/** Logs the seed user in (like/comment marks as after a fresh start); returns MainActivity. */
	static MainActivity main() throws Exception {
		// These are static fields, so values set by an earlier test could otherwise carry over
		// into this login.
		Data.CZZAN = -1;
		Data.CZPL = false;
		Data.isZan = false;
		return Host.launch(MainActivity.class, Host.login());
	}

	/** Logs in and opens the 学习 tab. */
	static StudyActivity open() throws Exception {
		MainActivity main = main();
		main.findViewById(R.id.lin__study).performClick();
		// The tab's activity is hosted by MainActivity's LocalActivityManager under the id
		// "xuexi".
		StudyActivity study = (StudyActivity) main.getLocalActivityManager().getActivity("xuexi");
		// Running the main looper lets the work posted by the tab switch finish before the tab is
		// used.
		ShadowLooper.idleMainLooper();
		return study;
	}

	/** Searches from the header of the tab's page as a user does; returns the result screen. */
	static SeekActivity search(StudyActivity study, String text) throws Exception {
		page(study, 0);
		study.findViewById(R.id.imageView5).performClick();
		// The search field sits in the popup window opened by imageView5, not in the activity's
		// own views.
		EditText edit = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edittext);
		edit.setText(text);
		// Calling onEditorAction with IME_ACTION_SEARCH runs the same listener as the keyboard's
		// search key.
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return (SeekActivity) Host.launch(Host.nextStarted(study));
	}

	/** Shows the tab's page and waits until its list holds rows. */
	static ListView page(StudyActivity study, int tab) throws Exception {
		((ViewPager) study.findViewById(R.id.mViewPager)).setCurrentItem(tab);
		ShadowLooper.idleMainLooper();
		// The ViewPager switch is settled by idling the main looper before the tab's fragment view
		// is read.
		return rows(fragment(study, tab).getView().findViewById(R.id.mlv_articleListView));
	}

	static Fragment fragment(StudyActivity study, int tab) {
		// The fragment comes from the pager's own adapter by position, so tab numbers follow the
		// adapter's order.
		return ((StudyActivity.TabFragmentPagerAdapter) ((ViewPager) study.findViewById(R.id.mViewPager)).getAdapter()).getItem(tab);
	}

	/**
	 * The cast is unchecked, so the caller's assigned type must match the view; a list that never
	 * gets rows leaves the wait to Host.waitFor.
	 */
	static <T extends android.widget.AdapterView<?>> T rows(View list) throws Exception {
		@SuppressWarnings("unchecked") T lv = (T) list;
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** Taps row i of a list. */
	static void tap(android.widget.AdapterView<?> lv, int i) {
		// A fresh row view built with a null convertView is passed as the clicked view, with both
		// position and id set to i.
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Taps a button of row i (the adapter binds its listeners to the row's views). */
	static void tap(ListView lv, int i, int button) {
		// The fresh view from getView is clicked directly, which works only because the listeners
		// are bound in getView.
		lv.getAdapter().getView(i, null, lv).findViewById(button).performClick();
	}

	/** Pulls the list down (refresh) or up (next page), as the view does when the finger is lifted far enough. */
	static void pull(View page, boolean down) throws Exception {
		AbPullToRefreshView v = page.findViewById(R.id.mAbPullToRefreshView);
		// The pull actions are private methods of AbPullToRefreshView, so they are called through
		// reflection with setAccessible.
		Method m = AbPullToRefreshView.class.getDeclaredMethod(down ? "headerRefreshing" : "footerLoading");
		m.setAccessible(true);
		m.invoke(v);
	}

	/** The screen the activity started for a result (waiting for it). */
	static ShadowActivity.IntentForResult started(Activity a) throws Exception {
		// The one-element array lets the lambda store the result it finds while waiting.
		ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
		Host.waitFor(() -> (r[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
		// The same start is also recorded as a plain start, so those records are drained up to the
		// matching intent; otherwise a later Host.nextStarted could return this start again.
		for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null && !i.filterEquals(r[0].intent); ) ; // the plain record of the same start
		return r[0];
	}

	/** Hands what the finished screen set back to the activity that started it. */
	static void back(Activity caller, ShadowActivity.IntentForResult req, Activity done) {
		// The caller receives the finished screen's result code and intent for its original
		// request, and idling the looper lets its onActivityResult work run.
		shadowOf(caller).receiveResult(req.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
		ShadowLooper.idleMainLooper();
	}
}

/*
 * Shared steps for the community tests: log in and reach the community tab hosted inside
 * MainActivity, pick a page of its ViewPager, bind list rows, read texts, and follow the intents
 * that screens start. Robolectric records a started screen as an intent on a shadow without
 * launching it. next finds that intent and go launches it through Host.launch after checking its
 * target. Tests chain the steps as open, page, row, a click, next, then go; giveBack replays a
 * finished screen's result to the screen that started it.
 */
package com.lanmevel.sunmobile.community;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;



import static org.robolectric.Shadows.shadowOf;

/** The community tab's test steps: from the login to the 社区 tab, its two pages, rows, screens started and the store. */
class Shequ {
	/** Logs the seed user in and opens the 社区 tab; returns CommunityActivity. */
	static CommunityActivity open() throws Exception {
		// MainActivity hosts its tabs as local activities, so the community screen is fetched from
		// its LocalActivityManager by the id "shequ" once the tab click has created it.
		MainActivity main = Host.launch(MainActivity.class, Host.login());
		main.findViewById(R.id.lin__community).performClick();
		CommunityActivity c = (CommunityActivity) main.getLocalActivityManager().getActivity("shequ");
		// Runs what the tab click posted to the main looper, so the tab's views exist before page
		// looks them up.
		ShadowLooper.idleMainLooper();
		return c;
	}

	/** The list of tab 0 (同学圈) or 1 (问吧), shown by tapping its tab, once it holds more than min rows. */
	static ListView page(CommunityActivity c, int tab, int min) throws Exception {
		((android.view.ViewGroup) c.findViewById(R.id.rg_nav_content)).getChildAt(tab).performClick();
		// Lets the tab click's page switch run before the pager's adapter is read.
		ShadowLooper.idleMainLooper();
		CommunityActivity.TabFragmentPagerAdapter a = (CommunityActivity.TabFragmentPagerAdapter) ((android.support.v4.view.ViewPager) c.findViewById(R.id.mViewPager)).getAdapter();
		View root = (tab == 0 ? a.getCircleFragment() : a.getAskFragment()).getView();
		// Both pages use the id mlv_articleListView, so the lookup starts from the chosen
		// fragment's own view.
		ListView lv = (ListView) root.findViewById(R.id.mlv_articleListView);
		// min is exclusive: with min 1 this returns at two rows or more; a null adapter means the
		// portal has not answered yet.
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > min);
		return lv;
	}

	/** Row i of a list, bound as the list binds it. */
	static View row(ListView lv, int i) {
		// A new view on every call (convertView null), bound by the list's own adapter, so it
		// shows the data at that moment and clicks on it run the adapter's listeners.
		return lv.getAdapter().getView(i, null, lv);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The screen started next by the activity, its parent (a tab) or, for adapters that start with NEW_TASK, the app. */
	static Intent next(Activity a) throws Exception {
		Intent[] n = new Intent[1];
		// Waits until the activity, then its parent tab host, then the application has a started
		// intent, taking the first one found; getNextStartedActivity removes what it returns, so
		// each intent is handed out once.
		Host.waitFor(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null
				|| a.getParent() != null && (n[0] = shadowOf(a.getParent()).getNextStartedActivity()) != null
				|| (n[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return n[0];
	}

	/** Launches the screen the intent names, checking that it is the expected one. */
	static <T extends Activity> T go(Intent i, Class<T> screen) {
		// Compares fully qualified class names; an intent with no component throws
		// NullPointerException here.
		if (!screen.getName().equals(i.getComponent().getClassName())) throw new AssertionError(i.getComponent().getClassName());
		return Host.launch(screen, i);
	}

	/** Hands the result the screen finished with back to the one that started it with the intent. */
	static void giveBack(Intent started, Activity from, Activity to) {
		// The result code and data the finishing screen set are delivered to the starting screen,
		// matched to the intent it was started with.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}

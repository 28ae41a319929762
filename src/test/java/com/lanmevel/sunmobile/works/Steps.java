/*
 * Drives the app from a fresh login to one activity's page and on to its works screens, so that
 * each works test can start from there. activityPage goes from MainActivity through the study tab
 * to the activity's page. open follows a button of that page to the screen it starts. page and
 * rows reach a showcase tab's list, and row draws one item. The helpers assert each intent they
 * follow, so a wrong turn fails at that step.
 */
package com.lanmevel.sunmobile.works;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.study.ActivitiesInfoActivity;
import com.lanmevel.sunmobile.study.StudyActivity;
import com.lanmevel.sunmobile.study.WorksShowActivity;

import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The works tests' steps: from the login through 学习 / 精彩活动 to an activity's page, its works screens, rows. */
class Steps {
	/** Logs the seed user in, opens 学习, its 精彩活动 page and the first activity (新人风采大赛, id 100). */
	static ActivitiesInfoActivity activityPage() throws Exception {
		MainActivity main = Host.launch(MainActivity.class, Host.login());
		main.findViewById(R.id.lin__study).performClick();
		// The study tab's activity is fetched from MainActivity's local activity manager under the
		// id "xuexi", and only after the click above.
		StudyActivity study = (StudyActivity) main.getLocalActivityManager().getActivity("xuexi");
		// Runs the work posted on the main looper so the study screen's views exist before the
		// pager is looked up.
		ShadowLooper.idleMainLooper();
		ViewPager pager = (ViewPager) study.findViewById(R.id.mViewPager);
		// Page index 2 is the third page of the pager. The idle after it lets that page's fragment
		// build its view before getView is read.
		pager.setCurrentItem(2);
		ShadowLooper.idleMainLooper();
		Fragment page = ((StudyActivity.TabFragmentPagerAdapter) pager.getAdapter()).getItem(2);
		ListView lv = rows(page.getView());
		// The row is built by the adapter itself with no view to reuse and clicked as position 0
		// with id 0, so the list's item listener handles it as a tap on the first activity.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent next = Host.nextStarted(main);
		assertNotNull(next);
		return Host.launch(ActivitiesInfoActivity.class, next);
	}

	/** Taps a button of the activity page and opens the screen it starts. */
	static <T extends Activity> T open(ActivitiesInfoActivity info, int button, Class<T> screen) throws Exception {
		info.findViewById(button).performClick();
		Intent next = Host.nextStarted(info);
		// The check compares class names, so a button that starts any other screen fails here
		// rather than at launch.
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return Host.launch(screen, next);
	}

	/** The list of the showcase's page (0 newest, 1 hottest), once it holds rows. */
	static ListView page(WorksShowActivity show, int tab) throws Exception {
		ViewPager pager = (ViewPager) show.findViewById(R.id.mViewPager);
		WorksShowActivity.TabFragmentPagerAdapter a = (WorksShowActivity.TabFragmentPagerAdapter) pager.getAdapter();
		// Tab 0 gives the newest-works fragment; any other value gives the hottest.
		Fragment f = tab == 0 ? a.getWorksNewFragment() : a.getWorksHotFragment();
		return rows(f.getView());
	}

	static ListView rows(View page) throws Exception {
		ListView lv = (ListView) page.findViewById(R.id.mlv_articleListView);
		// The list is returned only once its adapter is set and holds at least one row. A list
		// still loading from the portal would otherwise look empty.
		Host.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		return lv;
	}

	/** Row i of a list as the list would show it. */
	static View row(ListView lv, int i) {
		// With null as the view to reuse, every call builds a new View, so two calls for the same
		// row give two different objects.
		return lv.getAdapter().getView(i, null, lv);
	}
}

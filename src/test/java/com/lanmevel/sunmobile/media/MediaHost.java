/*
 * Drives the app from login to the screens the media tests need, and returns each started activity
 * so a test can go on from it. wode waits for the main screen's embedded 我的 activity. menu opens
 * the header popup and launches the intent it started. player chains menu, the collection list,
 * the course intro and its play row. Each step launches the intent the previous screen started, so
 * the calls must run in this order on the same screen objects.
 */
package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevel.sunmobile.entity.MyCollectList;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The ways into this area's screens, as a user takes them after logging in. */
class MediaHost {
	/** Logs the seed user in and returns the 我的 tab the main screen lands on. */
	static Activity wode() throws Exception {
		MainActivity main = (MainActivity) Host.launch(Host.login());
		// The tab's activity may not exist yet right after launch, so reading it before this wait
		// could give null.
		Host.waitFor(() -> main.getLocalActivityManager().getActivity("wode") != null);
		return main.getLocalActivityManager().getActivity("wode");
	}

	/** Opens the header's personal menu on the screen and taps the row; returns the screen it starts. */
	static Activity menu(Activity screen, int row) throws Exception {
		screen.findViewById(R.id.imageView3).performClick();
		// The popup is read as the application's latest one, so it must be taken right after the
		// click that opened it.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pw.getContentView().findViewById(row).performClick();
		return Host.launch(Host.nextStarted(screen));
	}

	/** From the 我的 tab: 收藏 → the collected course 100 (a video) → its intro → play; returns the player. */
	static Activity player(Activity wode) throws Exception {
		Activity collect = menu(wode, R.id.R1);
		ListView list = (ListView) collect.findViewById(R.id.mlv_articleListView);
		Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (((MyCollectList) list.getAdapter().getItem(i)).getCc().getId() == 100) row = i;
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		Activity intro = Host.launch(Host.nextStarted(collect));
		// The play row is only clicked once the intro's title shows the course name, so its data
		// has arrived first.
		Host.waitFor(() -> "公司文化与价值观".equals(((TextView) intro.findViewById(R.id.tv_Rname)).getText().toString()));
		intro.findViewById(R.id.ll_item).performClick();
		return Host.launch(Host.nextStarted(intro));
	}

	/** Waits for a toast with the text. */
	static boolean toast(String text) throws InterruptedException {
		return Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	static Intent next(Activity screen) throws InterruptedException {
		return Host.nextStarted(screen);
	}
}

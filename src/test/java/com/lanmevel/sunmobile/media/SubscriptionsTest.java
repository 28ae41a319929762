/*
 * Walks the subscription flow on MySubscriptionOrDiscover. The activity is built through a
 * Robolectric controller so the test can pause and resume it to reload the grid. The grid's last
 * tile leads to the center, whose category and knowledge lists subscribe to knowledge 602. A
 * subscribed tile then leads to its contents and the video player, and a long press removes 602
 * again. click taps a list row through its adapter view, and subscribed scans the portal's
 * subscribes table.
 */
package com.lanmevel.sunmobile.media;

import android.app.Activity;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.google.gson.JsonElement;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MySubscriptionDiscovers;
import com.lanmevel.sunmobile.myself.MySubscriptionOrDiscover;
import com.lanmevel.sunmobile.util.GameURL;
import com.lanmevel.sunmobile.videoplayer.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The subscriptions: nothing in the app starts MySubscriptionOrDiscover, so it is opened after the login. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
	Portal portal;

	@Before
	public void setUp() throws Exception { portal = Host.startPortal(); }

	@After
	public void tearDown() throws Exception { Host.stopPortal(portal); }

	/** Add a subscription from the center, see it on the grid, open a subscribed one and play its video, remove one by a long press. */
	@Test
	public void subscriptions() throws Exception {
		Host.login();
		// setup() takes the activity through create, start and resume. Keeping the controller lets
		// pause().resume() drive the reload later.
		ActivityController<MySubscriptionOrDiscover> home = Robolectric.buildActivity(MySubscriptionOrDiscover.class).setup();
		GridView grid = (GridView) home.get().findViewById(R.id.gv_opencourse);
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 2)); // 用药 and the "+" tile
		// Position 1 is the "+" tile, the last of the two.
		click(grid, 1);
		Activity center = Host.launch(MediaHost.next(home.get()));
		ListView categories = (ListView) center.findViewById(R.id.mlv_articleListView);
		assertTrue(Host.waitFor(() -> categories.getAdapter().getCount() == 2));
		click(categories, 0); // 产品知识
		Activity choice = Host.launch(MediaHost.next(center));
		ListView knowledges = (ListView) choice.findViewById(R.id.mlv_articleListView);
		assertTrue(Host.waitFor(() -> knowledges.getAdapter().getCount() == 2));
		// The add button sits inside row 0's view, so it is clicked on a freshly built row rather
		// than through an item click.
		knowledges.getAdapter().getView(0, null, knowledges).findViewById(R.id.img_ok).performClick(); // 新品 +
		assertTrue(MediaHost.toast("订阅成功"));
		assertTrue(subscribed(602));

		// Pausing and resuming makes the screen load again, and the grid must then show 3 tiles,
		// the new subscription included.
		home.pause().resume();
		assertTrue(Host.waitFor(() -> grid.getAdapter().getCount() == 3));
		assertEquals("用药常识", ((MySubscriptionDiscovers) grid.getAdapter().getItem(0)).getName());
		click(grid, 0);
		Activity contents = Host.launch(MediaHost.next(home.get()));
		ListView list = (ListView) contents.findViewById(R.id.mlv_articleListView);
		assertTrue(Host.waitFor(() -> list.getAdapter().getCount() == 2));
		click(list, 0); // the video
		Intent play = MediaHost.next(contents);
		assertEquals(MainActivity.class.getName(), play.getComponent().getClassName());
		Activity player = Host.launch(play);
		assertEquals(GameURL.URL + "files/media-600.mp4", shadowOf((VideoView) player.findViewById(R.id.surface_view)).getVideoPath());
		// Opening the player records an attempt for course 600 on the portal.
		assertTrue(Host.waitFor(() -> portal.find("attempts", "courseId", "600") != null));

		// The long-press listener is called directly with position and id 1. A null view is enough
		// for it here.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 1); // 新品
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		assertTrue(Host.waitFor(() -> !subscribed(602) && grid.getAdapter().getCount() == 2));
	}

	static void click(AbsListView list, int i) {
		// A new row view is built from the adapter for each click, and position and id are both i.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	boolean subscribed(int knowledgeId) {
		for (JsonElement e : portal.table("subscribes"))
			if (e.getAsJsonObject().get("knowledgeId").getAsInt() == knowledgeId) return true;
		return false;
	}
}

/*
 * Drives 我的收藏 from the personal menu and checks its three tabs against the portal's collects,
 * collectTags and notes tables. tab selects a ViewPager page, lets the app settle and pulls the
 * list out of that page's fragment view. A collection's tag screen is reached by a long press and
 * the dialog's linear1 row. When a tag is added there, the input popup's result is relayed to it
 * by hand. Wode supplies the shared steps such as menu, long presses and dialog confirms.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.community.SelectPicPopupWindow;
import com.lanmevel.sunmobile.entity.MyCollectLabelItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的收藏: the course, question and note tabs, the tag filter, moving a collection to tags, removing one. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void down() throws Exception {
		Host.stopPortal(portal);
	}

	/** The list of a tab of 我的收藏 (its pages are kept side by side). */
	static ListView tab(Activity collect, int index) throws Exception {
		ViewPager vp = (ViewPager) collect.findViewById(R.id.mViewPager);
		// The page is selected before settle, so its fragment has loaded its list by the time it
		// is read.
		vp.setCurrentItem(index);
		Host.settle();
		android.support.v4.app.Fragment f = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(index);
		// The list lives in the fragment's view, so it is looked up there rather than on the
		// activity.
		return Wode.list(f.getView(), R.id.mlv_articleListView);
	}

	@Test
	public void courseTabMovesToTagsAndRemoves() throws Exception {
		Activity collect = Wode.menu(Wode.home(), R.id.R1);
		ListView courses = tab(collect, 0);
		assertEquals(2, courses.getAdapter().getCount());

		// 移至标签: the collection's tags, 必修 already on it; add 复习 and save
		courses.getOnItemLongClickListener().onItemLongClick(courses, null, 1, 1);
		Wode.confirm(R.id.linear1);
		Activity label = Host.launch(Host.nextStarted(collect));
		Host.settle();
		ListView tags = Wode.list(label, R.id.listView1);
		assertEquals(2, tags.getAdapter().getCount());
		// The two tags start in opposite states. After the click on row 1 and btn_ok, collection
		// 500 stores tag ids [500,501] and the screen finishes.
		assertTrue(((MyCollectLabelItem) tags.getAdapter().getItem(0)).isNotChecked());
		assertFalse(((MyCollectLabelItem) tags.getAdapter().getItem(1)).isNotChecked());
		Wode.click(tags, 1);
		label.findViewById(R.id.btn_ok).performClick();
		Host.settle();
		assertTrue(label.isFinishing());
		assertEquals("[500,501]", portal.find("collects", "id", "500").get("tagIds").toString());

		// 取消收藏 of the first row (the newest collection, 高效沟通)
		Wode.longPress(courses, 0, R.id.linear2);
		assertEquals(1, courses.getAdapter().getCount());
		// Removing row 0 drops collection 501 from both the list and the portal, leaving one row.
		assertNull(portal.find("collects", "id", "501"));
	}

	@Test
	public void tagFilterAndTheQuestionAndNoteTabs() throws Exception {
		Activity collect = Wode.menu(Wode.home(), R.id.R1);
		ListView courses = tab(collect, 0);
		// the filter dialog: tap the first tag (必修), then 确定
		collect.getWindow().getDecorView().findViewById(R.id.imageView1).performClick();
		// The filter is read as the latest dialog, right after the click that opened it.
		Dialog filter = ShadowDialog.getLatestDialog();
		ListView tagRows = (ListView) filter.findViewById(R.id.listView1);
		Wode.row(tagRows, 0).findViewById(R.id.button1).performClick();
		filter.findViewById(R.id.bt_submit).performClick();
		// With only the first tag selected, the course tab narrows from two rows to one.
		assertTrue(Host.waitFor(() -> courses.getAdapter().getCount() == 1));

		// The question and note tabs hold one row each.
		assertEquals(1, tab(collect, 1).getAdapter().getCount());
		ListView notes = tab(collect, 2);
		assertEquals(1, notes.getAdapter().getCount());
		Wode.click(notes, 0);
		Intent detail = Host.nextStarted(collect);
		// The detail gets the note id as a String extra, "501".
		assertEquals("501", detail.getStringExtra("id"));
	}

	@Test
	public void tagsAreDeletedAndAdded() throws Exception {
		Activity collect = Wode.menu(Wode.home(), R.id.R1);
		ListView courses = tab(collect, 0);
		courses.getOnItemLongClickListener().onItemLongClick(courses, null, 1, 1);
		Wode.confirm(R.id.linear1);
		Activity label = Host.launch(Host.nextStarted(collect));
		Host.settle();
		ListView tags = Wode.list(label, R.id.listView1);
		// Deleting tag 500 also strips it from collection 500, whose tagIds becomes an empty
		// array.
		Wode.longPress(tags, 0, R.id.xjph_localList2);
		assertEquals(1, tags.getAdapter().getCount());
		assertNull(portal.find("collectTags", "id", "500"));
		assertEquals("[]", portal.find("collects", "id", "500").get("tagIds").toString());
		// a new tag through the header's add button and the input popup
		label.findViewById(R.id.wushujurelat).performClick();
		Intent add = Host.nextStarted(label);
		// The header's add intent is launched as the popup itself, so its EditText and submit can
		// be driven.
		SelectPicPopupWindow pop = Host.launch(SelectPicPopupWindow.class, add);
		((EditText) pop.findViewById(R.id.et_pop_content)).setText("培训");
		pop.findViewById(R.id.btn_submit).performClick();
		assertTrue(Host.waitFor(pop::isFinishing));
		// Once the popup finishes, its result code is relayed to the label screen with no data
		// intent, and the label screen then shows two tags.
		shadowOf(label).receiveResult(add, shadowOf(pop).getResultCode(), null);
		assertTrue(Host.waitFor(() -> tags.getAdapter().getCount() == 2));
		// The new tag is taken as the last row of collectTags.
		assertEquals("培训", portal.table("collectTags").get(portal.table("collectTags").size() - 1).getAsJsonObject().get("name").getAsString());
	}
}

/*
 * Tests an activity's works showcase, reached through Steps: its newest and hottest tabs, search
 * from the title bar, playing a work's voice, and deleting one's own work. Each test gets its own
 * Portal, whose stored works decide the expected titles, counts and ids. Rows are checked through
 * the adapter, each built fresh with Steps.row, and the voice player is read from its fragment by
 * reflection.
 */
package com.lanmevel.sunmobile.works;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrerio.util.download.LXH_DownloadManager;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Works;
import com.lanmevel.sunmobile.study.WorksSeekActivity;
import com.lanmevel.sunmobile.study.WorksShowActivity;
import com.lanmevel.sunmobile.util.ExpandableTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The works showcase of an activity: its newest and hottest works, search, a work's voice, deleting one's own work. */
@RunWith(RobolectricTestRunner.class)
public class WorksShowTest {
	Portal portal;

	@Before
	public void start() throws Exception { portal = Host.startPortal(); }

	@After
	public void stop() throws Exception { Host.stopPortal(portal); }

	/**
	 * The adapter's items are Works objects, and getRname gives the title the tests compare.
	 */
	static String title(ListView lv, int i) { return ((Works) lv.getAdapter().getItem(i)).getRname(); }

	@Test
	public void showcaseListsTheActivitysWorksNewestAndHottest() throws Exception {
		WorksShowActivity show = Steps.open(Steps.activityPage(), R.id.tv_WorksShow, WorksShowActivity.class);
		ListView lv = Steps.page(show, 0);
		// the activity's three works, newest first (the fourth belongs to another activity)
		assertEquals(3, lv.getAdapter().getCount());
		assertEquals("我的服务心得", title(lv, 0));
		// Index 2 is the last of the three, so with newest first it is the oldest work.
		assertEquals("我的店铺陈列", title(lv, 2));
		// the description is shown in full once expanded
		ExpandableTextView desc = (ExpandableTextView) Steps.row(lv, 0).findViewById(R.id.tv_desription);
		assertEquals(View.VISIBLE, desc.getVisibility());
		// The ExpandableTextView's first child holds the text, which starts with the 简介: prefix
		// and then the description.
		assertTrue(((TextView) desc.getChildAt(0)).getText().toString().startsWith("简介:第一，先听顾客说完"));
		// the pictures of an IMAGE work
		assertEquals(View.VISIBLE, Steps.row(lv, 2).findViewById(R.id.iv_show2).getVisibility());
		// Row 2's work has a second picture but no third, so iv_show2 shows and iv_show3 is gone.
		assertEquals(View.GONE, Steps.row(lv, 2).findViewById(R.id.iv_show3).getVisibility());

		((android.view.ViewGroup) show.findViewById(R.id.rg_nav_content)).getChildAt(1).performClick();
		ListView hot = Steps.page(show, 1);
		// most liked and commented first: 2 likes, then 1 comment
		assertEquals("我的店铺陈列", title(hot, 0));
		// tv_supprtTota shows the like count of the top hot work.
		assertEquals("2", ((TextView) Steps.row(hot, 0).findViewById(R.id.tv_supprtTota)).getText().toString());
		assertEquals("用药提醒小故事", title(hot, 1));
	}

	@Test
	public void searchFindsWorksByTitleOrDescription() throws Exception {
		WorksShowActivity show = Steps.open(Steps.activityPage(), R.id.tv_WorksShow, WorksShowActivity.class);
		Steps.page(show, 0);
		// "顾客" appears in the title or description of two of the activity's works, and "心得" in
		// one.
		assertEquals(2, seek(show, "顾客").getAdapter().getCount());
		ListView one = seek(show, "心得");
		assertEquals(1, one.getAdapter().getCount());
		assertEquals("我的服务心得", title(one, 0));
	}

	@Test
	public void searchWithoutMatchSaysSo() throws Exception {
		WorksShowActivity show = Steps.open(Steps.activityPage(), R.id.tv_WorksShow, WorksShowActivity.class);
		WorksSeekActivity seek = Host.launch(WorksSeekActivity.class, searchFor(show, "读书"));
		TextView sorry = (TextView) seek.findViewById(R.id.tv_query);
		assertTrue(Host.waitFor(() -> sorry.isShown()));
		// The expected text is compared as a whole, including the two spaces before the quoted
		// search text.
		assertEquals("没有找到和  \"读书\" 相关的作品", sorry.getText().toString());
	}

	/** Types the text into the title bar's search and returns the intent it starts. */
	static Intent searchFor(WorksShowActivity show, String text) throws Exception {
		show.findViewById(R.id.imageView1).performClick();
		// The search field is not in the activity's view tree. It is found in the latest popup
		// window the application showed.
		EditText et = (EditText) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edittext);
		et.setText(text);
		// The search key on the keyboard starts the search. The intent it starts is returned for
		// the caller to launch.
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return Host.nextStarted(show);
	}

	static ListView seek(WorksShowActivity show, String text) throws Exception {
		WorksSeekActivity seek = Host.launch(WorksSeekActivity.class, searchFor(show, text));
		// The results list is looked up from the screen's content root, the same way Steps.rows
		// does for a showcase page.
		return Steps.rows(seek.findViewById(android.R.id.content));
	}

	@Test
	public void voiceOfAWorkPlaysAndASecondTapStopsIt() throws Exception {
		WorksShowActivity show = Steps.open(Steps.activityPage(), R.id.tv_WorksShow, WorksShowActivity.class);
		ListView lv = Steps.page(show, 0);
		// The path where the voice of row 1's work is expected after download. The test reads the
		// file back after playback starts.
		String local = LXH_DownloadManager.FILE_ROOT + "w201-1-voice.amr";
		// Registers the path with ShadowMediaPlayer as media 60000 ms long with no preparation
		// delay, so the player can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local), new ShadowMediaPlayer.MediaInfo(60000, 0));
		View horn = Steps.row(lv, 1).findViewById(R.id.img_Horn);
		assertEquals(View.VISIBLE, horn.getVisibility());
		// The newest-works fragment is kept so that its mMediaPlayer can be read after each tap.
		Object fragment = ((WorksShowActivity.TabFragmentPagerAdapter) ((android.support.v4.view.ViewPager) show.findViewById(R.id.mViewPager)).getAdapter()).getWorksNewFragment();
		horn.performClick();
		// The player field is checked for null first, because it may not be set until the tap has
		// been handled.
		assertTrue(Host.waitFor(() -> player(fragment) != null && player(fragment).isPlaying()));
		// the voice came from the portal
		assertEquals("amr", new String(Files.readAllBytes(new File(local).toPath()), "UTF-8"));
		horn.performClick();
		assertTrue(Host.waitFor(() -> !player(fragment).isPlaying()));
	}

	/**
	 * Reads the private field mMediaPlayer by name. Renaming the field breaks these tests.
	 */
	static MediaPlayer player(Object fragment) { return ReflectionHelpers.getField(fragment, "mMediaPlayer"); }

	@Test
	public void ownWorkCanBeDeletedOthersCannot() throws Exception {
		WorksShowActivity show = Steps.open(Steps.activityPage(), R.id.tv_WorksShow, WorksShowActivity.class);
		ListView lv = Steps.page(show, 0);
		// Row 1 belongs to another user, so its delete button is gone. Row 0 is the user's own
		// work, with id 202.
		assertEquals(View.GONE, Steps.row(lv, 1).findViewById(R.id.img_delete).getVisibility());
		View delete = Steps.row(lv, 0).findViewById(R.id.img_delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Confirms the deletion through xjph_localList2 in the dialog the delete button opened.
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		// The list drops to two rows only after the portal has answered. The former second row
		// then becomes the first.
		assertTrue(Host.waitFor(() -> lv.getAdapter().getCount() == 2));
		assertNull(portal.find("works", "id", "202"));
		assertEquals("用药提醒小故事", title(lv, 0));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}

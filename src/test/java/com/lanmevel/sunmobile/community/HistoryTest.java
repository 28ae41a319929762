/*
 * Drives the community history screens against a portal started fresh for each test. The path runs
 * from a feed row's avatar to ShareHistoryActivity, then its comments tab, the profile and the
 * list of likers. Each step clicks a view, takes the intent that click started with Shequ.next and
 * launches it with Shequ.go, so every screen is built from the previous one's intent. Lists fill
 * only after the portal answers, so each check on their contents first waits with Host.waitFor.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.Comments;
import com.lanmevel.sunmobile.entity.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A user's history (posts, comments), the profile and who liked me, from the circle's avatars. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * A new portal per test, created in start and stopped in stop, so changes one test makes to it
	 * never reach the next.
	 */
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void ownHistoryProfileAndWhoLikedMe() throws Exception {
		CommunityActivity c = Shequ.open();
		// Tab 0 is the circle feed; a min of 1 means the call returns once the feed holds at least
		// two rows.
		ListView feed = Shequ.page(c, 0, 1);
		// Row 3's avatar belongs to user 1, the logged-in user, as the friendId check below shows;
		// the other test taps row 1 to reach someone else.
		Shequ.row(feed, 3).findViewById(R.id.iv_classmate_head).performClick();
		Intent i = Shequ.next(c);
		assertEquals(1, i.getIntExtra("friendId", -1));
		ShareHistoryActivity history = Shequ.go(i, ShareHistoryActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.mlv_articleListView);
		// Own history is a User header row followed by a single post, so the count is 2.
		Host.waitFor(() -> lv.getAdapter().getCount() == 2);
		assertEquals(1, ((User) lv.getAdapter().getItem(0)).getId());
		assertEquals("周末学完了销售技能的全部课程。", Shequ.text(Shequ.row(lv, 1), R.id.tv_content));

		// the comments tab: own comments on posts, each opening its post
		Shequ.row(lv, 0).findViewById(R.id.tv_comm_history).performClick();
		// The list already held two rows before the tab click, so the count alone would pass at
		// once; the wait also needs item 1 to be a Comments before the list is read.
		Host.waitFor(() -> lv.getAdapter().getCount() == 2 && lv.getAdapter().getItem(1) instanceof Comments);
		assertEquals("下次一起去", Shequ.text(Shequ.row(lv, 1), R.id.tv_content));
		Shequ.row(lv, 1).findViewById(R.id.rl_sharehistory).performClick();
		// The extra carries the id of the post the comment belongs to.
		assertEquals(400, Shequ.next(history).getIntExtra("ClassmateCircle", -1));

		// the profile, and who liked my posts
		Shequ.row(lv, 0).findViewById(R.id.iv_user_head).performClick();
		// The header row's avatar opens the profile of the user whose history this is.
		PersonalDataActivity profile = Shequ.go(Shequ.next(history), PersonalDataActivity.class);
		// tv_dept stays empty until the profile's data arrives, so the wait keys on it before any
		// field is read.
		Host.waitFor(() -> !Shequ.text(profile.getWindow().getDecorView(), R.id.tv_dept).isEmpty());
		assertEquals("张三", Shequ.text(profile.getWindow().getDecorView(), R.id.tv_username));
		assertEquals("培训部", Shequ.text(profile.getWindow().getDecorView(), R.id.tv_dept));
		// ll_title_zan is the entry that lists who liked my posts; it is shown only on one's own
		// profile, as the other test checks.
		profile.findViewById(R.id.ll_title_zan).performClick();
		PersonalDataZanList zan = Shequ.go(Shequ.next(profile), PersonalDataZanList.class);
		ListView likers = (ListView) zan.findViewById(R.id.mlv_articleListViews);
		// The adapter is set only once the likers arrive, hence the null check before counting.
		Host.waitFor(() -> likers.getAdapter() != null && likers.getAdapter().getCount() > 0);
		assertEquals(2, likers.getAdapter().getCount()); // a like of my answer, then one of my post
		assertEquals("王五", Shequ.text(Shequ.row(likers, 0), R.id.title));
		assertEquals("李四", Shequ.text(Shequ.row(likers, 1), R.id.title));
	}

	/** Another user's history shows only their posts, without the tab strip; their profile has no 赞过我. */
	@Test
	public void othersHistoryAndProfile() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView feed = Shequ.page(c, 0, 1);
		Shequ.row(feed, 1).findViewById(R.id.iv_classmate_head).performClick();
		// Row 1 is another user's post; its avatar opens that user's history.
		ShareHistoryActivity history = Shequ.go(Shequ.next(c), ShareHistoryActivity.class);
		ListView lv = (ListView) history.findViewById(R.id.mlv_articleListView);
		// Header row plus two posts.
		Host.waitFor(() -> lv.getAdapter().getCount() == 3);
		assertEquals(3, lv.getAdapter().getCount()); // 李四 and his two posts
		// ll_my_history is the strip holding the comments tab, which must be hidden when the
		// history is someone else's.
		assertEquals(android.view.View.GONE, Shequ.row(lv, 0).findViewById(R.id.ll_my_history).getVisibility());
		Shequ.row(lv, 0).findViewById(R.id.iv_user_head).performClick();
		PersonalDataActivity profile = Shequ.go(Shequ.next(history), PersonalDataActivity.class);
		// tv_pos is empty until the profile loads, so the wait keys on it.
		Host.waitFor(() -> !Shequ.text(profile.getWindow().getDecorView(), R.id.tv_pos).isEmpty());
		assertEquals("销售主管", Shequ.text(profile.getWindow().getDecorView(), R.id.tv_pos));
		assertEquals("历史记录", Shequ.text(profile.getWindow().getDecorView(), R.id.tv_shapecontent));
		// A check that the entry is not visible, rather than that it is GONE, so either INVISIBLE
		// or GONE passes.
		assertTrue(profile.findViewById(R.id.ll_title_zan).getVisibility() != android.view.View.VISIBLE);
	}
}

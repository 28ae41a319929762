/*
 * Tests the classmate-circle feed and the post detail against a new portal for each test. The feed
 * shows the user's header at row 0 and posts from row 1, so rows 1 to 4 are the seeded posts.
 * Tests click views inside rows and follow the intents each screen starts through Shequ. They wait
 * for the asynchronous portal answers before checking text on screen and rows in the portal's
 * tables.
 */
package com.lanmevel.sunmobile.community;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classmate circle (同学圈): the feed, likes, the post detail with comments, replies and the full text. */
@RunWith(RobolectricTestRunner.class)
public class CircleTest {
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
	public void feedShowsHeaderAndPostsAndLikeToggles() throws Exception {
		ListView lv = Shequ.page(Shequ.open(), 0, 1);
		assertEquals(5, lv.getAdapter().getCount()); // the user, then 4 posts newest first
		View course = Shequ.row(lv, 1);
		assertEquals("分享了一个课程", Shequ.text(course, R.id.tv_share_type));
		assertEquals("公司文化与价值观", Shequ.text(course, R.id.tv_share_content));
		// Row 3 is the seed user's own post, with a delete link and one like.
		View mine = Shequ.row(lv, 3);
		assertEquals("1", Shequ.text(mine, R.id.tv_zan_num));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_classmatecircle_del).getVisibility());
		mine.findViewById(R.id.ll_classmate_zan).performClick();
		// The count changes only after the portal answers, so the text is polled; the second click
		// takes the like back.
		Host.waitFor(() -> "2".equals(Shequ.text(Shequ.row(lv, 3), R.id.tv_zan_num)));
		assertEquals("2", Shequ.text(Shequ.row(lv, 3), R.id.tv_zan_num));
		Shequ.row(lv, 3).findViewById(R.id.ll_classmate_zan).performClick();
		Host.waitFor(() -> "1".equals(Shequ.text(Shequ.row(lv, 3), R.id.tv_zan_num)));
		assertEquals("1", Shequ.text(Shequ.row(lv, 3), R.id.tv_zan_num));

		// two posts liked before the first answer comes: each answer goes to its own post
		String other = Shequ.text(Shequ.row(lv, 4), R.id.tv_zan_num);
		// Both clicks are sent before settle runs the looper, so both requests are pending when
		// the first answer arrives.
		Shequ.row(lv, 3).findViewById(R.id.ll_classmate_zan).performClick();
		Shequ.row(lv, 4).findViewById(R.id.ll_classmate_zan).performClick();
		Host.settle();
		assertEquals("2", Shequ.text(Shequ.row(lv, 3), R.id.tv_zan_num));
		// Row 4's count must differ from before, which shows its answer was not applied to row 3.
		assertNotEquals(other, Shequ.text(Shequ.row(lv, 4), R.id.tv_zan_num));
	}

	/** The detail of another user's post: the full-text link, a reply to another's comment, deleting one's own comment. */
	@Test
	public void detailRepliesToOthersCommentsAndDeletesOwn() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView lv = Shequ.page(c, 0, 1);
		// Row 4 is another user's post, id 400; clicking its body starts the detail screen with
		// the id as an int extra.
		Shequ.row(lv, 4).findViewById(R.id.ll_classmate_circle).performClick();
		Intent i = Shequ.next(c);
		assertEquals(400, i.getIntExtra("ClassmateCircle", -1));
		MessageDetailActivity detail = Shequ.go(i, MessageDetailActivity.class);
		ViewGroup comments = (ViewGroup) detail.findViewById(R.id.ll_comments);
		// Comments are added as child views of a group, not as list rows; the two seed comments
		// appear once the detail has loaded.
		Host.waitFor(() -> comments.getChildCount() == 2);
		assertEquals(2, comments.getChildCount());
		assertEquals("09:05", Shequ.text(detail.getWindow().getDecorView(), R.id.tv_sendtime_time));

		// the full text
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_see_all).getVisibility());
		detail.findViewById(R.id.tv_see_all).performClick();
		Intent full = Shequ.next(detail);
		assertEquals(NewsDetailsActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(400, ((com.lanmevel.sunmobile.entity.ClassmateCircle) full.getSerializableExtra("ClassmateCircle")).getId());

		// the pictures: loaded from the portal (no longer the loading picture), then the viewer
		android.widget.ImageView second = detail.findViewById(R.id.iv_ph_show2);
		// getCreatedFromResId is -1 for a drawable not made from a resource, so this waits until
		// the loading picture has been replaced by the downloaded one.
		Host.waitFor(() -> second.getDrawable() != null && shadowOf(second.getDrawable()).getCreatedFromResId() == -1);
		second.performClick();
		Intent pictures = Shequ.next(detail);
		// Clicking the second picture opens the viewer at index 1, whose indicator counts from
		// one, giving 2/2.
		assertEquals(1, pictures.getIntExtra("image_index", -1));
		assertTrue(pictures.getStringArrayExtra("image_urls")[1].endsWith("files/circle/400-2.jpg"));
		com.lanmevel.sunmobile.phone.ImagePagerActivity viewer = Shequ.go(pictures, com.lanmevel.sunmobile.phone.ImagePagerActivity.class);
		assertEquals("2/2", Shequ.text(viewer.getWindow().getDecorView(), R.id.indicator));

		// 王五's comment: a reply
		comments.getChildAt(0).performClick();
		Intent reply = Shequ.next(detail);
		// poptype 3 is a reply: parentId is the post, and becommentuserid is the author of the
		// comment being answered.
		assertEquals(3, reply.getIntExtra("poptype", 0));
		assertEquals(400, reply.getIntExtra("parentId", 0));
		assertEquals(401, reply.getIntExtra("becommentuserid", 0));
		SelectPicPopupWindow pop = Shequ.go(reply, SelectPicPopupWindow.class);
		((EditText) pop.findViewById(R.id.et_pop_content)).setText("好的");
		pop.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(pop::isFinishing);
		Shequ.giveBack(reply, pop, detail);
		Host.waitFor(() -> comments.getChildCount() == 3);
		// The reply is added as the third child and names both users.
		assertEquals("张三 回复 王五:好的", Shequ.text(comments.getChildAt(2), R.id.tv_comment_content));

		// one's own comment: deleted after the confirmation
		comments.getChildAt(1).performClick();
		// One's own comment opens a confirmation dialog rather than the reply screen.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(confirm.isShowing());
		confirm.findViewById(R.id.xjph_localList2).performClick();
		Host.waitFor(() -> comments.getChildCount() == 2);
		assertEquals(2, comments.getChildCount());
		// The deleted text must be gone from the portal's comments table.
		assertFalse(portal.table("comments").toString().contains("下次一起去"));
	}

	/** Share cards open what they share; one's own post is deleted after the confirmation; comment opens the input. */
	@Test
	public void feedOpensSharesCommentsAndDeletesOwnPost() throws Exception {
		CommunityActivity c = Shequ.open();
		ListView lv = Shequ.page(c, 0, 1);
		Shequ.row(lv, 1).findViewById(R.id.rl_share).performClick();
		Intent course = Shequ.next(c);
		assertEquals(com.lanmevel.sunmobile.study.ReadIntroActivity.class.getName(), course.getComponent().getClassName());
		// The course id is passed as a String extra, while the question id below is an int, so
		// each is read with its own getter.
		assertEquals("100", course.getStringExtra("id"));
		Shequ.row(lv, 2).findViewById(R.id.rl_share).performClick();
		Intent question = Shequ.next(c);
		assertEquals(ASKInfoActivity.class.getName(), question.getComponent().getClassName());
		assertEquals(400, question.getIntExtra("KnowQuestionListId", -1));

		// Commenting on one's own post 401 uses poptype 2 with the post as targetid; the row's
		// count rises to 2 once the pop-up's result is given back.
		Shequ.row(lv, 3).findViewById(R.id.ll_classmate_comments).performClick();
		Intent comment = Shequ.next(c);
		assertEquals(2, comment.getIntExtra("poptype", 0));
		assertEquals(401, comment.getIntExtra("targetid", 0));
		SelectPicPopupWindow pop = Shequ.go(comment, SelectPicPopupWindow.class);
		((EditText) pop.findViewById(R.id.et_pop_content)).setText("加油");
		pop.findViewById(R.id.btn_submit).performClick();
		Host.waitFor(pop::isFinishing);
		Shequ.giveBack(comment, pop, c);
		Host.waitFor(() -> "2".equals(Shequ.text(Shequ.row(lv, 3), R.id.tv_comments_num)));
		assertEquals("2", Shequ.text(Shequ.row(lv, 3), R.id.tv_comments_num));

		// Another user's post (row 4) has no delete link, while one's own post (row 3) does.
		assertEquals(View.GONE, Shequ.row(lv, 4).findViewById(R.id.tv_classmatecircle_del).getVisibility());
		Shequ.row(lv, 3).findViewById(R.id.tv_classmatecircle_del).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.xjph_localList2).performClick();
		// After the deletion, the feed holds the header and three posts, and post 401 is gone from
		// the portal.
		Host.waitFor(() -> lv.getAdapter().getCount() == 4);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals(null, portal.find("posts", "id", "401"));
	}
}

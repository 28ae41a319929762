/*
 * Tests for the points ranking and the growth track, both reached through the header's personal
 * menu of the 我的 tab. The first test derives the expected rank from the portal's users table. The
 * second empties learnRecords and refills it with five records dated today before the screen
 * opens, so every count it checks follows from those rows and not from the seed's dates. Each test
 * gets its own portal from up(), which down() stops.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.entity.MyRankingList;
import com.lanmevel.sunmobile.entity.OpenCourseItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import portal.Portal;

import static com.lanmevel.sunmobile.myself.Wode.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 积分排行 and 成长轨迹 with its course list. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {
	/**
	 * Read directly, to derive expectations and to rewrite seed data before screens load.
	 */
	Portal portal;

	@Before
	public void up() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void down() throws Exception {
		Host.stopPortal(portal);
	}

	@Test
	public void pointsAndRanking() throws Exception {
		Activity points = Wode.menu(Wode.home(), R.id.R2);
		// Counts users with strictly more points than user 1's 120, so ties do not push the rank
		// down. For example, two users above 120 give the text 积分排行第3名.
		int higher = 0;
		for (JsonElement e : portal.table("users")) if (e.getAsJsonObject().get("creditPoint").getAsInt() > 120) higher++;
		assertEquals("120", text(points, R.id.textView4));
		assertEquals("积分排行第" + (higher + 1) + "名", text(points, R.id.textView5));
		ListView lv = Wode.list(points, R.id.mlv_articleListView);
		// Only the first two items are compared: the first must not have fewer points than the
		// second and must carry ranking 1. The rest of the order is not checked.
		MyRankingList first = (MyRankingList) lv.getAdapter().getItem(0), second = (MyRankingList) lv.getAdapter().getItem(1);
		assertEquals("王五", first.getName());
		assertTrue(first.getTotalIntegral() >= second.getTotalIntegral() && first.getRanking() == 1);
	}

	@Test
	public void growthPieOpensItsCourseList() throws Exception {
		// this month: two videos and an article of 企业知识, and a video each by two others (the seed's own dates are left out)
		JsonArray records = portal.table("learnRecords");
		while (records.size() > 0) records.remove(0);
		// Records use the same yyyy-MM-dd form with today's date, so they fall in the current
		// month whatever day the test runs.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// User 1 gets three records (courses 100, 101 and 105), and users 500 and 502 one each,
		// which makes five for all users this month.
		int[][] learnt = {{1, 100}, {1, 101}, {1, 105}, {500, 100}, {502, 100}}; // user, course
		for (int[] l : learnt) {
			JsonObject r = new JsonObject();
			// Ids run from 1 to 5, since the table was emptied just before.
			r.addProperty("id", records.size() + 1);
			r.addProperty("userId", l[0]);
			r.addProperty("courseId", l[1]);
			r.addProperty("completeDate", today);
			records.add(r);
		}
		// the 成长轨迹 row of the personal menu (hidden by the header)
		Activity grow = Wode.menu(Wode.home(), R.id.R5);
		// The study sum arrives asynchronously, so the test polls for user 1's three records
		// before tapping the table.
		assertTrue(Host.waitFor(() -> "3".equals(text(grow, R.id.tv_growp_studysum))));
		grow.findViewById(R.id.tv_growp_studytable).performClick();
		// The course list is started by the growth screen. It is launched from the intent that
		// screen recorded, then settled so its rows are in.
		Activity list = Host.launch(Host.nextStarted(grow));
		Host.settle();
		ListView courses = Wode.list(list, R.id.mlv_grow_trajectory);
		assertEquals(3, courses.getAdapter().getCount());
		for (int i = 0; i < 3; i++) { // the course the user liked (101) shows the full heart
			int id = ((OpenCourseItem) courses.getAdapter().getItem(i)).getId();
			ImageView heart = (ImageView) Wode.row(courses, i).findViewById(R.id.img_zan_grow);
			// Only course 101 expects the full heart. The drawable is compared by the resource it
			// was created from, read through its shadow.
			assertEquals(id == 101 ? R.drawable.ico_zan6 : R.drawable.zan_8, shadowOf(heart.getDrawable()).getCreatedFromResId());
		}
		assertEquals("3", text(list, R.id.tv_grow_sumnumber_list));
		// The video and article counts must add up to the total of 3 shown above.
		assertEquals("2", text(list, R.id.tv_grow_videoSum_list));
		assertEquals("1", text(list, R.id.tv_grow_docSum_list));

		// the year's line chart: this month the user's 3 and, from the 5 of all users, an average above 0
		((android.support.v4.view.ViewPager) grow.findViewById(R.id.vp)).setCurrentItem(2);
		// Calendar.MONTH is zero-based, so it indexes straight into the per-month arrays.
		int month = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH);
		// The array stays null until the chart's data arrives, hence the null check inside the
		// wait. Row 0 holds user 1's monthly counts.
		assertTrue(Host.waitFor(() -> ((MyGrowUp) grow).randomNumbersTab != null && ((MyGrowUp) grow).randomNumbersTab[0][month] == 3));
		// Only a positive average is asserted, so the check holds whatever divisor the screen
		// uses.
		assertTrue(((MyGrowUp) grow).randomNumbersTab[1][month] > 0);
	}
}

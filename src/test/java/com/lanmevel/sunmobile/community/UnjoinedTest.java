/*
 * Exercises two screens by building them directly, after at most a login. The groups fragment is
 * added to a plain FragmentActivity, and the message list is launched with an empty intent. Each
 * test gets its own portal; the group list waits for the portal's reply, while the clear prompt is
 * checked straight after the click.
 */
package com.lanmevel.sunmobile.community;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import portal.Portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The screens nothing starts, as far as their code goes: my groups and the message list. */
@RunWith(RobolectricTestRunner.class)
public class UnjoinedTest {
	Portal portal;

	@Before
	public void start() throws Exception {
		portal = Host.startPortal();
	}

	@After
	public void stop() throws Exception {
		Host.stopPortal(portal);
	}

	/** My groups: only the groups the user belongs to, newest first, with their member counts. */
	@Test
	public void groupFragmentListsMyGroups() throws Exception {
		// Only the stored login state is needed; the intent the login returns is ignored, since
		// the fragment gets a bare host instead of MainActivity.
		Host.login();
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GroupFragment groups = new GroupFragment();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commit();
		// Runs the commit now, so getView on the next line is not null.
		host.getSupportFragmentManager().executePendingTransactions();
		ListView lv = (ListView) groups.getView().findViewById(R.id.mlv_ListView);
		// Waits for any rows, then checks the exact count, so a longer list fails instead of being
		// waited on.
		Host.waitFor(() -> lv.getAdapter().getCount() > 0);
		// Two groups, the newer one first.
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals("销售精英", Shequ.text(Shequ.row(lv, 0), R.id.tv_group_title));
		assertEquals("新员工交流群", Shequ.text(Shequ.row(lv, 1), R.id.tv_group_title));
	}

	/** The message list opens (its clear button is looked up) and asks before clearing. */
	@Test
	public void messageListAsksBeforeClearing() {
		MessageListActivity list = Host.launch(MessageListActivity.class, new Intent());
		list.findViewById(R.id.bt_msglist_clear).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The dialog's message is read by looking up tv_main_context from the root view of the
		// newest dialog.
		assertEquals("确定要清空吗？", Shequ.text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_main_context).getRootView(), R.id.tv_main_context));
	}
}

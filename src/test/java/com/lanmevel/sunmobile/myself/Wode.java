/*
 * Helpers for the 我的 tests, used the way a logged-in user moves through the tab. Opening a screen
 * always follows the same order: a header click shows a popup, a row of that popup is tapped, the
 * intent the screen recorded is launched, and Host.settle lets the first answers arrive. Lookups,
 * rows, texts, dialogs, toasts and the portal's attentions table are then read directly. The class
 * holds no fields, but it reads Robolectric's latest popup, dialog and toast, so each read must
 * come right after the action that shows it.
 */
package com.lanmevel.sunmobile.myself;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanmevel.sunmobile.Host;
import com.lanmevel.sunmobile.MainActivity;
import com.lanmevel.sunmobile.R;
import com.lanmevel.sunmobile.util.GameURL;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ways into the 我的 screens as a user takes them after logging in, and what the user does on their lists. */
class Wode {
	/** Logs the seed user in and returns the 我的 tab (MySelfActivity) once its news are shown. */
	static MySelfActivity home() throws Exception {
		MainActivity main = (MainActivity) Host.launch(Host.login());
		// The 我的 tab is hosted by MainActivity's LocalActivityManager under the id wode and may
		// not exist right after launch, so the lookup is polled.
		Host.waitFor(() -> main.getLocalActivityManager().getActivity("wode") != null);
		MySelfActivity home = (MySelfActivity) main.getLocalActivityManager().getActivity("wode");
		// The news name is filled from a portal answer. Waiting for it means the tab's first load
		// is done before any tap; the result of the wait is not asserted.
		Host.waitFor(() -> text(home, R.id.tv_zixunName).length() > 0);
		return home;
	}

	/** Taps a row of the header's personal menu (R0..R8) and returns the screen it starts. */
	static Activity menu(Activity screen, int row) throws Exception {
		// imageView3 opens the personal menu popup, and tap then finds the row in that popup.
		screen.findViewById(R.id.imageView3).performClick();
		return tap(screen, row);
	}

	/** Taps a row of the header's friends menu (l1..l7) and returns the screen it starts, its list loaded. */
	static Activity friends(Activity screen, int row) throws Exception {
		// GameURL.myselfId is a static that outlives screens and tests, so it is set back to -1
		// before every friends screen is opened.
		GameURL.myselfId = -1;
		screen.findViewById(R.id.public_head_jia).performClick();
		return tap(screen, row);
	}

	/** Types the text into the header's search and sends it. */
	static void search(Activity screen, String text) throws Exception {
		screen.findViewById(R.id.imageView5).performClick();
		View pw = popup();
		EditText box = (EditText) pw.findViewById(R.id.edittext);
		box.setText(text);
		// IME_ACTION_SEARCH submits the text the way the keyboard's search key would. Nothing is
		// settled here, so the caller launches and settles the results screen itself.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	private static Activity tap(Activity screen, int row) throws Exception {
		// The row is looked up in the latest popup, so that popup must be the one the caller's
		// click just opened.
		popup().findViewById(row).performClick();
		// The next screen is built from the intent the current screen started, and settle lets its
		// list answers arrive before it is returned.
		Activity next = Host.launch(Host.nextStarted(screen));
		Host.settle();
		return next;
	}

	private static View popup() {
		// If no popup has been shown, this is null and getContentView throws.
		PopupWindow pw = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return pw.getContentView();
	}

	/** The rows the list of the view shows (let answers arrive first). */
	static ListView list(View root, int id) {
		// A plain lookup and cast. It does not wait, so the count is whatever has arrived when it
		// is called.
		return (ListView) root.findViewById(id);
	}

	static ListView list(Activity screen, int id) {
		// Searches from the window's decor view, the root of the screen's whole view tree.
		return list(screen.getWindow().getDecorView(), id);
	}

	/** The row view of a list position, as the adapter draws it. */
	static View row(ListView lv, int position) {
		// A null convert view makes the adapter inflate a new row on each call. A row taken before
		// a change keeps its old texts, so tests call this again after each change.
		return lv.getAdapter().getView(position, null, lv);
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Used for dialogs, whose views are not under the activity's tree.
	 */
	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Long-presses a row and taps a view of the dialog it opens. */
	static void longPress(ListView lv, int position, int option) throws Exception {
		// consumed, so the list doesn't also take it for a tap on the row
		assertTrue(lv.getOnItemLongClickListener().onItemLongClick(lv, null, position, position));
		confirm(option);
	}

	/** Taps a view of the latest dialog, then lets the answer arrive. */
	static void confirm(int option) throws Exception {
		Dialog d = ShadowDialog.getLatestDialog();
		// getLatestDialog returns the dialog created last, so confirm must come right after the
		// action that opened it. Settling afterwards lets the request the button sends complete.
		d.findViewById(option).performClick();
		Host.settle();
	}

	static void click(ListView lv, int position) {
		// Calls the listener directly with a null view, so it only suits listeners that use the
		// position and not the row view.
		lv.getOnItemClickListener().onItemClick(lv, null, position, position);
	}

	/** Whether the portal's store has the user following the target. */
	static boolean follows(portal.Portal p, int user, int target) {
		// Scans the whole table and returns true at the first row whose userId and targetId both
		// match, so duplicate rows do not change the answer.
		for (com.google.gson.JsonElement e : p.table("attentions"))
			if (e.getAsJsonObject().get("userId").getAsInt() == user && e.getAsJsonObject().get("targetId").getAsInt() == target) return true;
		return false;
	}

	static String toast() {
		// ShadowToast keeps the text of the last toast shown. If the expected toast never
		// appeared, an earlier one's text is returned.
		return ShadowToast.getTextOfLatestToast();
	}
}

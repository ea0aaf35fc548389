/*
 * Opens QRDecodeActivity with a "data" extra and walks its pop-up menu. Row 0 copies the text to
 * the clipboard and shows a toast, row 1 starts a web search, row 2 a map view and row 3 a share.
 * choose() reopens the menu for each row by tapping the text, clicks the row and returns the
 * activity it started. The back button finishes the screen.
 */
package org.telvivo.extutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telvivo.R;

@RunWith(RobolectricTestRunner.class)
public class QRDecodeActivityTest {

	private static final String TEXT = "Paris";

	private QRDecodeActivity activity;

	/** Taps the shown text, then the menu row at this position. */
	private Intent choose(int position) {
		// Each choice closes the menu, so the text is tapped again to reopen it before every row.
		activity.findViewById(R.id.textView1).performClick();
		assertTrue(activity.menu.isShowing());
		// The first child of the menu's content view is taken to be its list of rows.
		ListView list = (ListView) ((ViewGroup) activity.menu.findViewById(android.R.id.content)).getChildAt(0);
		// getView builds the row view, and the position serves as both position and id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertFalse(activity.menu.isShowing());
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void showsTheTextAndItsMenuActsOnIt() {
		// As BiuActivity opens it after a READING scan.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QRDecodeActivity.class);
		intent.putExtra("data", TEXT);
		activity = Robolectric.buildActivity(QRDecodeActivity.class, intent).setup().get();
		assertEquals(TEXT, ((TextView) activity.findViewById(R.id.textView1)).getText().toString());

		// Copying starts no activity, so null is expected.
		assertNull(choose(0));
		ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(TEXT, clip.getText().toString());
		assertEquals(activity.getString(R.string.tip_copied), ShadowToast.getTextOfLatestToast());

		Intent search = choose(1);
		assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
		assertEquals(TEXT, search.getStringExtra(SearchManager.QUERY));

		Intent map = choose(2);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// A geo URI of 0,0 with a q parameter asks for a search by the text rather than by
		// coordinates.
		assertEquals("geo:0,0?q=" + TEXT, map.getDataString());

		Intent share = choose(3);
		assertEquals("*/*", share.getType());
		assertEquals(TEXT, share.getStringExtra(Intent.EXTRA_TEXT));

		activity.findViewById(R.id.backBtn).performClick();
		assertTrue(activity.isFinishing());
	}
}

/*
 * Acts on the tapped entry of the decode menu using the activity's decoded text: it dismisses the
 * dialog if it is showing, then copies the text to the clipboard, starts a web search, opens a map
 * view or sends a generic view intent carrying the text. Positions other than 0 to 3 do nothing
 * beyond the dismissal.
 */
package org.telvivo.extutil;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import org.telvivo.R;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {
	final QRDecodeActivity activity;

	MenuItemClickListener(final QRDecodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
		if (activity.menu.isShowing()) {
			activity.menu.dismiss();
		}
		// Positions index the entries of R.array.decodeOpenItems that back the list adapter, so
		// reordering that array changes which action each entry runs.
		switch (position) {
			case 0:
				// Uses the text-only android.text.ClipboardManager, whose setText replaces the
				// current clip.
				ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(activity.data);
				Toast.makeText(activity, activity.getString(R.string.tip_copied), Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Intent intent = new Intent();
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setAction(Intent.ACTION_WEB_SEARCH);
				intent.putExtra(SearchManager.QUERY, activity.data);
				activity.startActivity(intent);
				break;
			case 2:
				// Text that is not already a geo URI becomes the search query at a 0,0 position,
				// e.g. "Paris" gives "geo:0,0?q=Paris".
				Uri uri = Uri.parse(activity.data.startsWith("geo:") ? activity.data : "geo:0,0?q=" + Uri.encode(activity.data));
				intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent);
				break;
			case 3:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// With the wildcard type and both the EXTRA_TEXT and "sms_body" extras set, any
				// app resolving the view intent gets the text under either key.
				intent.setType("*/*");
				intent.putExtra(Intent.EXTRA_TEXT, activity.data);
				intent.putExtra("sms_body", activity.data);
				activity.startActivity(intent);
				break;
		}
	}
}

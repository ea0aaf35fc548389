/*
 * Item click handler that opens the action popup for the tapped row, but only when the row's
 * vertical middle lies inside the list.
 */
package org.telvivo.profile;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import java.util.Map;

final class TransHistoryItemClickListener implements OnItemClickListener {
	private final TransHistoryActivity activity;

	TransHistoryItemClickListener(TransHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v,
			int position, long id) {
		// Example: in a 1000 px list, a 100 px row at top -60 has its middle at -10 and is
		// ignored; at top 940 its middle 990 passes.
		if (v.getTop() + v.getHeight() / 2 > 0
				&& v.getTop() + v.getHeight() / 2 < parent.getHeight()) {
			Map fileInfo = (Map) activity.listData.get(position);
			activity.showPopupMenu(v, fileInfo, position);
		}
	}
}

/*
 * Feeds the file picker's list with audio rows. Each item is a Map whose "fileName" and "fileSize"
 * entries fill a row, and the owning FilePickerActivity's checkedAudios decides whether that row
 * shows its check mark. Until setItems is called, getCount reports zero. getView reuses rows
 * through a FileItemHolder kept as the view tag.
 */
package org.telvivo.filehandler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.util.AppUtils;

public final class AudioListAdapter extends BaseAdapter {

	/**
	 * Raw list of Map entries, one per audio file; it stays null until setItems is called.
	 */
	ArrayList items; // 文件条目列表
	FilePickerActivity activity;

	public AudioListAdapter(final FilePickerActivity activity) {

		this.activity = activity;
	}

	public final void setItems(final ArrayList items) {

		this.items = items;
	}

	@Override
	public final int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final Object getItem(final int position) {

		// Throws if position is out of range; getCount returns zero while items is null, so the
		// list does not ask then.
		return items.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		FileItemHolder holder;
		if (convertView == null) {

			holder = new FileItemHolder();
			convertView = LayoutInflater.from(this.activity).inflate(
					R.layout.adapter_audio_item, null);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.nameText);
			holder.sizeText = (TextView) convertView
					.findViewById(R.id.sizeText);
			holder.iconView = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.checkView = (ImageView) convertView
					.findViewById(R.id.checkView);
			// Storing the holder lets a recycled convertView skip the findViewById lookups in the
			// else branch.
			convertView.setTag(holder);
		}

		else {
			holder = (FileItemHolder) convertView.getTag();
		}
		final Map map = (Map) this.getItem(position);
		holder.nameText.setText((CharSequence) map.get("fileName"));
		// fileSize must be a decimal string; a missing or non-numeric value throws from parseLong.
		holder.sizeText.setText(AppUtils.formatFileSize(Long.valueOf(Long
				.parseLong((String) map.get("fileSize")))));
		// Cycles through three icons by position, e.g. position 4 gives 4 % 3 = 1 and shows
		// audio_2.
		switch (position % 3) {
		case 0:
			holder.iconView.setImageResource(R.drawable.audio_1);
			break;
		case 1:
			holder.iconView.setImageResource(R.drawable.audio_2);
			break;
		case 2:
			holder.iconView.setImageResource(R.drawable.audio_3);
			break;
		default:
			break;
		}
		// Checked state is keyed by list position, so a row is marked whenever checkedAudios holds
		// an entry at its index.
		if (this.activity.checkedAudios.get(position) != null) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return convertView;
	}
}

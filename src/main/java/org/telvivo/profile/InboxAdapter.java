/*
 * Fills the inbox list with one row per file record, where each record is a map of string fields.
 * getView reuses rows through a ViewHolder and fills in the text fields. It then asks ImageLoader
 * for a thumbnail and the sender's portrait. Each ImageView is tagged with its path, so the two
 * callbacks can find the row later inside the parent list.
 */
package org.telvivo.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;

import org.telvivo.R;
import org.telvivo.filehandler.ImageLoader;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

public final class InboxAdapter extends BaseAdapter {
	/**
	 * A raw list of Map records. It stays null until setItems is called, and getCount treats null
	 * as empty.
	 */
	ArrayList items;
	SimpleDateFormat timeFormat;
	Context context;

	{
		// Shows month-day and 24-hour time with no year, under the sender name.
		timeFormat = new SimpleDateFormat("MM-dd HH:mm");
	}

	public InboxAdapter(final Context context) {
		this.context = context;
	}

	public final void setItems(final ArrayList list) {
		items = list;
	}

	@Override
	public final int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public final Object getItem(final int i) {
		return items.get(i);
	}

	@Override
	public final long getItemId(final int i) {
		return i;
	}

	@Override
	public final View getView(final int position, final View view, final ViewGroup parent) {
		View inflate;
		ViewHolder viewHolder;
		// Only a new row is inflated and searched for its child views; a recycled row carries its
		// holder in its tag.
		if (view == null) {
			viewHolder = new ViewHolder();
			inflate = LayoutInflater.from(context).inflate(R.layout.adapter_inbox_item, null);
			viewHolder.nameText = (TextView) inflate.findViewById(R.id.nameText);
			viewHolder.sizeText = (TextView) inflate.findViewById(R.id.sizeText);
			viewHolder.timeText = (TextView) inflate.findViewById(R.id.timeText);
			viewHolder.icon = (ImageView) inflate.findViewById(R.id.imageView1);
			viewHolder.portrait = (ImageView) inflate.findViewById(R.id.portrait);
			inflate.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
			inflate = view;
		}
		final Map map = (Map) getItem(position);
		viewHolder.nameText.setText((CharSequence) map.get("fileName"));
		// fileSize and time are stored as strings and parsed to long here, so a value that is not
		// numeric throws NumberFormatException.
		viewHolder.sizeText.setText(AppUtils
				.formatFileSize(Long.parseLong((String) map.get("fileSize"))));
		viewHolder.timeText.setText("From: " + (String) map.get("p_name") + "\n"
				+ timeFormat.format(Long.parseLong((String) map.get("time"))));
		final String mime = (String) map.get("mime");
		// Maps the mime prefix to the type code shared by ImageLoader and the placeholder switch:
		// image 1, video 2, APK 4, audio 5, and -1 for anything else.
		int type = -1;
		if (mime.startsWith("image")) {
			type = 1;
		} else if (mime.startsWith("video")) {
			type = 2;
		} else if (mime.startsWith("application/vnd.android.package-archive")) {
			type = 4;
		} else if (mime.startsWith("audio")) {
			type = 5;
		}
		final String filePath = (String) map.get("filePath");
		// The path tag lets PlainImageCallback find this icon with findViewWithTag. A recycled row
		// is retagged, so a lookup with the old path no longer finds it.
		viewHolder.icon.setTag(filePath);
		final Bitmap loadBitmap = ImageLoader.getInstance(context).loadBitmap(type, filePath, new Point(100, 100), new PlainImageCallback(this, parent));
		// On null, a placeholder for the type is shown, and the callback can replace it later.
		if (loadBitmap != null) {
			viewHolder.icon.setImageBitmap(loadBitmap);
		} else {
			switch (type) {
			case 1:
				viewHolder.icon.setImageResource(R.drawable.inbox_default_image);
				break;
			case 2:
				viewHolder.icon.setImageResource(R.drawable.inbox_default_video);
				break;
			case 4:
				viewHolder.icon.setImageResource(R.drawable.inbox_default_apk);
				break;
			case 5:
				viewHolder.icon.setImageResource(R.drawable.inbox_default_audio);
				break;
			default:
				viewHolder.icon.setImageResource(R.drawable.inbox_default_other);
				break;
			}
		}
		// The portrait is loaded only for a real file name. An empty value, the string "null" or
		// Default.png falls back to the bundled default portrait.
		if (!"".equals(map.get("p_fileName")) && !"null".equals(map.get("p_fileName"))
				&& !"Default.png".equals(map.get("p_fileName"))) {
			final String portraitPath = StoragePaths.portraitDir + "/" + (String) map.get("p_fileName");
			viewHolder.portrait.setTag(portraitPath);
			// Portraits are requested at 80 by 80 with type 1, and RoundImageCallback rounds any
			// that arrive later.
			final Bitmap loadBitmap2 = ImageLoader.getInstance(context).loadBitmap(1, portraitPath, new Point(80, 80), new RoundImageCallback(this, parent));
			if (loadBitmap2 != null) {
				// The radius is half the width, for example 40 for a bitmap 80 pixels wide.
				viewHolder.portrait.setImageBitmap(AppUtils.toCircleBitmap(loadBitmap2, loadBitmap2.getWidth() / 2));
			} else {
				// A recycled row drops the portrait of the item it showed before until this one loads.
				viewHolder.portrait.setImageDrawable(null);
			}
		} else {
			// No tag, so a late load for the item this row showed before cannot find it.
			viewHolder.portrait.setTag(null);
			final Bitmap decodeResource = BitmapFactory.decodeResource(context.getResources(), R.drawable.default_portrait);
			viewHolder.portrait.setImageBitmap(AppUtils.toCircleBitmap(decodeResource, decodeResource.getWidth() / 2));
		}
		return inflate;
	}
}

/*
 * Binds the app rows of the picker. Each item is a map with fileName, fileSize and packageName,
 * shown as a name, a formatted size, an icon fetched through ImageLoader and a check mark taken
 * from the activity's checkedApps by row position. Rows come from setItems, and until it is called
 * the list reads as empty.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.graphics.Point;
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

public final class AppListAdapter extends BaseAdapter {
	FilePickerActivity activity;
	/**
	 * Raw list of Map rows; null means no rows yet, which getCount reports as zero.
	 */
	ArrayList items;

	public AppListAdapter(FilePickerActivity activity)
	{
		this.activity = activity;
	}

	public final void setItems(ArrayList paramArrayList) {
		this.items = paramArrayList;
	}

	@Override
	public final int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public final Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		PickerRowHolder holder;
		// A row is inflated only when no recycled view is given. Its child views are looked up
		// once and stored as a PickerRowHolder tag, so recycled rows skip findViewById.
		if (paramView == null) {
			holder = new PickerRowHolder();
			paramView = LayoutInflater.from(this.activity).inflate(R.layout.adapter_app_item, null);
			holder.nameText = ((TextView) paramView.findViewById(R.id.nameText));
			holder.sizeText = ((TextView) paramView.findViewById(R.id.sizeText));
			holder.iconView = ((ImageView) paramView.findViewById(R.id.imageView1));
			holder.checkView = ((ImageView) paramView.findViewById(R.id.checkView));
			paramView.setTag(holder);
		} else {
			holder = (PickerRowHolder) paramView.getTag();
		}
		Map localMap = (Map) getItem(paramInt);
		holder.nameText.setText((CharSequence) localMap.get("fileName"));
		// fileSize is stored as a decimal string; a missing or non-numeric value makes parseLong
		// throw.
		holder.sizeText.setText(AppUtils.formatFileSize(Long.valueOf(Long.parseLong((String) localMap.get("fileSize")))));

		String packageName = (String) localMap.get("packageName");
		// Records on the icon view which package this row now shows, since a recycled row's icon
		// view is reused for another package.
		holder.iconView.setTag(packageName);
		Point size = new Point(90, 90);
		ImageLoader imageLoader = ImageLoader.getInstance(this.activity);
		AdapterBitmapCallback callback = new AdapterBitmapCallback(this, paramViewGroup);
		// A bitmap returned at once is shown. A null result shows the default app drawable, and
		// the callback built with this adapter and the parent list has already been handed to the
		// loader.
		Bitmap localBitmap = imageLoader.loadBitmap(3, packageName, size, callback);
		if (localBitmap != null) {
			holder.iconView.setImageBitmap(localBitmap);
		} else {
			holder.iconView.setImageResource(R.drawable.default_app);
		}
		// checkedApps is keyed by list position, the same index FolderItemClickListener uses when
		// toggling an app, so the mark follows the position, not the package.
		if (this.activity.checkedApps.get(paramInt) != null) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		return paramView;
	}
}

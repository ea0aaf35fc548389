/*
 * Binds image paths to grid cells that show a thumbnail, a check mark and, on the last cell only,
 * a spacer. Selection is read from the activity's checkedPositions, keyed by position. Thumbnails
 * use the same cache-or-callback path as the folder list, with a shared size that stays 0×0 until
 * a cell's listener sets 120×120.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import org.telvivo.R;

/**
 * 图片页面填充器
 */
public final class ImageAdapter extends BaseAdapter {

	ImageActivity activity;
	List items;
	Point thumbSize = new Point(0, 0);

	/**
	 * 构造函数
	 * @param activity 图片页面
	 * @param items 图片路径
	 */
	public ImageAdapter(ImageActivity activity, List items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ImageViewHolder holder = null;

		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
							R.layout.adapter_image_item, null);
			holder.thumbnail = (MyImageView) convertView.findViewById(R.id.imageView1);
			holder.thumbnail.setMeasureListener(new ImageThumbSizeListener(this));
			holder.checkView = (ImageView) convertView.findViewById(R.id.checkView);
			holder.spaceLayout = (LinearLayout) convertView.findViewById(R.id.spaceLayout);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		// The spacer must also be hidden in the else branch, because a recycled view may come from
		// the last cell.
		if (position == getCount() - 1) {
			holder.spaceLayout.setVisibility(View.VISIBLE);
		} else {
			holder.spaceLayout.setVisibility(View.GONE);
		}

		String path = (String) getItem(position);
		
		// The callback matches on this tag, so a cell recycled to another path ignores a late
		// result.
		holder.thumbnail.setTag(path);
		Bitmap bitmap = ImageLoader.getInstance(activity).loadBitmap(
								ImageLoader.TYPE_PHOTO, path, thumbSize,
								new ImageBitmapCallback(this, parent));
		if (bitmap != null) {
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			holder.thumbnail.setImageBitmap(null);
		}

		// A non-null entry at this position means the image is checked.
		if (activity.checkedPositions.get(position) != null) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}

		return convertView;
	}
}

/*
 * Binds folder entries to rows that show the name, the file count with a unit string, a cover
 * thumbnail and how many of the folder's files are already picked. Covers come from the shared
 * ImageLoader. A cached bitmap is set at once; otherwise the row is cleared and the callback fills
 * it later if the view still carries the same path tag. thumbSize is shared by every request and
 * stays 0×0 until a thumbnail's listener sets it to 140×140.
 */
package org.telvivo.filehandler;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.telvivo.R;

/**
 * 文件页面填充器
 */
public final class FolderAdapter extends BaseAdapter {

	FilePickerActivity activity;
	ArrayList folders;
	/**
	 * Passed by reference, so a load task reads whatever size is set when it runs; 0×0 decodes
	 * without subsampling.
	 */
	Point thumbSize = new Point(0, 0);

	/**
	 * 构造函数
	 * @param activity 文件页面
	 */
	public FolderAdapter(FilePickerActivity activity) {
		this.activity = activity;
	}
	
	public void setFolders(ArrayList folders) {
		this.folders = folders;
	}

	@Override
	public int getCount() {
		return folders == null ? 0 : folders.size();
	}

	@Override
	public Object getItem(int position) {
		return folders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FolderViewHolder holder;
		
		// Only new rows inflate the layout and register the size listener; recycled rows reuse the
		// holder stored as the tag.
		if (convertView == null) {
			holder = new FolderViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_imagefolder_item, null);
			holder.folderName = (TextView) convertView.findViewById(R.id.folderNameText);
			holder.countText = (TextView) convertView.findViewById(R.id.countText);
			holder.checkedNum = (TextView) convertView.findViewById(R.id.checkedNum);
			holder.thumbnail = (MyImageView) convertView.findViewById(R.id.imageView1);
			holder.thumbnail.setMeasureListener(new FolderThumbSizeListener(this));
			convertView.setTag(holder);
		} else {
			holder = (FolderViewHolder) convertView.getTag();
		}

		FolderInfo folderInfo = (FolderInfo) getItem(position);
		// The name is shown as text, while the cover path is used as the image path and tag.
		holder.folderName.setText(folderInfo.getName());
		holder.countText.setText(folderInfo.getCount() + activity.getString(R.string.tip_piece));

		String path = folderInfo.getCoverPath();
		holder.thumbnail.setTag(path);
		Bitmap bitmap = ImageLoader.getInstance(activity).loadBitmap(ImageLoader.TYPE_PHOTO, path, thumbSize, new FolderBitmapCallback(this, parent, position));
		if (bitmap != null) {
			holder.thumbnail.setImageBitmap(bitmap);
		} else {
			// Clearing keeps a recycled row from showing the previous folder's cover until the
			// load finishes.
			holder.thumbnail.setImageBitmap(null);
		}
		
		// Counts the folder's files found in the activity's picked list. For example, 3 of 10
		// picked shows "3", and none hides the badge.
		int checkedCounts = 0;
		List currentList = folderInfo.getFiles();
		for (int i = 0; i < currentList.size(); i++) {
			if (activity.pickedFiles.contains(currentList.get(i))) {
				checkedCounts++;
			}
		}
		
		if (checkedCounts > 0) {
			holder.checkedNum.setText(checkedCounts + "");
			holder.checkedNum.setVisibility(View.VISIBLE);
		} else {
			holder.checkedNum.setVisibility(View.GONE);
		}

		return convertView;
	}
}

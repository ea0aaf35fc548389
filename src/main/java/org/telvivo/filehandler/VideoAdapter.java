/*
 * Binds video maps with fileName, fileSize and filePath keys to rows that show the name, a
 * formatted size, a thumbnail and a check mark. Thumbnails are requested at a fixed 200×200 from
 * the shared ImageLoader. A cache hit shows at once; otherwise the row shows the default video
 * drawable until the callback sets the frame on the view still tagged with the path. items stays
 * null until setItems, which getCount treats as empty.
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

/**
 * 视频选择页面填充器
 */
public final class VideoAdapter extends BaseAdapter {

	FilePickerActivity activity;
	ArrayList items;

	/**
	 * 构造函数
	 * 
	 * @param activity 视频选择页面
	 */
	public VideoAdapter(FilePickerActivity activity) {
		this.activity = activity;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		PickerItemHolder holder;
		
		if (view == null) {
			holder = new PickerItemHolder();
			view = LayoutInflater.from(activity).inflate(R.layout.adapter_video_item, null);
			holder.nameText = (TextView) view.findViewById(R.id.nameText);
			holder.sizeText = (TextView) view.findViewById(R.id.sizeText);
			holder.iconView = (ImageView) view.findViewById(R.id.imageView1);
			holder.checkView = (ImageView) view.findViewById(R.id.checkView);
			view.setTag(holder);
		} else {
			holder = (PickerItemHolder) view.getTag();
		}

		Map map = (Map) getItem(position);
		holder.nameText.setText((CharSequence) map.get("fileName"));
		// fileSize must be a decimal string, as the lister stores it; e.g. "2048" is parsed and
		// passed to AppUtils.formatFileSize.
		holder.sizeText.setText(AppUtils.formatFileSize(Long.valueOf(Long.parseLong((String) map.get("fileSize")))));
		String path = (String) map.get("filePath");
		// The path tag lets a late thumbnail reach only a row that still shows this video.
		holder.iconView.setTag(path);
		Bitmap bitmap = ImageLoader.getInstance(activity).loadBitmap(
								ImageLoader.TYPE_VIDEO, path, new Point(200, 200),
								new VideoBitmapCallback(this, parent));
		if (bitmap != null) {
			holder.iconView.setImageBitmap(bitmap);
		} else {
			holder.iconView.setImageResource(R.drawable.default_video);
		}

		// Checked state is read from activity.checkedVideos by position. Both branches are needed
		// for recycled rows.
		if (activity.checkedVideos.get(position) != null) {
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.checkView.setVisibility(View.GONE);
		}
		
		return view;
	}
}

/*
 * Supplies the left drawer's rows, taking labels from the drawerLeftItems string array and icons
 * from a fixed array matched by position. getView inflates a row only when no recycled view is
 * given, and keeps a DrawerItemHolder in its tag for reuse.
 */
package org.telvivo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 抽屉导航左侧列表适配器
 */
public final class DrawerLeftAdapter extends BaseAdapter {
	private Context context;
	String[] labels;
	/**
	 * Seven icons are indexed alongside the labels, so a label array longer than seven throws when
	 * a later row is drawn.
	 */
	int[] icons = new int[] { R.drawable.mycard, R.drawable.contact,
			R.drawable.history, R.drawable.qrcode, R.drawable.share,
			R.drawable.change, R.drawable.set };

	public DrawerLeftAdapter(Context context) {
		this.context = context;
		labels = context.getResources().getStringArray(R.array.drawerLeftItems);
	}

	public final int getCount() {
		return labels.length;
	}

	/**
	 * No item objects are exposed; DrawerItemClickListener works from the position alone.
	 */
	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		DrawerItemHolder dih;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(
					R.layout.adapter_drawer_left_item, parent, false);
			dih = new DrawerItemHolder();
			dih.icon = (ImageView) v.findViewById(R.id.imageView1);
			dih.label = (TextView) v.findViewById(R.id.textView1);
			v.setTag(dih);
		} else {
			dih = (DrawerItemHolder) v.getTag();
		}
		dih.label.setText(labels[position]);
		dih.icon.setImageResource(icons[position]);
		return v;
	}
}

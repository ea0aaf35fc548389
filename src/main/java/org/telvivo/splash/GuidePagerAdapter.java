/*
 * Supplies one page view per guide image, reading the count, images and help mode from the
 * activity. Each page is inflated, given its image and added to the container. destroyItem removes
 * it again, and the page object is the view itself. Outside help mode, only the last page shows
 * button1, wired to SkipToMainListener.
 */
package org.telvivo.splash;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.telvivo.R;

final class GuidePagerAdapter extends PagerAdapter {		// 指南
	
	final GuideActivity activity;
	
	GuidePagerAdapter(GuideActivity guideActivity) {
		this.activity = guideActivity;
	}

	@Override
	public final int getCount() {
		return activity.pageCount;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent. The view is added to the container below and removed again in
		// destroyItem.
		final View view = LayoutInflater.from(activity).inflate(R.layout.layout_image, null);
		final ImageView bgView = (ImageView) view.findViewById(R.id.imageView1);
		bgView.setImageResource(activity.guideImages[position]);
		// In help mode button1 keeps whatever visibility the layout gives it and gets no listener.
		if (!activity.helpMode) {
			if (position == activity.pageCount - 1) {
				view.findViewById(R.id.button1).setVisibility(View.VISIBLE);
				view.findViewById(R.id.button1).setOnClickListener(new SkipToMainListener(this));
			} else {
				view.findViewById(R.id.button1).setVisibility(View.GONE);
			}
		}
		container.addView(view);
		return view;
	}

	// removes a page's view from the container
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is enough to match a page to its
		// view.
		return view == object;
	}
}

/*
 * Keeps the guide's dot indicator in step with the pager by selecting the dot of each newly
 * selected page. It also tracks whether scrolling has stayed on the last page.
 */
package org.telvivo.splash;

import android.support.v4.view.ViewPager;

final class GuidePageChangeListener implements ViewPager.OnPageChangeListener {

	final GuideActivity activity;
	int previousPosition;
	int currentPosition;
	boolean isLastPageSelected;
	
	GuidePageChangeListener(GuideActivity ga) {
		activity = ga;
		isLastPageSelected = false;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	// called while a page scrolls; tracks whether the last page stays in place
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// When two successive scroll callbacks report the same page, previousPosition equals
		// currentPosition. With 3 pages, two callbacks at position 2 set isLastPageSelected, and
		// every callback resets it first.
		previousPosition = currentPosition;
		currentPosition = position;
		isLastPageSelected = false;
		if (previousPosition == currentPosition) {
			if (currentPosition == activity.pageCount - 1) {
				isLastPageSelected = true;
			}
		}
	}

	@Override
	public final void onPageSelected(int position) {
		activity.selectDot(position);
	}
}

/*
 * Shows a paged image guide with a row of dots that marks the current page. On a normal launch the
 * guide shows only the first time. The show_guide preference is cleared on that first display, and
 * later launches go straight to BiuActivity. With the isSetHelp extra the guide always shows, in a
 * help layout with a back button. The pager adapter and page listener read pageCount, guideImages
 * and helpMode from this activity.
 */
package org.telvivo.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telvivo.BiuActivity;
import org.telvivo.R;

public class GuideActivity extends Activity {

	ViewPager pager;
	LinearLayout pageLayout;
	ImageView[] dots;
	int[] guideImages = { R.drawable.user_guide_01, R.drawable.user_guide_02, R.drawable.user_guide_03 };
	int pageCount;
	boolean helpMode;
	
	SharedPreferences preferences;
	SharedPreferences.Editor editor;
	
	/**
	 * Each page has one dot. An index outside 0 to pageCount-1 leaves every dot unselected.
	 */
	final void selectDot(int selectedIndex) {
		for (int i = 0; i < pageCount; i++) {
			if (selectedIndex == i) {
				dots[i].setImageResource(R.drawable.user_guide_dot01);
			} else {
				dots[i].setImageResource(R.drawable.user_guide_dot02);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		helpMode = getIntent().getBooleanExtra("isSetHelp", false);
		
		if (!helpMode) {
			setContentView(R.layout.activity_guide);
			preferences = getSharedPreferences("setting", MODE_PRIVATE);  
			boolean s = preferences.getBoolean("show_guide", true);
			if (!s) { // 不要启动引导
				Intent intent = new Intent(this, BiuActivity.class);
				startActivity(intent);
				finish();
				// Returning here keeps a finishing activity from building the pager.
				return;
			} else { 		// 显示引导页， 下次不再显示
				// Cleared before the guide is shown, so leaving the guide midway still skips it on
				// the next launch.
				editor = preferences.edit();
				editor.putBoolean("show_guide", false);
				editor.commit();
			}
		} else {
			setContentView(R.layout.activity_guide_2);
			TextView title = (TextView) findViewById(R.id.title);
			title.setText(getString(R.string.help));
			ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
			backBtn.setOnClickListener(new FinishClickListener(this));
		}
		// Set before the adapter is created, because getCount and the page listener read it.
		pageCount = guideImages.length;
		pageLayout = (LinearLayout) findViewById(R.id.layout_page);
		dots = new ImageView[pageCount];
		for (int i = 0; i < pageCount; i++) {
			ImageView dot = new ImageView(this);
			dot.setPadding(10, 0, 10, 0);
			pageLayout.addView(dot);
			dots[i] = dot;
		}
		selectDot(0);
		pager = (ViewPager) findViewById(R.id.viewpager);
		GuidePagerAdapter adapter = new GuidePagerAdapter(this);
		pager.setAdapter(adapter);
		// registers the page change listener
		pager.setOnPageChangeListener(new GuidePageChangeListener(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}

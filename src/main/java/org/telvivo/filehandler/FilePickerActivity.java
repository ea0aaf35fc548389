/*
 * Hosts a four-page picker for album images, videos, audio and apps, where the user checks files
 * and the checked paths are copied into the shared SelectionStore. A ViewPager holds the pages,
 * and four tab layouts plus an animated indicator bar follow the current page through selectTab.
 * Selections live in four SparseArrays keyed by list position, plus pickedFiles, which gathers
 * single images returned from ImageActivity under request code 24. A send bar slides in with
 * showPanel and out with hidePanel, which also empties every selection. countChecked totals the
 * selections and sendChecked turns them into store entries.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.telvivo.BiuApplication;
import org.telvivo.R;

public class FilePickerActivity extends Activity {
	TextView titleText;
	ImageButton backButton;
	ViewPager viewPager;
	TextView imageTab, videoTab, audioTab, appTab;
	ImageView imageTabIcon, videoTabIcon, audioTabIcon, appTabIcon;
	LinearLayout imageTabLayout, videoTabLayout, audioTabLayout, appTabLayout;
	ImageView scrollBar;
	/**
	 * tabWidth is a quarter of the screen width, one slot per tab; currentTab is the tab the
	 * indicator last moved to.
	 */
	int tabWidth, currentTab = 0;
	Animation scrollAnim = null, showAnim, hideAnim;
	RelativeLayout sendLayout;
	TextView sendText;
	/**
	 * True while the send bar is visible; showPanel and hidePanel check it, so repeated calls do
	 * nothing.
	 */
	boolean panelShown = false;
	/**
	 * checkedFolders holds album names, which are keys into FilePickerPage.albumMap. The other
	 * three hold file paths.
	 */
	SparseArray checkedFolders = new SparseArray(), checkedAudios = new SparseArray(), checkedVideos = new SparseArray(), checkedApps = new SparseArray();
	/**
	 * Paths of single images returned from ImageActivity, kept free of duplicates by
	 * onActivityResult.
	 */
	ArrayList pickedFiles = new ArrayList();
	/**
	 * Bound to the main looper, so messages such as the 1 sent after a selection change are
	 * handled on the UI thread.
	 */
	Handler uiHandler = new FilePickerHandler(this, Looper.getMainLooper());
	/**
	 * Parent whose children carry their page adapter as a view tag; refreshAdapters walks it.
	 */
	ViewGroup pagerContainer;

	// Categories 1 to 3 map to the page of the same index, anything else to the first page.
	static int pageForCategory(int category) {
		// Example: category 2 returns page 2, while 0 or 7 return page 0.
		int page = 0;
		switch (category) {
		case 1:
			page = 1;
			break;
		case 2:
			page = 2;
			break;
		case 3:
			page = 3;
			break;
		default:
			break;
		}
		return page;
	}

	static void hidePanelAnimated(FilePickerActivity activity) {
		activity.hidePanel(true);
	}

	static void showPage(FilePickerActivity activity, int page) {
		activity.viewPager.setCurrentItem(page);
	}

	// Slides the indicator under the tab and highlights the tab's text and icon.
	static void selectTab(FilePickerActivity activity, int tab) {
		// Runs from the old tab's offset to the new one's; with tabWidth 270, moving from tab 1 to
		// tab 3 slides from 270 to 810. currentTab is updated only afterwards because the start
		// offset needs the old value.
		activity.scrollAnim = new TranslateAnimation(activity.tabWidth * activity.currentTab, activity.tabWidth * tab, 0.0F, 0.0F);
		// Fill-after keeps the bar at its end offset when the animation stops, since the view's
		// layout position itself never moves.
		activity.scrollAnim.setFillAfter(true);
		activity.scrollAnim.setDuration(300L);
		activity.scrollBar.startAnimation(activity.scrollAnim);
		activity.currentTab = tab;
		// Every tab is first reset to the unselected color and icon, then only the chosen tab is
		// switched to the highlight, so no earlier highlight lingers.
		activity.imageTab.setTextColor(-11513776);
		activity.videoTab.setTextColor(-11513776);
		activity.audioTab.setTextColor(-11513776);
		activity.appTab.setTextColor(-11513776);
		activity.imageTabIcon.setImageResource(R.drawable.type_image1);
		activity.videoTabIcon.setImageResource(R.drawable.type_video1);
		activity.audioTabIcon.setImageResource(R.drawable.type_audio1);
		activity.appTabIcon.setImageResource(R.drawable.type_app1);
		switch (tab) {
		case 0:
			activity.imageTabIcon.setImageResource(R.drawable.type_image2);
			activity.imageTab.setTextColor(-50116);
			break;
		case 1:
			activity.videoTabIcon.setImageResource(R.drawable.type_video2);
			activity.videoTab.setTextColor(-50116);
			break;
		case 2:
			activity.audioTabIcon.setImageResource(R.drawable.type_audio2);
			activity.audioTab.setTextColor(-50116);
			break;
		case 3:
			activity.appTabIcon.setImageResource(R.drawable.type_app2);
			activity.appTab.setTextColor(-50116);
			break;
		default:
			break;
		}
	}

	final void hidePanel(boolean paramBoolean) {
		// Returns early when the bar is already hidden, so a second call neither replays the
		// animation nor clears the selections.
		if (!this.panelShown) {
			return;
		}
		this.panelShown = false;
		if (paramBoolean) {
			this.sendLayout.startAnimation(this.hideAnim);
		}
		this.sendLayout.setVisibility(View.GONE);
		// Passing true empties all five selection sets before the pages redraw, so hiding the bar
		// discards everything that was checked.
		refreshAdapters(true);
	}

	/**
	 * Rebuilds the shared selection in this order: folders, picked files, video, audio, apps.
	 * Entries are not deduplicated across these sets.
	 */
	final void sendChecked() {
		// Clears the store first, so the result holds only the current selection.
		SelectionStore.clearSelected();
		int i = 0;
		HashMap<String, String> map;
		while (i < this.checkedFolders.size()) {
			// Each checked album expands to every path in its albumMap list, so the album name
			// must still be a key there.
			List localList = (List) FilePickerPage.albumMap.get(this.checkedFolders.valueAt(i));
			for (int j = 0; j < localList.size(); j++) {
				map = new HashMap<String, String>();
				String filePath = (String) localList.get(j);
				map.put("filePath", filePath);
				// fileSize is the length in bytes as a decimal string. File.length gives 0 for a
				// missing file, so such a path is still queued, with size 0.
				map.put("fileSize", new StringBuilder(String.valueOf(new File(filePath).length())).toString());
				SelectionStore.addSelectedItem(map, false);
			}
			i += 1;
		}
		for (i = 0; i < this.pickedFiles.size(); i++) {
			map = new HashMap<String, String>();
			String filePath = (String) this.pickedFiles.get(i);
			map.put("filePath", filePath);
			map.put("fileSize", new StringBuilder(String.valueOf(new File(filePath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
		for (i = 0; i < this.checkedVideos.size(); i++) {
			map = new HashMap<String, String>();
			String filePath = (String) this.checkedVideos.valueAt(i);
			map.put("filePath", filePath);
			map.put("fileSize", new StringBuilder(String.valueOf(new File(filePath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
		for (i = 0; i < this.checkedAudios.size(); i++) {
			map = new HashMap<String, String>();
			String filePath = (String) this.checkedAudios.valueAt(i);
			map.put("filePath", filePath);
			map.put("fileSize", new StringBuilder(String.valueOf(new File(filePath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
		// checkedApps values are the filePath strings stored by FolderItemClickListener.
		for (i = 0; i < this.checkedApps.size(); i++) {
			map = new HashMap<String, String>();
			String filePath = (String) this.checkedApps.valueAt(i);
			map.put("filePath", filePath);
			map.put("fileSize", new StringBuilder(String.valueOf(new File(filePath).length())).toString());
			SelectionStore.addSelectedItem(map, false);
		}
	}

	public final void refreshAdapters(boolean paramBoolean) {
		// true empties every selection first; false only redraws, which is how showPanel makes
		// rows show their check state.
		if (paramBoolean) {
			this.checkedFolders.clear();
			this.checkedVideos.clear();
			this.checkedAudios.clear();
			this.pickedFiles.clear();
			this.checkedApps.clear();
		}
		for (int i = 0; i < this.pagerContainer.getChildCount(); i++) {
			// A child with no adapter tag is skipped.
			BaseAdapter adapter = (BaseAdapter) this.pagerContainer.getChildAt(i).getTag();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	final int countChecked() {
		// Each album counts as all of its files; for example, 2 picked images, 1 video and one
		// checked album of 10 give 13.
		int count = this.pickedFiles.size() + this.checkedAudios.size() + this.checkedVideos.size() + this.checkedApps.size();
		for (int i = 0; i < this.checkedFolders.size(); i++) {
			count += ((List) FilePickerPage.albumMap.get(this.checkedFolders.valueAt(i))).size();
		}
		return count;
	}

	final void showPanel(boolean paramBoolean) {
		if (this.panelShown) {
			return;
		}
		this.panelShown = true;
		if (paramBoolean) {
			this.sendLayout.startAnimation(this.showAnim);
		}
		this.sendLayout.setVisibility(View.VISIBLE);
		// Redraws without clearing, so a selection made just before, such as the one that brought
		// up the bar, is kept.
		refreshAdapters(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 24, the ImageActivity launch from FolderItemClickListener, is handled.
		switch (requestCode) {
		case 24:
			ArrayList<String> list;
			// RESULT_OK merges the returned paths, skipping any already picked, then builds the
			// selection and closes this picker with RESULT_OK.
			if (resultCode == RESULT_OK) {
				list = data.getStringArrayListExtra("checkedData");
				for (int i = 0; i < list.size(); i++) {
					if (!this.pickedFiles.contains(list.get(i))) {
						this.pickedFiles.add(list.get(i));
					}
				}
				sendChecked();
				setResult(RESULT_OK);
				finish();
			}
			// Result 2 merges the returned paths the same way but stays on this screen. It shows
			// the bar without animation and sends message 1 to the handler.
			if (resultCode == 2) {
				list = data.getStringArrayListExtra("checkedData");
				for (int i = 0; i < list.size(); i++) {
					if (!this.pickedFiles.contains(list.get(i))) {
						this.pickedFiles.add(list.get(i));
					}
				}
				showPanel(false);
				this.uiHandler.sendEmptyMessage(1);
			}
			// Result 3 comes from ImageActivity's back press while its bar is hidden; here it
			// hides this bar and so clears every selection.
			if (resultCode == 3 && this.panelShown) {
				hidePanel(false);
			}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back first closes the send bar, which drops the selections, and leaves the screen only
		// when the bar is already hidden.
		if (this.panelShown) {
			hidePanel(true);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_filepicker);

		// The hotspot thread starts only when launched with openWifiAp true, and before the views are
		// looked up.
		boolean paramBoolean = getIntent().getBooleanExtra("openWifiAp", false);
		if (paramBoolean) {
			FilePickerApThread apThread = new FilePickerApThread(this, this);
			apThread.start();
		}

		// Loaded before showPanel or hidePanel can run, since both start these animations.
		showAnim = AnimationUtils.loadAnimation(this, R.anim.sendbar_up);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.sendbar_down);

		this.titleText = (TextView) findViewById(R.id.title);
		this.titleText.setText(getString(R.string.select_file));
		this.backButton = (ImageButton) findViewById(R.id.backBtn);
		this.backButton.setOnClickListener(new FilePickerCloseListener(this));

		this.scrollBar = (ImageView) findViewById(R.id.imgScrollBar);
		// The indicator bar is resized to exactly one tab slot, based on the screen width stored
		// on BiuApplication.
		this.tabWidth = BiuApplication.screenWidth / 4;

		ViewGroup.LayoutParams localLayoutParams = this.scrollBar.getLayoutParams();
		localLayoutParams.width = this.tabWidth;
		this.scrollBar.setLayoutParams(localLayoutParams);

		this.sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);
		this.sendText = (TextView) findViewById(R.id.sendText);
		this.sendText.setOnClickListener(new FilePickerConfirmListener(this));
		this.viewPager = ((ViewPager) findViewById(R.id.viewpager));
		this.imageTab = ((TextView) findViewById(R.id.textView1));
		this.videoTab = ((TextView) findViewById(R.id.textView2));
		this.audioTab = ((TextView) findViewById(R.id.textView3));
		this.appTab = ((TextView) findViewById(R.id.textView4));
		this.imageTabIcon = ((ImageView) findViewById(R.id.iv_image));
		this.videoTabIcon = ((ImageView) findViewById(R.id.iv_video));
		this.audioTabIcon = ((ImageView) findViewById(R.id.iv_audio));
		this.appTabIcon = ((ImageView) findViewById(R.id.iv_app));
		this.imageTabLayout = ((LinearLayout) findViewById(R.id.layout_image));
		this.videoTabLayout = ((LinearLayout) findViewById(R.id.layout_video));
		this.audioTabLayout = ((LinearLayout) findViewById(R.id.layout_audio));
		this.appTabLayout = ((LinearLayout) findViewById(R.id.layout_app));
		this.imageTabLayout.setOnClickListener(new FilePickerImageTabListener(this));
		this.videoTabLayout.setOnClickListener(new FilePickerVideoTabListener(this));
		this.audioTabLayout.setOnClickListener(new FilePickerAudioTabListener(this));
		this.appTabLayout.setOnClickListener(new FilePickerAppTabListener(this));
		FilePickerPagerAdapter adapter = new FilePickerPagerAdapter(this);
		this.viewPager.setAdapter(adapter);
		this.viewPager.setOnPageChangeListener(new FilePickerPageChangeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}

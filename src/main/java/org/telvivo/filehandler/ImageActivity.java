/*
 * Shows a grid of the image paths passed as data and lets the user check them, with a send bar and
 * a select-all box. When started with isChecked true, it marks each position whose path is in
 * checkedData, ticks select-all if every image is marked, and shows the bar at once.
 * checkedPositions maps grid position to path and is emptied whenever the bar hides. The back key
 * returns result 3 when the bar is hidden, and FilePickerActivity reads that as a request to hide
 * its own bar.
 */
package org.telvivo.filehandler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.telvivo.R;

public class ImageActivity extends Activity {
	ImageButton backButton;
	RelativeLayout sendLayout;
	TextView sendText, titleText;
	private GridView gridView;
	List imagePaths;
	ImageAdapter imageAdapter;
	Animation showAnim, hideAnim;
	CheckBox selectAllCheckBox;
	boolean panelShown = false;
	SparseArray checkedPositions = new SparseArray();
	private boolean fromChecked = false;
	/**
	 * Starts at the checkedNum extra, the count of items picked elsewhere, when the screen is
	 * opened with isChecked.
	 */
	int checkedCount = 0;
	private List checkedPaths;
	Handler handler = new ImageHandler(this);

	final void hidePanel() {
		if (!panelShown)
			return;
		panelShown = false;
		// Hiding unchecks select-all and drops every marked position, so the next show starts
		// empty.
		this.selectAllCheckBox.setChecked(false);
		this.sendLayout.startAnimation(this.hideAnim);
		this.sendLayout.setVisibility(View.GONE);
		this.imageAdapter.notifyDataSetChanged();
		this.checkedPositions.clear();
	}
	
	final void showPanel(boolean animate) {
		if (panelShown) {
			return;
		}
		panelShown = true;
		if (animate) {
			sendLayout.startAnimation(this.showAnim);
		}
		this.sendLayout.setVisibility(View.VISIBLE);
		imageAdapter.notifyDataSetChanged();
	}

	static void showPanelAnimated(ImageActivity activity) {
		activity.showPanel(true);
	}
	
	@Override
	public void onBackPressed() {
		if( panelShown ) {
			hidePanel();
		} else {
			setResult(3);
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image);
		
		titleText = (TextView) findViewById(R.id.title);
		titleText.setText(getString(R.string.selectPicture));
		
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new ImageBackListener(this));

		showAnim = AnimationUtils.loadAnimation(this, R.anim.sendbar_up);
		hideAnim = AnimationUtils.loadAnimation(this, R.anim.sendbar_down);
		sendLayout = (RelativeLayout) findViewById(R.id.sendLayout);
		sendText = (TextView) findViewById(R.id.sendText);
		sendText.setOnClickListener(new ImageSubmitListener(this));
		gridView = (GridView) findViewById(R.id.gridView1);
		imagePaths = this.getIntent().getStringArrayListExtra("data");
		imageAdapter = new ImageAdapter(this, imagePaths);
		gridView.setAdapter(imageAdapter);
		gridView.setOnItemClickListener(new ImageItemClickListener(this));
		this.selectAllCheckBox = (CheckBox) findViewById(R.id.checkBox1);
		this.selectAllCheckBox.setOnClickListener(new ImageSelectAllListener(this));
		
		fromChecked = getIntent().getBooleanExtra("isChecked", false);
		if (fromChecked) {
			checkedCount = getIntent().getIntExtra("checkedNum", 0);
			checkedPaths = this.getIntent().getStringArrayListExtra("checkedData");
			// Matching is by path string; with paths A, B, C and checkedData holding C, only
			// position 2 is marked.
			for( int i=0; i<imagePaths.size(); i++ ) {
				if( checkedPaths.contains(imagePaths.get(i)) ) {
					checkedPositions.put(i, (String) imagePaths.get(i));
				}
			}
			// Select-all is ticked only when every image is marked; with an empty list, 0 equals
			// 0, so it is ticked too.
			if( checkedPositions.size() == imagePaths.size() ) {
				selectAllCheckBox.setChecked(true);
			}
			showPanel(false);
			imageAdapter.notifyDataSetChanged();
			// Message 1 goes to ImageHandler only after the marks are set.
			handler.sendEmptyMessage(1);
		}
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

/*
 * Shows a decoded string, passed in the launching intent's "data" extra, as underlined text under
 * a fixed title and a back button. Tapping the text opens a dialog of R.array.decodeOpenItems at
 * half the screen width, and MenuItemClickListener carries out the chosen action on the same
 * string. The fields are package-visible so the listener classes in this package read data, menu
 * and contentView directly.
 */
package org.telvivo.extutil;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.SizedDialog;

public class QRDecodeActivity extends Activity {
	String data;
	String[] menuItems;
	SizedDialog menu;
	TextView titleView;
	ImageButton backButton;
	TextView contentView;

	/**
	 * The dialog and its list are built on the first call and reused afterwards, so later calls
	 * only show it again; it needs menuItems, which onCreate sets.
	 */
	public final void showMenu() {
		if (menu == null) {
			final ListView listView = (ListView) getLayoutInflater().inflate(R.layout.listview, null);
			listView.setBackgroundColor(getResources().getColor(R.color.drawer_left_background));
			menu = new SizedDialog(this, listView, BiuApplication.screenWidth / 2);
			listView.setAdapter(new ArrayAdapter(this, R.layout.textview, menuItems));
			listView.setOnItemClickListener(new MenuItemClickListener(this));
		}
		menu.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_decoder);
		// The string shown and acted on by every menu action; each action reads this field at tap
		// time.
		data = getIntent().getStringExtra("data");
		menuItems = getResources().getStringArray(R.array.decodeOpenItems);
		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.decodeResult));
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new BackClickListener(this));
		contentView = (TextView) findViewById(R.id.textView1);
		contentView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		contentView.setText(data);
		contentView.setOnClickListener(new ShowMenuClickListener(this));
	}
}

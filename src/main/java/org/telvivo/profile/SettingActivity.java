/*
 * Shows app settings stored in the "setting" preferences: auto-open, sound and version-check
 * boxes, each defaulting to true, plus a help entry, the version name and a hidden button. Each
 * box receives its stored state before its listener is attached, so that initial setChecked does
 * not trigger the listener.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import org.telvivo.R;

public class SettingActivity extends Activity {

	TextView titleView;
	ImageButton backButton;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	CheckBox autoOpenBox;
	CheckBox soundBox;
	CheckBox versionCheckBox;
	TextView helpView;
	TextView versionView;

	Button hiddenButton;

	/**
	 * Returns the installed package's versionName, or "" when the package lookup fails.
	 */
	private String getVersionName() {

		String versionName = "";
		try {
			String pkName = this.getPackageName();
			versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.set));
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new SettingBackListener(this));
		
		// One editor is created here and kept in a field for the life of the activity.
		prefs = getSharedPreferences("setting", MODE_PRIVATE);
		editor = prefs.edit();
		
		autoOpenBox = (CheckBox) findViewById(R.id.checkBox1);
		// A missing key reads as true, so a fresh install starts with auto-open on.
		boolean autoOpen = prefs.getBoolean("auto_OPEN", true);
		if (autoOpen)
			autoOpenBox.setChecked(true);
		else
			autoOpenBox.setChecked(false);
		autoOpenBox.setOnCheckedChangeListener(new SettingAutoOpenListener(this));

		soundBox = (CheckBox) findViewById(R.id.checkBox2);
		boolean sound = prefs.getBoolean("sound", true);
		if (sound)
			soundBox.setChecked(true);
		else
			soundBox.setChecked(false);
		soundBox.setOnCheckedChangeListener(new SettingSoundListener(this));

		versionCheckBox = (CheckBox) findViewById(R.id.checkBox3);
		boolean versionCheckOn = prefs.getBoolean("version_check", true);
		if (versionCheckOn)
			versionCheckBox.setChecked(true);
		else
			versionCheckBox.setChecked(false);
		versionCheckBox.setOnCheckedChangeListener(new SettingVersionCheckListener(this));
		
		helpView = (TextView) findViewById(R.id.tv_help);
		helpView.setOnClickListener(new SettingGuideListener(this));
		
		versionView = (TextView) findViewById(R.id.tv_version);
		versionView.setText("版本: " + getVersionName());
		hiddenButton = (Button) findViewById(R.id.button1);
		// The button stays GONE yet gets a listener, which fires only once the button is made
		// visible.
		hiddenButton.setVisibility(View.GONE);
		hiddenButton.setOnClickListener(new HiddenButtonClickListener(this));
	}
}

/*
 * Turns a tap on the left drawer list into an action chosen by row position, in the same order as
 * DrawerLeftAdapter's icons. Most rows start an activity for a result under their own request
 * code; settings is started without one, and positions beyond 6 do nothing.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.telvivo.filehandler.ChangePhoneActivity;
import org.telvivo.profile.MycardActivity;
import org.telvivo.profile.SettingActivity;
import org.telvivo.profile.TransHistoryActivity;
import org.telvivo.qrutil.QRScanActivity;
import org.telvivo.wifi.WifiAutoConnector;

final class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	final BiuActivity activity;

	DrawerItemClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		switch (position) {
		// A logged-out user gets the login panel slid up instead, after the drawer closes.
		case 0:
			if (BiuApplication.loggedIn) {
				Intent intent = new Intent(activity, MycardActivity.class);
				activity.startActivityForResult(intent, 32);
			} else {
				activity.drawerLayout.closeDrawer(activity.drawerLeft);
				activity.loginView.startAnimation(activity.sendUpAnimation);
				activity.loginView.setVisibility(View.VISIBLE);
			}
			break;
		case 1:
			Intent intentContact = new Intent(Intent.ACTION_GET_CONTENT);
			// Lets any content picker return one phone-number row from contacts, under request
			// code 4.
			intentContact.setType("vnd.android.cursor.item/phone_v2");
			activity.startActivityForResult(intentContact, 4);
			break;
		case 2:
			Intent intent = new Intent(activity, TransHistoryActivity.class);
			activity.startActivityForResult(intent, 30);
			break;
		case 3:
			Intent scanIntent = new Intent(activity, QRScanActivity.class);
			scanIntent.putExtra("mode", "READING");
			activity.startActivityForResult(scanIntent, 26);
			break;
		case 4:
			activity.showShareMenu();
			break;
		case 5:
			Intent changePhoneIntent = new Intent(activity, ChangePhoneActivity.class);
			// The current Wi-Fi network id is saved before the change-phone screen starts with
			// openWifiAp set to true.
			WifiAutoConnector.saveCurrentNetworkId(activity
					.getApplicationContext());
			changePhoneIntent.putExtra("openWifiAp", true);
			activity.startActivityForResult(changePhoneIntent, 39);
			break;
		case 6:
			Intent inSetting = new Intent(activity, SettingActivity.class);
			activity.startActivity(inSetting);
			break;
		}
	}
}

package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.filehandler.FilePickerActivity;
import org.telvivo.wifi.WifiAutoConnector;

final class WifiApClickListener implements View.OnClickListener {
	final BiuActivity activity;

	WifiApClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		Intent intent2 = new Intent(activity, FilePickerActivity.class);
		WifiAutoConnector.saveCurrentNetworkId(activity
				.getApplicationContext());
		intent2.putExtra("openWifiAp", true);
		activity.startActivityForResult(intent2, 23);
	}
}

/*
 * Starts FilePickerActivity for a result under request code 23 with the openWifiAp extra set to
 * true. Before that, it calls WifiAutoConnector.saveCurrentNetworkId with the application context.
 */
package org.telvivo;

import android.content.Intent;
import android.view.View;

import org.telvivo.filehandler.FilePickerActivity;
import org.telvivo.wifi.WifiAutoConnector;

final class SendFilesClickListener implements View.OnClickListener {
	final BiuActivity activity;

	SendFilesClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		Intent intent = new Intent(activity, FilePickerActivity.class);
		WifiAutoConnector.saveCurrentNetworkId(activity
				.getApplicationContext());
		intent.putExtra("openWifiAp", true);
		activity.startActivityForResult(intent, 23);
	}
}

/*
 * Starts QR scanning in receiving mode only when the SD card is mounted, passing a data string
 * that carries this device's Wi-Fi SSID and IP address. Otherwise it shows a centred
 * SD-card-unavailable toast.
 */
package org.telvivo;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import org.telvivo.qrutil.QRScanActivity;
import org.telvivo.util.AppUtils;

final class QrReceiveClickListener implements View.OnClickListener {
	final BiuActivity activity;

	QrReceiveClickListener(BiuActivity b) {
		activity = b;
	}

	public final void onClick(View v) {
		if (AppUtils.isSdCardMounted()) {
			Intent i = new Intent(activity, QRScanActivity.class);
			i.putExtra("mode", "RECEIVING");
			// The SSID and IP address sit between @ separators after a fixed prefix, followed by
			// two 0 fields.
			i.putExtra("data",
					"22@0@@@"
							+ AppUtils.getWifiSsid(activity
									.getApplicationContext()) + "@"
							+ AppUtils.getIpAddress(activity
									.getApplicationContext()) + "@" + "0"
							+ "@" + 0);
			activity.startActivityForResult(i, 26);
		} else {
			Toast toast = Toast.makeText(activity,
					activity.getString(R.string.tip_sdcardUnavailable),
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}

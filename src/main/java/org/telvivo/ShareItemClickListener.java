package org.telvivo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import org.telvivo.util.SizedDialog;

/**
 * Share-the-app menu (R.array.shareBiuItems). Its one item hands this app's own installer file to
 * any app that takes a shared file.
 */
final class ShareItemClickListener implements AdapterView.OnItemClickListener {
	final BiuActivity activity;
	private final SizedDialog dialog;

	ShareItemClickListener(BiuActivity b, SizedDialog d) {
		activity = b;
		dialog = d;
	}

	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(activity
				.getApplicationInfo().sourceDir)));
		activity.startActivity(Intent.createChooser(intent,
				(String) parent.getItemAtPosition(position)));
	}
}

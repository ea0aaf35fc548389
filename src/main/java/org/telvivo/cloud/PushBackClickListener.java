/*
 * Handles the push screen's back button: it starts BiuActivity, then finishes the PushActivity so
 * that screen does not stay in the back stack.
 */
package org.telvivo.cloud;

import android.content.Intent;
import android.view.View;

import org.telvivo.BiuActivity;

final class PushBackClickListener implements View.OnClickListener{
	final PushActivity activity;
	
	PushBackClickListener(PushActivity push) {
		activity=push;
	}
	
	public final void onClick(View v) {
		Intent intent=new Intent(v.getContext(),BiuActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}

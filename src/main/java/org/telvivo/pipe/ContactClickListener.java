package org.telvivo.pipe;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Opens the contacts app on the imported contacts, without finishing this screen.
 */
final class ContactClickListener implements OnClickListener {
	final ReceivingActivity activity;

	ContactClickListener(ReceivingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(Intent.ACTION_VIEW,
				ContactsContract.Contacts.CONTENT_URI);
		activity.startActivity(intent);
	}
}

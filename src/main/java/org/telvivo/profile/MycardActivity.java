/*
 * Edits a contact card of name, phone and email kept in the "user_info" preferences and offers it
 * for sharing. onCreate fills the fields from the stored values and wires the back and share
 * buttons; onPause writes changed values back and uploads them over Wi-Fi; showShareDialog builds
 * the confirmation dialog whose confirm listener receives the name, phone, dialog and check box.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;

public class MycardActivity extends Activity {

	TextView titleTextView;
	ImageButton backButton;
	EditText nameEdit;
	EditText phoneEdit;
	EditText emailEdit;
	Button shareButton;
	
	SharedPreferences prefs;
	
	static void showShareDialog(MycardActivity activity, String name, String phone, String email) {
		SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
		((TextView) dialog.getView(R.id.title)).setText(activity.getString(R.string.tip_sendMycard));
		((TextView) dialog.getView(R.id.content)).setGravity(Gravity.LEFT);
		// The email line is left out when the email is null or empty.
		if (email == null || "".equals(email)) {
			((TextView) dialog.getView(R.id.content)).setText(activity.getString(R.string.name) + ": " + name
					+ "\n\n" + activity.getString(R.string.phone) + ": " + phone + "\n\n");
		} else {
			((TextView) dialog.getView(R.id.content)).setText(activity.getString(R.string.name) + ": " + name
					+ "\n\n" + activity.getString(R.string.phone) + ": " + phone
					+ "\n\nEmail: " + email);
		}
		dialog.getView(R.id.photoView);
		CheckBox box = (CheckBox) dialog.getView(R.id.checkBox1);
		// The box starts unchecked for every dialog and is handed to the confirm listener.
		box.setChecked(false);
		dialog.getView(R.id.cancel).setOnClickListener(new MycardDialogDismissListener(activity, dialog));
		dialog.getView(R.id.confirm).setOnClickListener(new MycardShowQrListener(activity, name, phone, dialog, box));
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycard);
		
		titleTextView=(TextView)findViewById(R.id.title);
		titleTextView.setText(getString(R.string.myCard));
		backButton=(ImageButton)findViewById(R.id.backBtn);
		backButton.setOnClickListener(new MycardBackListener(this));
		
		nameEdit=(EditText)findViewById(R.id.editText1);
		phoneEdit=(EditText)findViewById(R.id.editText2);
		emailEdit=(EditText)findViewById(R.id.editText3);
		shareButton=(Button)findViewById(R.id.shareBtn);
		
		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		nameEdit.setText(prefs.getString("mycard_name", ""));
		phoneEdit.setText(prefs.getString("mycard_phone", ""));
		emailEdit.setText(prefs.getString("mycard_email", ""));
		
		shareButton.setOnClickListener(new MycardSubmitListener(this));
		
	}

	@Override
	protected void onPause() {

		super.onPause();
		
		// Values are trimmed before comparing, so " Ann " matches a stored "Ann" and nothing is
		// written.
		String name = nameEdit.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		
		// Missing keys default to "", so empty fields on a fresh card count as unchanged; any
		// single differing value rewrites all three.
		if (!(name.equals(prefs.getString("mycard_name", "")) &&
				phone.equals(prefs.getString("mycard_phone", "")) &&
				email.equals(prefs.getString("mycard_email", "")))) {
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("mycard_name", name);
			editor.putString("mycard_phone", phone);
			editor.putString("mycard_email", email);
			
			// Set in the same commit as the new values, so the flag and the card change together.
			editor.putBoolean("mycard_update", true);
			editor.commit();
			
			// The upload runs only on Wi-Fi; otherwise the saved values stay local with the flag
			// set.
			if (AppUtils.isWifiConnected(getApplicationContext())) {
				new MycardUploadTask(this).execute(name, phone, email);
			}
		}
	}
}

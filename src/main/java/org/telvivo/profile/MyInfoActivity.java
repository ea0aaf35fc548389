/*
 * Shows the signed-in user's portrait and name and lets the user replace the portrait, change name
 * or password, or log out. A new portrait comes from the camera (request 35) or the gallery
 * (request 38); both go to a square crop (request 22) that writes to photoPath. The crop result is
 * stored under "portraitPath" in the "user_info" preferences, redrawn by loadPortrait and uploaded
 * when logged in, while request 34 brings a changed user name back into the view.
 */
package org.telvivo.profile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.SizedDialog;
import org.telvivo.util.StoragePaths;

public class MyInfoActivity extends Activity {

	FrameLayout portraitLayout;
	ImageView portraitView;
	TextView userNameView;

	SharedPreferences prefs;

	/**
	 * Resolved when the activity is constructed; onCreate creates the folder if needed.
	 */
	File portraitDir = new File(StoragePaths.externalDir + "/Biu/portrait");

	ImageButton backButton;
	LinearLayout captureLayout;
	LinearLayout pictureLayout;
	TextView changeNameView;
	TextView changePwdView;
	TextView logoutView;
	TextView titleView;

	/**
	 * Both crop intents build a File from this path, so it must be non-null when results 35 and 38
	 * arrive.
	 */
	String photoPath;

	/**
	 * Draws the stored portrait as a circle with radius half the bitmap width, falling back to the
	 * bundled default when no path is stored or the file cannot be decoded; a stored path whose
	 * file is missing or empty leaves the view unchanged.
	 */
	private void loadPortrait(ImageView iv) {

		SharedPreferences prefs = getSharedPreferences(
				"user_info", MODE_PRIVATE);
		String portPath = prefs.getString("portraitPath", null);
		if (portPath != null) {
			File portrait = new File(portPath);
			if (portrait.exists() && portrait.length() > 0) {
				Bitmap pb = BitmapFactory.decodeFile(portrait.getPath());
				if (pb == null)
					pb = BitmapFactory.decodeResource(getResources(),
							R.drawable.default_portrait);
				pb = AppUtils.toCircleBitmap(pb, pb.getWidth() / 2);
				iv.setImageBitmap(pb);
			}
		} else {
			Bitmap pb = BitmapFactory.decodeResource(getResources(),
					R.drawable.default_portrait);
			pb = AppUtils.toCircleBitmap(pb, pb.getWidth() / 2);
			iv.setImageBitmap(pb);
		}
	}

	static void showLogoutDialog(MyInfoActivity activity) {
		SizedDialog dialog = new SizedDialog(activity, R.layout.mydialog);
		((TextView) dialog.getView(R.id.title)).setText(activity.getString(R.string.tip));
		((TextView) dialog.getView(R.id.content)).setText("\n" + activity.getString(R.string.tip_logoutCurAccount) + "\n");
		((Button) dialog.getView(R.id.cancel)).setText(activity.getString(R.string.cancel));
		dialog.getView(R.id.cancel).setOnClickListener(new MyInfoDialogDismissListener(activity, dialog));
		((Button) dialog.getView(R.id.confirm)).setText(activity.getString(R.string.confirm));
		dialog.getView(R.id.confirm).setOnClickListener(new MyInfoLogoutListener(activity, dialog));
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {

		// photo taken with the camera
		case 35:
			if (resultCode == RESULT_OK) {
				// The camera photo is cropped in place: the same file is input and output, cut to
				// a 1:1 area and scaled to a 400 by 400 JPEG.
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(
						Uri.fromFile(new File(photoPath)), "image/*");
				intent.putExtra("output",
						Uri.fromFile(new File(photoPath)));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scaleUpIfNeeded", true);
				startActivityForResult(intent, 22);

			}
			break;

		// cropped portrait is ready
		case 22:
			if (resultCode == RESULT_OK) {

				SharedPreferences sps = getSharedPreferences(
						"user_info", MODE_PRIVATE);
				SharedPreferences.Editor editor = sps.edit();
				editor.putString("portraitPath", photoPath);

				// Edits are not visible until commit, so this reads the path stored before this
				// crop, and that file is then deleted.
				String originPath = sps.getString("portraitPath", null);
				if (originPath != null)
					new File(originPath).delete();

				editor.putBoolean("portrait_update", true);
				editor.commit();

				loadPortrait(portraitView);

				setResult(RESULT_OK);

				if (BiuApplication.loggedIn) {
					// Read after the commit above, so this is the path just saved.
					String portraitPath = prefs.getString("portraitPath",
							"");
					new PortraitUploadTask(this, portraitPath)
							.execute(portraitPath);
				}
			}
			break;

		// picture picked from the gallery
		case 38:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				// A gallery pick is read from the returned content Uri and cropped into photoPath
				// with the same 1:1, 400-pixel settings.
				intent.setDataAndType(data.getData(), "image/*");
				intent.putExtra("output",
						Uri.fromFile(new File(photoPath)));
				intent.putExtra("outputFormat",
						Bitmap.CompressFormat.JPEG.toString());
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 400);
				intent.putExtra("outputY", 400);
				intent.putExtra("scaleUpIfNeeded", true);
				startActivityForResult(intent, 22);
			}
			break;

		// user name changed
		case 34:
			if (resultCode == RESULT_OK) {
				// The new name arrives in the "userName" extra of the returning result.
				String newUserName = data.getStringExtra("userName");
				userNameView.setText(newUserName);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);

		// Creates the portrait folder and any missing parents when it is absent or not a
		// directory.
		if (!(portraitDir.exists() && portraitDir.isDirectory()))
			portraitDir.mkdirs();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.has_logged_in));
		backButton = (ImageButton) findViewById(R.id.backBtn);
		backButton.setOnClickListener(new FinishClickListener(this));

		portraitLayout = (FrameLayout) findViewById(R.id.portrait_layout);
		portraitView = (ImageView) findViewById(R.id.portrait);
		ViewGroup.LayoutParams params = portraitView.getLayoutParams();
		// Makes the portrait square and a third of the screen wide, e.g. 360 px on a 1080 px
		// screen.
		params.width = BiuApplication.screenWidth / 3;
		params.height = params.width;
		portraitView.setLayoutParams(params);
		portraitLayout.setOnClickListener(new PickImageListener(this));
		// loadPortrait reads its own preferences, so it can run before the prefs field is assigned
		// below.
		loadPortrait(portraitView);

		this.prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		this.userNameView = (TextView) findViewById(R.id.userNameText);
		userNameView.setText(prefs.getString("username", ""));
		this.captureLayout = (LinearLayout) findViewById(R.id.layout_capture);
		captureLayout.setOnClickListener(new CaptureImageListener(this));
		this.pictureLayout = (LinearLayout) findViewById(R.id.layout_picture);
		pictureLayout.setOnClickListener(new PickPortraitListener(this));
		this.changeNameView = (TextView) findViewById(R.id.changeNameText);
		changeNameView.setOnClickListener(new MyInfoEditNameListener(this));
		this.changePwdView = (TextView) findViewById(R.id.changePwdText);
		changePwdView.setOnClickListener(new MyInfoChangePasswordListener(this));
		this.logoutView = (TextView) findViewById(R.id.logoutText);
		logoutView.setOnClickListener(new MyInfoDialogListener(this));
	}
}

/*
 * Shows progress of a receive run by the static FileReceiver rather than by a task this activity
 * owns. onCreate registers the activity as FileReceiver's progress listener, sets up the views and
 * starts a ReceivingFromIOSPoller. onProgress turns callback codes into handler messages on the
 * main looper: positive values carry the progress and FileReceiver.elapsedSeconds, and -1, -2 and
 * -3 each send their own message, with -1 also able to play a sound. handleState and onBackPressed
 * read FileReceiver.getProgress(): a non-negative value asks for confirmation, a negative one
 * cancels and finishes with RESULT_OK.
 */
package org.telvivo.pipe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;

import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.util.AppUtils;
import org.telvivo.util.MyProgressView;
import org.telvivo.util.SizedDialog;

public class ReceivingFromIOSActivity extends Activity implements ProgressListener {

	/**
	 * Created in the constructor on the main looper, so a callback arriving before onCreate
	 * finishes still has a handler to post to.
	 */
	Handler handler;
	TextView titleView, stateInfo, hintText, receiveTime;
	ImageButton backButton;

	FrameLayout stateLayout;
	MyProgressView progressView;
	ImageView resultImage;
	ProgressBar progressBar;
	Button cancelButton;
	Bitmap avatar;

	int state = 0;
	/**
	 * Set to true by any progress callback, including end codes.
	 */
	boolean transferDone = false;

	public ReceivingFromIOSActivity() {
		super();
		handler = new ReceivingFromIOSHandler(this, Looper.getMainLooper());
	}

	// 读取用户头像, 没有时使用默认头像
	static Bitmap loadPortrait(ReceivingFromIOSActivity activity) {
		// Same portrait rule as the other screens: default image unless a non-empty file decodes,
		// then a circle with radius half its width.
		String portraitPath = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("portraitPath", null);
		if (portraitPath != null) {
			File file = new File(portraitPath);
			if (file.exists() && file.length() > 0) {
				Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
				if (bitmap != null) {
					return AppUtils.toCircleBitmap(bitmap, bitmap.getWidth() / 2);
				}
			}
		}
		Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.default_portrait);
		return AppUtils.toCircleBitmap(bitmap, bitmap.getWidth() / 2);
	}

	final void showConfirmDialog(String title, String content) {
		SizedDialog dialog = new SizedDialog(this, R.layout.mydialog);
		dialog.setCancelable(true);
		TextView titleView = (TextView) dialog.getView(R.id.title);
		titleView.setText(title);
		TextView contentView = (TextView) dialog.getView(R.id.content);
		contentView.setText(content);
		View cancelBtn = dialog.getView(R.id.cancel);
		cancelBtn.setOnClickListener(new ReceivingFromIOSDismissListener(this, dialog));
		View confirmBtn = dialog.getView(R.id.confirm);
		confirmBtn.setOnClickListener(new ReceivingFromIOSExitListener(this, dialog));
		dialog.show();
	}

	/**
	 * Example of the fall-through: val 1 with progress 40 shows the dialog, while progress -1
	 * cancels, drops into case 3, sets RESULT_OK and finishes. Case 2 asks FileReceiver to finish
	 * and leaves the screen open.
	 */
	final void handleState(final int val) {
		switch (val) {
		case 0: // initialized
		case 1: // transmitting
			if (FileReceiver.getProgress() >= 0) {
				showConfirmDialog(getString(R.string.tip), getString(R.string.tip_cancelReceive));
				break;
			} else {
				FileReceiver.cancel();
				// 不用break以便finish Activity
			}
		case 3:
			setResult(RESULT_OK);
			this.finish();
			break;
		case 2:
			FileReceiver.requestFinish();
			break;
		default:
		}
	}

	@Override
	public final void onProgress(final int progress) {
		transferDone = true;

		// Message codes: 1 for progress, 2 for -1, 3 for -2, 4 for -3; a progress of 0 or any
		// other negative value sends nothing.
		if (progress > 0) { // receiving
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = progress;
			// arg2 carries the elapsed seconds read at the moment of the callback.
			msg.arg2 = FileReceiver.elapsedSeconds;
			handler.sendMessage(msg);
		}

		if (progress == -1) { // success
			// The sound setting defaults to true, so a missing preference plays the sound;
			// SoundPool.play gets full left and right volume, priority 0, no loop and normal rate.
			if (getSharedPreferences("setting", Context.MODE_PRIVATE).getBoolean("sound", true)) {
				BiuApplication.soundPool.play(BiuApplication.soundIds.get(1), 1, 1, 0, 0, 1);
			}
			handler.sendEmptyMessage(2);
		} else if (progress == -2) {
			handler.sendEmptyMessage(3);
		} else if (progress == -3) {
			handler.sendEmptyMessage(4);
		}
	}

	@Override
	public void onBackPressed() {
		// Same rule as handleState states 0 and 1.
		if (FileReceiver.getProgress() >= 0) {
			showConfirmDialog(getString(R.string.tip), getString(R.string.tip_cancelReceive));
		} else {
			FileReceiver.cancel();
			setResult(RESULT_OK);
			this.finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_receiving);
		// Registered before the views are found; onProgress only posts to the handler, so no view
		// is touched on the callback's thread.
		FileReceiver.setProgressListener(this);

		titleView = (TextView) this.findViewById(R.id.title);
		titleView.setText(this.getString(R.string.receive_file));
		backButton = (ImageButton) this.findViewById(R.id.backBtn);
		backButton.setOnClickListener(new ReceivingFromIOSCancelListener(this));

		receiveTime = (TextView) this.findViewById(R.id.receive_time);

		stateLayout = (FrameLayout) this.findViewById(R.id.state_layout);
		ViewGroup.LayoutParams params = stateLayout.getLayoutParams();
		params.width = BiuApplication.screenWidth / 2;
		params.height = BiuApplication.screenWidth / 2;
		stateLayout.setLayoutParams(params);

		hintText = (TextView) this.findViewById(R.id.textView1);
		stateInfo = (TextView) this.findViewById(R.id.state_info);
		stateInfo.setText(getString(R.string.tip_receiving));
		resultImage = (ImageView) this.findViewById(R.id.iv_progressResult);
		resultImage.setImageResource(R.drawable.shape_oval_1);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar1);
		cancelButton = (Button) this.findViewById(R.id.button1);
		cancelButton.setOnClickListener(new ReceivingFromIOSRetryListener(this));

		progressView = (MyProgressView) this.findViewById(R.id.myProgressView1);

		// The poller starts last, after every view field is set.
		new ReceivingFromIOSPoller(this).start();
	}

}

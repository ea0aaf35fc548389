/*
 * Exercises the profile screens (portrait, name and password change, logout, business card and
 * settings) against AppServer, a local server started before and stopped after every test. logIn
 * leaves the same preferences and BiuApplication fields a login would, so screens act as for a
 * signed-in user without going through the login screen. Activities started for a result are not
 * run by themselves: the tests take the started intent, build or imitate the answering screen, and
 * return its result with receiveResult. Work sent to the server is awaited with waitFor, usually
 * on the preference flag it clears.
 */
package org.telvivo.profile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telvivo.login.LoginActivityTest.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.telvivo.BiuActivity;
import org.telvivo.BiuApplication;
import org.telvivo.R;
import org.telvivo.host.AppServer;
import org.telvivo.host.DeviceProvider;
import org.telvivo.host.Launcher;
import org.telvivo.qrutil.QRShowActivity;
import org.telvivo.splash.GuideActivity;
import org.telvivo.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@Before
	public void startServer() throws Exception {
		AppServer.start();
		// Creates the portrait folder so portraits can be written to it in any test.
		new File(StoragePaths.portraitDir).mkdirs();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	static SharedPreferences prefs(String name) {
		// Mode 0 is Context.MODE_PRIVATE.
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** The state a login leaves behind. */
	public static void logIn(AppServer.Account a) {
		// commit writes before returning, so the values can be read back at once.
		prefs("user_info").edit().putBoolean("login_state", true).putString("uid", a.id).putString("pwd", a.pwd)
				.putString("username", a.usn).commit();
		// The static login fields are set to match the preferences, since code may read either.
		BiuApplication.loggedIn = true;
		BiuApplication.loginUid = a.id;
		BiuApplication.loginPwd = a.pwd;
		BiuApplication.loginUsername = a.usn;
	}

	/** Runs the main looper until done holds, while the tasks work in the background. */
	/** The camera or the crop app writes the image it was given as output and answers OK. */
	static String answer(MyInfoActivity my, String action, int request, String path) throws Exception {
		// Imitates the other app. It checks the action and request code MyInfoActivity used,
		// writes the action's name as the file's content, and answers RESULT_OK with a media
		// content Uri. It returns the path it wrote so callers can compare the camera and crop
		// files.
		IntentForResult started = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		assertEquals(request, started.requestCode);
		// With a null path, the file is the one named in the intent's "output" extra, as the crop
		// request supplies.
		if (path == null)
			path = ((Uri) started.intent.getParcelableExtra("output")).getPath();
		Files.write(new File(path).toPath(), action.getBytes());
		shadowOf(my).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		return path;
	}

	static String shown(Activity screen, int id) {
		// Yields the shadow bitmap's description, or "" when the drawable is not a BitmapDrawable.
		// Under legacy graphics that description records where the bitmap came from, which the
		// tests match against file paths.
		Drawable d = ((ImageView) screen.findViewById(id)).getDrawable();
		return d instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) d).getBitmap()).getDescription() : "";
	}

	@Test
	public void portraitFromCameraOrGalleryIsCroppedShownSavedAndUploaded() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		my.findViewById(R.id.layout_capture).performClick();
		// The camera writes to photoPath (request 35), and the crop (request 22) writes back to
		// the same file.
		String photo = answer(my, "android.media.action.IMAGE_CAPTURE", 35, my.photoPath);
		assertEquals(photo, answer(my, "com.android.camera.action.CROP", 22, null));
		assertEquals(photo, prefs("user_info").getString("portraitPath", null));
		// The flag stays true here because no account is logged in yet. After logIn, the next
		// portrait's upload clears it.
		assertTrue(prefs("user_info").getBoolean("portrait_update", false));
		// a new (round) bitmap that the photo was drawn into: legacy graphics only describe it
		assertTrue(shown(my, R.id.portrait).matches("Bitmap \\(.*\\)\nBitmap for file:" + photo + "(?s).*"));

		AppServer.Account a = AppServer.addUser("amy", "secret", null);
		logIn(a);
		my.findViewById(R.id.portrait_layout).performClick();
		// The gallery pick is answered with /dev/null, so only the crop output carries data.
		answer(my, Intent.ACTION_PICK, 38, "/dev/null");
		answer(my, "com.android.camera.action.CROP", 22, null);
		// Once the upload clears the flag, the first photo is gone. The portrait is kept under the
		// server's image file name minus its first six characters, with exactly the bytes the
		// server stores.
		waitFor(() -> !prefs("user_info").getBoolean("portrait_update", true));
		assertFalse(new File(photo).exists());
		File saved = new File(prefs("user_info").getString("portraitPath", null));
		assertEquals(a.imgFileName.substring(6), saved.getName());
		assertArrayEquals(AppServer.file(a.imgFileName), Files.readAllBytes(saved.toPath()));
		assertEquals(Activity.RESULT_OK, shadowOf(my).getResultCode());
	}

	/** Opens the editor with the intent its button sent, types into its shown fields and submits. */
	static ChangeUserNameActivity edit(Intent intent, String... texts) {
		ChangeUserNameActivity edit = Robolectric.buildActivity(ChangeUserNameActivity.class, intent).setup().get();
		// One text fills the name field; three fill the old, new and repeated password fields.
		// Checking that each field is shown proves which mode the intent opened the editor in.
		int[] ids = texts.length == 1 ? new int[] { R.id.et_changeName } : new int[] { R.id.et_pwd1, R.id.et_pwd2, R.id.et_pwd3 };
		for (int i = 0; i < ids.length; i++) {
			assertTrue(edit.findViewById(ids[i]).isShown());
			((EditText) edit.findViewById(ids[i])).setText(texts[i]);
		}
		// button2 submits the form.
		edit.findViewById(R.id.button2).performClick();
		return edit;
	}

	@Test
	public void nameAndPasswordChangeOnTheServer() throws Exception {
		AppServer.Account a = AppServer.addUser("amy", "secret", null);
		// bob's account already holds the name amy tries first, so the server refuses it with a
		// toast.
		AppServer.addUser("bob", "secret", null);
		logIn(a);
		MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
		my.findViewById(R.id.changeNameText).performClick();
		IntentForResult rename = shadowOf(my).getNextStartedActivityForResult();
		assertEquals(34, rename.requestCode);
		edit(rename.intent, "bob");
		waitFor(() -> "This user name is taken".equals(ShadowToast.getTextOfLatestToast()));
		// The second try with amelia finishes the editor and changes the account and the
		// preferences. Once the result is handed back, it also changes the name shown on
		// MyInfoActivity.
		ChangeUserNameActivity edit = edit(rename.intent, "amelia");
		waitFor(() -> edit.isFinishing());
		assertEquals("amelia", a.usn);
		assertEquals("amelia", prefs("user_info").getString("username", null));
		shadowOf(my).receiveResult(rename.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
		assertEquals("amelia", ((TextView) my.findViewById(R.id.userNameText)).getText().toString());

		my.findViewById(R.id.changePwdText).performClick();
		// The password editor is started with plain startActivity, so there is no request code and
		// no result to return.
		Intent change = shadowOf(my).getNextStartedActivity();
		edit(change, "wrong", "new", "new");
		waitFor(() -> "Wrong old password".equals(ShadowToast.getTextOfLatestToast()));
		// The mismatch between new and neW is caught before any server call, so its toast is there
		// without waiting.
		edit(change, "secret", "new", "neW");
		assertEquals(my.getString(R.string.tip_newPasswordDifferent), ShadowToast.getTextOfLatestToast());
		ChangeUserNameActivity done = edit(change, "secret", "new", "new");
		waitFor(() -> done.isFinishing());
		// Comparing with the pwd of a fresh account made with "new" checks that the stored
		// password is in the form AppServer gives any account with that password.
		assertEquals(AppServer.addUser("x", "new", null).pwd, a.pwd);
		assertEquals(a.pwd, prefs("user_info").getString("pwd", null));
		assertEquals(a.pwd, BiuApplication.loginPwd);
	}

	@Test
	public void logoutAsksThenTheMainScreenShowsTheDefaultPortrait() throws Exception {
		logIn(AppServer.addUser("amy", "secret", null));
		String photo = StoragePaths.portraitDir + "/amy.png";
		// A one-byte file serves as the portrait. The checks look for its path in the bitmap
		// description, not at its pixels.
		Files.write(new File(photo).toPath(), new byte[] { 1 });
		prefs("user_info").edit().putString("portraitPath", photo).commit();
		BiuActivity main = (BiuActivity) Launcher.start();
		// The main screen loads the portrait in the background, hence the wait.
		waitFor(() -> shown(main, R.id.portraitView).contains(photo));
		main.findViewById(R.id.portraitView).performClick();
		IntentForResult info = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(21, info.requestCode);
		MyInfoActivity my = Robolectric.buildActivity(MyInfoActivity.class, info.intent).setup().get();
		my.findViewById(R.id.logoutText).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		// The first argument is only the failure message; the check is that the dialog is showing.
		assertTrue(my.getString(R.string.tip_logoutCurAccount), ask.isShowing());
		ask.findViewById(R.id.confirm).performClick();
		assertTrue(my.isFinishing());
		assertFalse(BiuApplication.loggedIn);
		// Logout empties the whole user_info preferences, not just the login keys.
		assertTrue(prefs("user_info").getAll().isEmpty());
		shadowOf(main).receiveResult(info.intent, shadowOf(my).getResultCode(), null);
		assertTrue(shown(main, R.id.portraitView).contains("drawable/default_portrait"));
	}

	/** The device joins a Wi-Fi network. */
	public static void onWifi() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets a connected Wi-Fi network as the active one. The card upload in
		// cardIsKeptMarkedAndUploadedOnWifi is expected only after this.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Fills the card's name, phone and email fields in that order. An empty string leaves a field
	 * blank.
	 */
	static void type(Activity card, String name, String phone, String email) {
		((EditText) card.findViewById(R.id.editText1)).setText(name);
		((EditText) card.findViewById(R.id.editText2)).setText(phone);
		((EditText) card.findViewById(R.id.editText3)).setText(email);
	}

	@Test
	public void cardIsKeptMarkedAndUploadedOnWifi() throws Exception {
		AppServer.Account a = AppServer.addUser("amy", "secret", null);
		logIn(a);
		ActivityController<MycardActivity> card = Robolectric.buildActivity(MycardActivity.class).setup();
		// The name typed with spaces around it is stored trimmed, as "Amy Lee".
		type(card.get(), " Amy Lee ", "555 1234", "");
		// Pausing saves the card and sets mycard_update. Without Wi-Fi nothing reaches the server,
		// so realName stays null.
		card.pause();
		assertEquals("Amy Lee", prefs("user_info").getString("mycard_name", null));
		assertTrue(prefs("user_info").getBoolean("mycard_update", false));
		assertNull(a.realName);

		// On Wi-Fi, the next pause uploads the card and then clears the flag.
		onWifi();
		card.resume();
		type(card.get(), "Amy Lee", "555 1234", "amy@example.org");
		card.pause();
		waitFor(() -> !prefs("user_info").getBoolean("mycard_update", true));
		assertEquals("Amy Lee", a.realName);
		assertEquals("555 1234", a.phone);
		assertEquals("amy@example.org", a.email);
	}

	@Test
	public void shareShowsTheCardThenItsCode() {
		MycardActivity card = Robolectric.buildActivity(MycardActivity.class).setup().get();
		// With an empty card, sharing shows no dialog.
		card.findViewById(R.id.shareBtn).performClick();
		assertNull(ShadowDialog.getLatestDialog());
		type(card, "Amy", "555", "amy@example.org");
		card.findViewById(R.id.shareBtn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("amy@example.org"));
		dialog.findViewById(R.id.confirm).performClick();
		assertFalse(dialog.isShowing());
		Intent qr = shadowOf(card).getNextStartedActivity();
		assertEquals(QRShowActivity.class.getName(), qr.getComponent().getClassName());
		// The whole QR data string is compared as is. The email shown in the dialog does not
		// appear in it.
		assertEquals("21@1@@@@@@@0@Amy@555", qr.getStringExtra("data"));
	}

	@Test
	public void switchesPersistAndTheVersionCheckFollowsItsSwitch() throws Exception {
		// Version 99 on the server makes the first launch show an update dialog, which proves the
		// check runs while its switch is on.
		AppServer.setNewestVersion(99, "9.9", "update.html");
		Activity main = Launcher.start();
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Leaving and resetting the dialog record means the final null check sees only dialogs
		// shown later.
		Launcher.leave(main);
		ShadowDialog.reset();

		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// All three boxes start checked, and each click stores false under its key in the setting
		// preferences.
		for (int id : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3 }) {
			assertTrue(((CheckBox) setting.findViewById(id)).isChecked());
			setting.findViewById(id).performClick();
		}
		for (String key : new String[] { "auto_OPEN", "sound", "version_check" })
			assertFalse(prefs("setting").getBoolean(key, true));
		// A fresh screen reads the stored values back, so all three boxes show unchecked.
		setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int id : new int[] { R.id.checkBox1, R.id.checkBox2, R.id.checkBox3 })
			assertFalse(((CheckBox) setting.findViewById(id)).isChecked());

		setting.findViewById(R.id.tv_help).performClick();
		Intent help = shadowOf(setting).getNextStartedActivity();
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, help).setup().get();
		assertEquals(guide.getString(R.string.help), ((TextView) guide.findViewById(R.id.title)).getText().toString());
		assertFalse(guide.isFinishing());

		Launcher.start(); // long enough for the version check to answer, were it asked
		// Sleeps and idles the looper 100 times at 10 ms each, about a second in all.
		for (int i = 0; i < 100; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(ShadowDialog.getLatestDialog());
	}
}

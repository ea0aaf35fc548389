/*
 * Robolectric tests that drive BiuActivity against an AppServer started before each test and
 * stopped after it. Each test opens the screen through start(), presses views and keys, advances
 * the main looper with run(), and polls with waitFor() until the results of server calls show up.
 * Screens the activity launches are only recorded by Robolectric, not run. next() reads them back
 * and receiveResult() answers them. Tests also check state shared across the app: the "user_info"
 * preferences, BiuApplication.loggedIn, SelectionStore and the portrait directory, which setup
 * empties.
 */
package org.telvivo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.provider.MediaStore;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;
import org.telvivo.crypto.DesCipher;
import org.telvivo.filehandler.SelectionStore;
import org.telvivo.host.AppServer;
import org.telvivo.host.DeviceProvider;
import org.telvivo.host.Launcher;
import org.telvivo.login.RegisterActivity;
import org.telvivo.profile.MyInfoActivity;
import org.telvivo.util.AppUtils;
import org.telvivo.util.StoragePaths;

@RunWith(RobolectricTestRunner.class)
public class BiuActivityTest {

	@Before
	public void startServer() throws Exception {
		// Started first so that the screens opened by each test can reach the server.
		AppServer.start();
		// the phone: its storage mounted, and Wi-Fi's DHCP state (zeros when unconnected), as phones give it
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setDhcpInfo(new DhcpInfo());
		// no portrait left by an earlier test in the same storage
		File[] old = new File(StoragePaths.portraitDir).listFiles();
		// listFiles returns null when the directory does not exist yet, so the null check skips
		// the loop in that case.
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	private static BiuActivity start() {
		// Launcher.start's result is cast, so the test fails with ClassCastException if the
		// launched screen is not BiuActivity.
		BiuActivity main = (BiuActivity) Launcher.start();
		// the starts the launcher followed are not the main screen's
		while (shadowOf(main).getNextStartedActivityForResult() != null)
			;
		return main;
	}

	/** The screen runs for millis: the clock moves a frame at a time and the window draws each. */
	private static void run(Activity a, long millis) {
		// Starting at 0 and stepping by 16 up to millis inclusive, run(a, 500) advances 32 frames
		// and run(a, 0) advances exactly one.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (long t = 0; t <= millis; t += 16) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			a.getWindow().getDecorView().draw(canvas);
		}
	}

	private static void waitFor(Activity a, Callable<Boolean> done) throws Exception {
		// Polls at most 1000 times with 10 ms sleeps, about ten seconds plus frame time. Each pass
		// runs one frame so callbacks posted from background work reach the main looper; the final
		// assertTrue fails the test if the condition never held.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			Thread.sleep(10);
			run(a, 0);
		}
		assertTrue(done.call());
	}

	private static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static SharedPreferences userInfo() {
		// Mode 0 is Context.MODE_PRIVATE; the name must match the file the app writes its login
		// state to.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	/** The screen the main screen started last, with its request code. */
	private static IntentForResult next(Activity main) {
		// Both queues are popped so they stay in step. Activity.startActivity goes through
		// startActivityForResult with code -1, so a plain start is returned here too, and null
		// means nothing was started since the last call.
		shadowOf(main).getNextStartedActivity();
		return shadowOf(main).getNextStartedActivityForResult();
	}

	private static String content(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.content)).getText().toString();
	}

	private static void login(BiuActivity main, String usn, String pwd) {
		// Sets both fields before clicking, so each call fully replaces the previous attempt.
		main.usernameInput.setText(usn);
		main.passwordInput.setText(pwd);
		main.findViewById(R.id.login).performClick();
	}

	private static byte[] portrait() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		return png.toByteArray();
	}

	@Test
	public void loginPanelGivesItsToastsThenLogsInAndShowsThePortrait() throws Exception {
		AppServer.Account amy = AppServer.addUser("amy", "secret", portrait());
		final BiuActivity main = start();
		main.portraitView.performClick();
		run(main, 500);
		assertEquals(View.VISIBLE, main.loginView.getVisibility());

		login(main, "", "secret");
		assertEquals(text(R.string.tip_pleaseInputUsername), ShadowToast.getTextOfLatestToast());
		login(main, "amy", " ");
		assertEquals(text(R.string.tip_pleaseInputPassword), ShadowToast.getTextOfLatestToast());
		// Differs from the real password only in case, so this expects the check to be
		// case-sensitive.
		login(main, "amy", "secreT");
		waitFor(main, () -> text(R.string.tip_userNameOrPasswordError).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, main.loginView.getVisibility());

		login(main, "amy", "secret");
		waitFor(main, () -> main.loginView.getVisibility() == View.GONE);
		assertTrue(userInfo().getBoolean("login_state", false));
		assertEquals(amy.id, userInfo().getString("uid", null));
		assertArrayEquals(AppServer.file(amy.imgFileName), Files.readAllBytes(new File(userInfo().getString("portraitPath", null)).toPath()));
		Bitmap shown = ((BitmapDrawable) main.portraitView.getDrawable()).getBitmap();
		assertEquals(8, shown.getWidth()); // the server's image, not the 96-pixel default portrait
	}

	@Test
	public void accountWithAnEmptyPortraitNameFetchesNone() throws Exception {
		// The name is emptied after addUser, so the account has no portrait name to fetch.
		AppServer.addUser("bob", "secret", null).imgFileName = "";
		// the server's root answers a page, as a web server's does
		AppServer.setNewestVersion(1, "1.0", "");
		final BiuActivity main = start();
		main.portraitView.performClick();
		login(main, "bob", "secret");
		waitFor(main, () -> main.loginView.getVisibility() == View.GONE);
		assertTrue(BiuApplication.loggedIn);
		// A file named "null" would mean the empty name was joined into a path.
		assertFalse(new File(StoragePaths.portraitDir, "null").exists());
	}

	@Test
	public void registerLinkComesBackLoggedIn() throws Exception {
		// The register link must start RegisterActivity with request code 33. The test builds that
		// screen from the recorded intent, registers, waits until it finishes and returns its
		// result code to the main screen. The panel must then be hidden, and the portrait must
		// open MyInfoActivity instead of the login panel.
		BiuActivity main = start();
		main.portraitView.performClick();
		main.findViewById(R.id.text_register).performClick();
		IntentForResult started = next(main);
		assertEquals(RegisterActivity.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(33, started.requestCode);
		final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
		((EditText) register.findViewById(R.id.editText1)).setText("cy");
		((EditText) register.findViewById(R.id.editText2)).setText("secret");
		((EditText) register.findViewById(R.id.editText3)).setText("secret");
		register.findViewById(R.id.register).performClick();
		waitFor(register, register::isFinishing);
		shadowOf(main).receiveResult(started.intent, shadowOf(register).getResultCode(), null);
		run(main, 500);
		assertEquals(View.GONE, main.loginView.getVisibility());
		main.portraitView.performClick();
		assertEquals(MyInfoActivity.class.getName(), next(main).intent.getComponent().getClassName());
	}

	@Test
	public void savedLoginIsRenewedAtStartAndARefusedOneLogsOut() throws Exception {
		final AppServer.Account amy = AppServer.addUser("amy", "secret", portrait());
		// Saves the password exactly as the server stores it, as the app would after an earlier
		// login.
		userInfo().edit().putString("username", "amy").putString("pwd", amy.pwd).putBoolean("login_state", true).commit();
		RuntimeEnvironment.getApplication().onCreate(); // the app's process starts with the saved login
		BiuActivity main = start();
		// The portrait file appears in portraitDir under imgFileName without its first six
		// characters, which shows the renewed login went through to the image download.
		waitFor(main, () -> new File(StoragePaths.portraitDir, amy.imgFileName.substring(6)).exists());
		assertEquals(amy.id, userInfo().getString("uid", null));
		assertTrue(BiuApplication.loggedIn);
		Launcher.leave(main);

		amy.pwd = "0"; // the password was changed on another phone
		main = start();
		// After the server stops accepting the saved password, the next start must log out and
		// remove login_state entirely, not just set it to false.
		waitFor(main, () -> !BiuApplication.loggedIn);
		assertFalse(userInfo().contains("login_state"));
	}

	@Test
	public void newerVersionOnTheServerOffersItsUpdatePage() throws Exception {
		AppServer.setNewestVersion(2, "2.0", "biu-2.0.html");
		for (int button : new int[] { R.id.confirm, R.id.cancel }) {
			// Cleared on each pass so that getLatestDialog returns this start's dialog and not the
			// previous one.
			ShadowDialog.reset();
			BiuActivity main = start();
			waitFor(main, () -> ShadowDialog.getLatestDialog() != null);
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(text(R.string.tip_updateTip), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
			assertTrue(content(dialog).endsWith("2.0"));
			dialog.findViewById(button).performClick();
			assertFalse(dialog.isShowing());
			IntentForResult started = next(main);
			if (button == R.id.confirm) {
				assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
				// Confirm opens the page named by setNewestVersion on the server's host, while
				// cancel must start nothing.
				assertEquals("http://app-server.example/biu-2.0.html", started.intent.getDataString());
			} else {
				assertNull(started);
			}
			Launcher.leave(main);
		}
	}

	@Test
	public void menuButtonAndKeyOpenAndCloseTheDrawerWhichTheLoginPanelLocks() {
		BiuActivity main = start();
		// The drawer button opens the drawer, then three menu-key presses must close, open and
		// close it in turn.
		main.drawerMenuButton.performClick();
		run(main, 500);
		assertTrue(main.drawerLayout.isDrawerOpen(main.drawerLeft));
		for (boolean open : new boolean[] { false, true, false }) {
			main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
			run(main, 500);
			assertEquals(open, main.drawerLayout.isDrawerOpen(main.drawerLeft));
		}
		main.portraitView.performClick();
		run(main, 500);
		// While the login panel shows, the drawer must be locked closed; back hides the panel and
		// unlocks it.
		assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.drawerLayout.getDrawerLockMode(main.drawerLeft));
		main.onBackPressed();
		run(main, 500);
		assertEquals(View.GONE, main.loginView.getVisibility());
		assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.drawerLayout.getDrawerLockMode(main.drawerLeft));
	}

	private static IntentForResult tap(BiuActivity main, int item) {
		ListView list = main.listView;
		// The child view at the position is passed, with id equal to position, so the list must
		// already be laid out by run().
		list.performItemClick(list.getChildAt(item), item, item);
		return next(main);
	}

	@Test
	public void drawerItemsOpenTheirScreens() {
		BiuActivity main = start();
		main.drawerMenuButton.performClick();
		run(main, 500);
		assertNull(tap(main, 0));
		run(main, 500);
		assertFalse(main.drawerLayout.isDrawerOpen(main.drawerLeft));
		assertEquals(View.VISIBLE, main.loginView.getVisibility());
		main.onBackPressed();
		BiuApplication.loggedIn = true;
		String[] screens = { "profile.MycardActivity", null, "profile.TransHistoryActivity", "qrutil.QRScanActivity",
				null, "filehandler.ChangePhoneActivity", "profile.SettingActivity" };
		// Code -1 marks the settings screen, which is started without asking for a result.
		int[] codes = { 32, 4, 30, 26, 0, 39, -1 };
		for (int i = 0; i < 7; i++) {
			if (i == 4)
				continue;
			IntentForResult started = tap(main, i);
			assertEquals(codes[i], started.requestCode);
			if (screens[i] != null)
				assertEquals("org.telvivo." + screens[i], started.intent.getComponent().getClassName());
		}
		// The same scan screen serves reading and sending, so the mode extra is what distinguishes
		// item 3's use.
		assertEquals("READING", tap(main, 3).intent.getStringExtra("mode"));
		assertTrue(tap(main, 5).intent.getBooleanExtra("openWifiAp", false));
		// Item 1 opens a picker for phone numbers rather than a screen of the app.
		Intent pick = tap(main, 1).intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals(Phone.CONTENT_ITEM_TYPE, pick.getType());

		assertNull(tap(main, 4));
		Dialog menu = ShadowDialog.getLatestDialog();
		// The share dialog's content view has the list as its first child; choosing the first
		// entry must dismiss the dialog.
		ListView share = (ListView) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
		share.performItemClick(null, 0, 0);
		assertFalse(menu.isShowing());
		Intent send = next(main).intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared file must be the app's own installed package at sourceDir.
		assertEquals(main.getApplicationInfo().sourceDir, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
	}

	private static Uri insert(Uri table, Object... values) {
		ContentValues row = new ContentValues();
		// Takes alternating column names and values, each value stored as text: ("data1", 5550101)
		// puts "5550101".
		for (int i = 0; i < values.length; i += 2)
			row.put((String) values[i], String.valueOf(values[i + 1]));
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, row);
	}

	/** What the scan screen that the main screen started last returns after reading data. */
	private static void scanned(BiuActivity main, IntentForResult scan, String data) {
		// Echoes the scan intent's mode, and its type or 0 if it has none, the way the scan screen
		// returns them.
		shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("data", data)
				.putExtra("mode", scan.intent.getStringExtra("mode")).putExtra("type", scan.intent.getIntExtra("type", 0)));
	}

	@Test
	public void contactSentAsQrIsAddedByTheReceiverUnlessItsNumberIsKnown() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		long raw = ContentUris.parseId(insert(RawContacts.CONTENT_URI));
		insert(Data.CONTENT_URI, "raw_contact_id", raw, "mimetype", StructuredName.CONTENT_ITEM_TYPE, "data1", "Amy Lee");
		Uri phone = insert(Data.CONTENT_URI, "raw_contact_id", raw, "mimetype", Phone.CONTENT_ITEM_TYPE, "data1", "5550101");
		BiuActivity main = start();
		IntentForResult pick = tap(main, 1);
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(phone));
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
		IntentForResult qr = next(main);
		assertEquals("org.telvivo.qrutil.QRShowActivity", qr.intent.getComponent().getClassName());
		String payload = qr.intent.getStringExtra("data");
		assertEquals("21@1@@@@@@@0@Amy Lee@5550101", payload);

		ContentResolver resolver = main.getContentResolver();
		for (int tip : new int[] { R.string.tip_phoneExist, R.string.tip_addSuccess }) {
			main.receiveLayout.performClick();
			// The payload is encrypted the way the scan screen's data arrives.
			scanned(main, next(main), DesCipher.encrypt(payload));
			Dialog dialog = ShadowDialog.getLatestDialog();
			assertEquals(text(R.string.name) + ": Amy Lee\n\n" + text(R.string.phone) + ": 5550101", content(dialog));
			dialog.findViewById(R.id.confirm).performClick();
			assertEquals(text(tip), ShadowToast.getTextOfLatestToast());
			assertFalse(dialog.isShowing());
			if (tip == R.string.tip_phoneExist) {
				resolver.delete(RawContacts.CONTENT_URI, null, null);
				resolver.delete(Data.CONTENT_URI, null, null);
			}
		}
		Cursor added = resolver.query(Data.CONTENT_URI, new String[] { "display_name" }, "data1 = ?",
				new String[] { "5550101" }, null);
		assertTrue(added.moveToFirst());
		assertEquals("Amy Lee", added.getString(0));
		added.close();
	}

	@Test
	public void fileSharedFromAnotherAppIsConfirmedThenScannedFor() throws Exception {
		File file = new File(StoragePaths.externalDir, "notes.txt");
		Files.write(file.toPath(), new byte[2048]);
		Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file))
				.setClass(RuntimeEnvironment.getApplication(), BiuActivity.class);
		BiuActivity main = Robolectric.buildActivity(BiuActivity.class, share).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(text(R.string.fileName) + ":\nnotes.txt\n\n" + text(R.string.fileSize) + ":\n"
				+ AppUtils.formatFileSize(2048L) + "\n\n" + text(R.string.filePath) + ":\n" + file.getPath(), content(dialog));
		dialog.findViewById(R.id.confirm).performClick();
		IntentForResult scan = next(main);
		assertEquals("org.telvivo.qrutil.QRScanActivity", scan.intent.getComponent().getClassName());
		assertEquals(26, scan.requestCode);
		assertEquals("SENDING", scan.intent.getStringExtra("mode"));
		assertEquals(2, scan.intent.getIntExtra("type", 0));
		assertEquals(1, SelectionStore.getSelectedCount());
		assertEquals(2048, SelectionStore.getSelectedTotalSize());
	}

	@Test
	public void filesSharedTogetherGoStraightToTheScan() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		File a = new File(StoragePaths.externalDir, "a.jpg"), b = new File(StoragePaths.externalDir, "b.jpg");
		Files.write(a.toPath(), new byte[100]);
		Files.write(b.toPath(), new byte[20]);
		ArrayList<Uri> streams = new ArrayList<Uri>();
		streams.add(Uri.fromFile(a));
		// a stream no provider serves, and a media row that is gone, are passed over
		streams.add(Uri.parse("content://nowhere/1"));
		streams.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99));
		streams.add(insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data", b.getPath()));
		BiuActivity main = start();
		ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main,
				new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams));
		IntentForResult scan = next(main);
		assertEquals("SENDING", scan.intent.getStringExtra("mode"));
		assertEquals(2, scan.intent.getIntExtra("type", 0));
		assertEquals(2, SelectionStore.getSelectedCount());
		assertEquals(120, SelectionStore.getSelectedTotalSize());
	}

	@Test
	public void sharesWithoutAReadableFileOpenTheMainScreen() throws Exception {
		Robolectric.setupContentProvider(DeviceProvider.class, DeviceProvider.AUTHORITIES);
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "hello")
				.setClass(RuntimeEnvironment.getApplication(), BiuActivity.class);
		BiuActivity main = Robolectric.buildActivity(BiuActivity.class, text).setup().get();
		// a stream no provider serves, and a media row that is gone
		for (Uri stream : new Uri[] { Uri.parse("content://nowhere/1"), ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 99) })
			ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main,
					new Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, stream));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void scannedTextThatIsNoPairingCodeIsShownOrRefused() {
		BiuActivity main = start();
		main.receiveLayout.performClick();
		IntentForResult scan = next(main);
		String[][] cases = { { "http://example.com/", "http://example.com/" },
				{ DesCipher.encrypt("21@2@@@@"), "21@2@@@@" },
				{ DesCipher.encrypt("21@2@@@@@many@1"), text(R.string.tip_dataFormatError) },
				{ DesCipher.encrypt("99@2@@@@@1@1"), text(R.string.tip_dataFormatError) } };
		for (String[] c : cases) {
			scanned(main, scan, c[0]);
			assertEquals(c[1], content(ShadowDialog.getLatestDialog()));
		}
	}
}

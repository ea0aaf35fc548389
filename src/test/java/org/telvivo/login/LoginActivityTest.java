/*
 * Tests the login screen in Robolectric against a local AppServer that runs for each test. Each
 * test builds a fresh LoginActivity with `login`, types into its two fields and clicks login. It
 * then reads the outcome from the latest toast, from whether the activity finishes and from the
 * "user_info" preferences. Server replies arrive later, so `waitFor` keeps idling the main looper
 * until a condition holds. `waitFor` and `waitForToast` are public or package static helpers that
 * the other test classes reuse.
 */
package org.telvivo.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.telvivo.R;
import org.telvivo.util.StoragePaths;

import org.telvivo.host.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
	/**
	 * Portrait bytes the server holds for an account; the success test checks that the downloaded
	 * file has exactly these bytes.
	 */
	private static final byte[] PORTRAIT = { 1, 2, 3, 4 };

	@Before
	public void startServer() throws Exception {
		// Each test gets a running server, and the @After method stops it again.
		AppServer.start();
		// the main screen creates the portrait folder when it starts
		new File(StoragePaths.portraitDir).mkdirs();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	/** Runs the main looper until done holds, while the tasks work in the background. */
	public static void waitFor(Callable<Boolean> done) throws Exception {
		// The condition is checked before each round, so one that already holds costs nothing.
		// Otherwise the loop waits at most 3000 rounds of 10 ms, about 30 s, and idles the main
		// looper each time so that posted toasts and finish calls run.
		for (int i = 0; i < 3000 && !done.call(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held within the bound.
		assertTrue(done.call());
	}

	static void waitForToast(final int text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Before any toast the latest text is null, so equals gives false and the wait
				// goes on.
				return RuntimeEnvironment.getApplication().getString(text).equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	private static LoginActivity login(String usn, String pwd) {
		// `setup()` drives the activity through create, start and resume, so the views can be
		// found and filled.
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
		((EditText) activity.findViewById(R.id.editText1)).setText(usn);
		((EditText) activity.findViewById(R.id.editText2)).setText(pwd);
		// Field checks give their toast on the click itself, which is why the empty-field test
		// asserts without waiting.
		activity.findViewById(R.id.login).performClick();
		return activity;
	}

	private static SharedPreferences userInfo() {
		// Mode 0 is private; this is the file the activity writes the login into.
		return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
	}

	@Test
	public void emptyFieldGivesItsToast() throws Exception {
		login("", "secret");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_pleaseInputUsername),
				ShadowToast.getTextOfLatestToast());
		// A password of one space gets the password toast, so blank input is treated like empty
		// input.
		login("amy", " ");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_pleaseInputPassword),
				ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongPasswordGivesItsToast() throws Exception {
		AppServer.addUser("amy", "secret", PORTRAIT);
		// The password differs from the stored one only in the case of its last letter, and the
		// login must still fail.
		LoginActivity activity = login("amy", "secreT");
		waitForToast(R.string.tip_userNameOrPasswordError);
		assertFalse(activity.isFinishing());
		// A false default means a missing key also counts as logged out.
		assertFalse(userInfo().getBoolean("login_state", false));
	}

	@Test
	public void rightPasswordSavesTheLoginAndDownloadsThePortrait() throws Exception {
		AppServer.Account account = AppServer.addUser("amy", "secret", PORTRAIT);
		// Keeps the text after the last '/'. For example, "img/u/7.png" gives "7.png"; a name with
		// no '/' gives -1 + 1 = 0 and is kept whole.
		String name = account.imgFileName.substring(account.imgFileName.lastIndexOf('/') + 1);
		final File portrait = new File(StoragePaths.portraitDir, name);
		// Removes any earlier copy, so the byte check below proves that this run downloaded the
		// file.
		portrait.delete();
		final LoginActivity activity = login("amy", "secret");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(account.id, userInfo().getString("uid", null));
		assertEquals("amy", userInfo().getString("username", null));
		// The saved password is compared with the server's account value rather than with the
		// typed text.
		assertEquals(account.pwd, userInfo().getString("pwd", null));
		assertTrue(userInfo().getBoolean("login_state", false));
		assertEquals(portrait.getPath(), userInfo().getString("portraitPath", null));
		assertArrayEquals(PORTRAIT, Files.readAllBytes(portrait.toPath()));
	}

	@Test
	public void accountWithoutPortraitSavesNoPortraitPath() throws Exception {
		AppServer.addUser("bob", "secret", null);
		final LoginActivity activity = login("bob", "secret");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		assertTrue(userInfo().getBoolean("login_state", false));
		assertNull(userInfo().getString("portraitPath", null));
		// No file is written under the text "null" when the account has no image name.
		assertFalse(new File(StoragePaths.portraitDir, "null").exists());
	}

	@Test
	public void serverDownGivesTheNetworkToast() throws Exception {
		AppServer.stop();
		login("amy", "secret");
		waitForToast(R.string.tip_donotConnectServer);
	}
}

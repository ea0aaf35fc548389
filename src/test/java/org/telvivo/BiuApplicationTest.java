/*
 * Checks under Robolectric that application start-up opens the profile store, loads sounds,
 * creates a device id and restores a saved login. The test writes login fields into the
 * "user_info" preferences and calls onCreate again, so those fields are read back while the device
 * id stays the same.
 */
package org.telvivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BiuApplicationTest {

	@Test
	public void startOpensStoreLoadsSoundKeepsDeviceIdAndRestoresLogin() {
		BiuApplication app = (BiuApplication) RuntimeEnvironment.getApplication();
		BiuApplication.profileManager.saveUser("u1", "name", "p.png");
		assertEquals("name", BiuApplication.profileManager.queryUser("u1").get("name"));
		// Expects a nonzero id stored under key 1.
		assertNotEquals(0, BiuApplication.soundIds.get(1));
		String uid = BiuApplication.defaultUid;
		// "biu-" followed by 36 lowercase hex digits and dashes, the length of a UUID in text
		// form.
		assertTrue(uid.matches("biu-[0-9a-f-]{36}"));

		SharedPreferences.Editor userInfo = app.getSharedPreferences("user_info", 0).edit();
		userInfo.putBoolean("login_state", true).putString("uid", "42")
				.putString("pwd", "secret").putString("username", "Ann").commit();
		// A second onCreate must keep the existing id and load the login values just committed
		// into the static fields.
		app.onCreate();
		assertEquals(uid, BiuApplication.defaultUid);
		assertTrue(BiuApplication.loggedIn);
		assertEquals("42", BiuApplication.loginUid);
		assertEquals("secret", BiuApplication.loginPwd);
		assertEquals("Ann", BiuApplication.loginUsername);
	}
}

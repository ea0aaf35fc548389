/*
 * Tests the registration screen in Robolectric. Before each test a local AppServer starts and a
 * fresh RegisterActivity is built; the server stops after. `register` fills the name, password and
 * confirm fields and clicks register. Outcomes are read from toasts, the name field's text colour,
 * the server's account list and the "user_info" preferences. It reuses the waiting helpers of
 * LoginActivityTest.
 */
package org.telvivo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.EditText;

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

import org.telvivo.host.AppServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	/**
	 * A fresh activity is built for every test by `open`.
	 */
	private RegisterActivity activity;

	@Before
	public void open() throws Exception {
		AppServer.start();
		// as the main screen's register link starts it
		activity = Robolectric.buildActivity(RegisterActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class)).setup().get();
	}

	@After
	public void stopServer() {
		AppServer.stop();
	}

	private EditText field(int id) {
		return (EditText) activity.findViewById(id);
	}

	private void register(String usn, String pwd, String confirm) {
		field(R.id.editText1).setText(usn);
		field(R.id.editText2).setText(pwd);
		// The third field is the password confirmation, compared against the second.
		field(R.id.editText3).setText(confirm);
		activity.findViewById(R.id.register).performClick();
	}

	@Test
	public void leavingATakenNameGivesTheToastAndRedText() throws Exception {
		AppServer.addUser("amy", "secret", null);
		// Focus moves off the name field after the name is typed; that focus change starts the
		// name check, which answers later, hence the toast wait.
		field(R.id.editText1).requestFocus();
		field(R.id.editText1).setText("amy");
		field(R.id.editText2).requestFocus();
		LoginActivityTest.waitForToast(R.string.tip_usernameExit);
		// A taken name is also marked by turning the field's text red.
		assertEquals(Color.RED, field(R.id.editText1).getCurrentTextColor());
	}

	@Test
	public void emptyNameOrDifferentPasswordsGiveTheirToasts() {
		register("", "secret", "secret");
		assertEquals(activity.getString(R.string.tip_pleaseInputUsername), ShadowToast.getTextOfLatestToast());
		// The passwords differ only in the case of one letter.
		register("amy", "secret", "secreT");
		assertEquals(activity.getString(R.string.tip_passwordDifferent), ShadowToast.getTextOfLatestToast());
		// Neither rejected form reached the server.
		assertEquals(0, AppServer.accounts.size());
	}

	@Test
	public void validFormCreatesTheAccountAndLogsIn() throws Exception {
		// A non-ASCII name checks that the text survives the trip to the server and into the
		// preferences unchanged.
		register("Zo\u00eb", "secret", "secret");
		LoginActivityTest.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// The account is found by the name as typed, so the server stored it unchanged.
		AppServer.Account account = AppServer.account("Zo\u00eb");
		SharedPreferences userInfo = activity.getSharedPreferences("user_info", 0);
		assertEquals(account.id, userInfo.getString("uid", null));
		assertEquals("Zo\u00eb", userInfo.getString("username", null));
		assertEquals(account.pwd, userInfo.getString("pwd", null));
		assertTrue(userInfo.getBoolean("login_state", false));
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}

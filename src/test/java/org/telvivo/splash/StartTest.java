/*
 * Checks the launch flow through the Launcher host. The first start shows three guide pages and
 * lands on BiuActivity. After that screen is left, the next start shows no guide. Both times the
 * main screen must show the same ten labels.
 */
package org.telvivo.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.telvivo.BiuActivity;
import org.telvivo.R;
import org.telvivo.host.Launcher;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void firstStartShowsTheGuideThenTheMainScreenAndLaterStartsSkipIt() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		List<String> mainScreen = new ArrayList<String>(Arrays.asList(res.getString(R.string.send_file),
				res.getString(R.string.receive_file), res.getString(R.string.inbox)));
		mainScreen.addAll(Arrays.asList(res.getStringArray(R.array.drawerLeftItems)));
		// Three button labels plus the drawer items must make ten.
		assertEquals(10, mainScreen.size());

		Activity first = Launcher.start();
		assertEquals(3, Launcher.guidePages);
		assertTrue(first instanceof BiuActivity);
		assertEquals(mainScreen, Launcher.shown(first));
		Launcher.leave(first);

		Activity later = Launcher.start();
		assertEquals(0, Launcher.guidePages);
		assertTrue(later instanceof BiuActivity);
		assertEquals(mainScreen, Launcher.shown(later));
	}
}

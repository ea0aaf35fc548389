package org.telvivo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.telvivo.R;
import org.telvivo.splash.GuideActivity;

/**
 * Stand-in for the phone's launcher and its user, with Robolectric as the device. It taps the app's
 * icon (the launcher activity comes from the manifest), lets the splash fade, turns the guide's
 * pages when the guide shows them and taps the last page's button, starts each screen the app asks
 * for, and prints what the main screen shows. Then it leaves with Back and taps the icon again.
 * Run: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	/** Guide pages the last start showed; 0 when the guide was skipped. */
	public static int guidePages;

	/** Taps the app's icon and returns the screen the start ends on. */
	public static Activity start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		guidePages = 0;
		running.clear();
		Activity screen = null;
		while (intent != null) {
			screen = open(intent);
			if (screen instanceof GuideActivity && !screen.isFinishing()) {
				ViewPager pager = (ViewPager) screen.findViewById(R.id.viewpager);
				guidePages = pager.getAdapter().getCount();
				for (int i = 1; i < guidePages; i++) {
					pager.setCurrentItem(i);
					idle(1000);
				}
				for (int i = 0; i < pager.getChildCount(); i++) {
					View button = pager.getChildAt(i).findViewById(R.id.button1);
					if (button.getVisibility() == View.VISIBLE)
						button.performClick();
				}
				idle(0);
			}
			intent = shadowOf(app).getNextStartedActivity();
		}
		return screen;
	}

	/** What the main screen shows: its bars' labels, then the drawer's items. */
	public static List<String> shown(Activity main) {
		List<String> texts = new ArrayList<String>();
		for (int id : new int[] { R.id.sendLayout, R.id.receiveLayout, R.id.inboxLayout })
			texts.add(((TextView) ((ViewGroup) main.findViewById(id)).getChildAt(0)).getText().toString());
		ListView drawer = (ListView) main.findViewById(R.id.listView1);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++)
			texts.add(((TextView) drawer.getAdapter().getView(i, null, drawer)
					.findViewById(R.id.textView1)).getText().toString());
		return texts;
	}

	/** Back on the main screen: the app's last screen closes. */
	public static void leave(Activity main) {
		main.onBackPressed();
		idle(0);
		close();
	}

	private static final List<ActivityController<? extends Activity>> running =
			new ArrayList<ActivityController<? extends Activity>>();

	private static Activity open(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			close();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
			running.add(c);
			idle(2000);
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The device destroys the screens that finished. */
	private static void close() {
		for (int i = running.size() - 1; i >= 0; i--)
			if (running.get(i).get().isFinishing())
				running.remove(i).pause().stop().destroy();
	}

	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void startTwice() {
		for (String time : new String[] { "first", "later" }) {
			Activity main = start();
			System.out.println(time + " start: guide pages shown " + guidePages + ", now on "
					+ main.getClass().getSimpleName() + " showing " + shown(main));
			leave(main);
		}
	}
}

/*
 * Captures process-wide settings once at startup into static fields that the rest of the app
 * reads: screen metrics, an opened profile database, a legacy-Android flag, a sound pool holding
 * the connected sound, a persistent device UID and any saved login. The login fields start empty
 * and are filled only from saved preferences; AutoLoginTask resets them when the server rejects
 * the saved credentials.
 */
package org.telvivo;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;

import java.util.UUID;

import org.telvivo.profile.TransferDbHelper;

/**
 * 应用程序级别的配置，只需要记录一次。
 */
public class BiuApplication extends Application {

	// common
	public static String osVersion = "android-"
			+ android.os.Build.VERSION.SDK_INT;
	public static Boolean legacyAndroid = false;
	public static int screenWidth;
	public static int screenHeight;
	public static float screenDensity;
	public static String deviceModel = Build.MODEL;

	// common transfer attrs
	public static int defaultState = 1;
	public static TransferDbHelper profileManager;
	public static SoundPool soundPool;
	public static SparseIntArray soundIds = new SparseIntArray();

	// login info
	public static String defaultUid;
	public static Boolean loggedIn = false;
	public static String loginUid = "";
	public static String loginPwd = "";
	public static String loginUsername = "";

	private static boolean ready = false;

	public void onCreate() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		System.out.println("dm=" + dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		screenDensity = dm.density;
		profileManager = new TransferDbHelper(this);
		profileManager.openDatabase();
		// Only a release string starting with 2.2 counts as legacy; for example, 2.3.7 does not.
		if (android.os.Build.VERSION.RELEASE.startsWith("2.2")) {
			BiuApplication.legacyAndroid = true;
		} else {
			BiuApplication.legacyAndroid = false;
		}
		soundPool = new SoundPool(2, AudioManager.STREAM_SYSTEM, 5);
		// Key 1 holds the pool's sample id for the connected sound.
		soundIds.put(1, soundPool.load(this,
				R.raw.sound_connected, 1));
		// 设备UID信息
		SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
		String uid = settings.getString("default_uid", "");
		// The UID is generated and committed only on first launch, so the same UID survives
		// restarts until app data is cleared.
		if (uid.equals("")) {
			uid = "biu-" + UUID.randomUUID().toString();
			settings.edit().putString("default_uid", uid).commit();
		}
		defaultUid = uid;
		// 用户API信息
		SharedPreferences userInfo = getSharedPreferences("user_info", MODE_PRIVATE);
		loggedIn = userInfo.getBoolean("login_state", false);
		// The credentials are read only when login_state is true; otherwise they keep their empty
		// defaults.
		if (loggedIn) {
			loginUid = userInfo.getString("uid", "");
			loginPwd = userInfo.getString("pwd", "");
			loginUsername = userInfo.getString("username", "");
		}
	}
}

/*
 * Puts the device into hotspot mode through hidden WifiManager and ConnectivityManager methods
 * called by reflection, and reports through three abstract callbacks. setupAp turns mobile data
 * off if it was on and derives the SSID from the wifi MAC. It then either reports an existing
 * hotspot with that SSID, or turns wifi off, enables the hotspot and starts an ApMonitor, whose
 * results reach the callbacks through ApHandler on the main looper. disableWifiAp reverses this
 * and restores mobile data.
 */
package org.telvivo.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public abstract class WifiApController {

	Context context = null;
	Handler handler = null;
	private WifiManager wifiManager = null;
	long startTime = 0;

	/**
	 * Static, so shared by every instance: setupAp and getSsidFromMac rewrite the SSID, and
	 * wasMobileDataOn carries setupAp's finding to disableWifiAp.
	 */
	private static String apSsid = "biu_";
	private static String apPassword = "12345678";
	private static boolean wasMobileDataOn = false;

	public WifiApController(Context ctx) {
		handler = new ApHandler(this, Looper.getMainLooper());
		context = ctx;
		if (wifiManager == null) {
			wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		}
	}

	public abstract void onApEnabled();

	public abstract void onApStarting();

	public abstract void onApFailed();

	/**
	 * Blocks its caller while waiting for wifi to turn off, polling every 500 ms without limit. An
	 * already running hotspot with the expected SSID is reported by calling onApEnabled directly
	 * on this thread.
	 */
	public final void setupAp() {
		startTime = System.currentTimeMillis();
		
    	boolean mobileStat = isMobileDataEnabled(context);
    	if(mobileStat) {
    		wasMobileDataOn = true;    		
    		setMobileDataEnabled(context, false);
    	}

		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			String mac = info.getMacAddress();
			if (mac != null) {
				apSsid = "biu_" + mac.replace(":", "");
			}
		}

		// 如果热点已开启
		if (isWifiApEnabled(context)) {
			try {
				Method method = wifiManager.getClass().getMethod(
						"getWifiApConfiguration");
				method.setAccessible(true);
				WifiConfiguration config = (WifiConfiguration) method
						.invoke(wifiManager);
				// Any other SSID, a null config or a reflection failure falls through to enabling
				// the hotspot with this class's settings.
				if (apSsid.equals(config.SSID)) {
					onApEnabled();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		// the hotspot can only be enabled once wifi is fully off
		while (wifiManager.getWifiState() != WifiManager.WIFI_STATE_DISABLED) {
			wifiManager.setWifiEnabled(false);
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			System.out.println("close wifi===" + wifiManager.getWifiState());
		}

		enableWifiAp();
		// The monitor starts even if enableWifiAp failed, so a refusal reaches onApFailed after
		// its 29 attempts, about 14.5 seconds later.
		new ApMonitor(this).start();
	}

	/**
	 * A null context gives -1; otherwise returns the raw value of the hidden getWifiApState
	 * method.
	 */
	public static int getWifiApState(Context context) {
		if (context == null) {
			return -1;
		}
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		// returned when the state can't be read
		int state = 14;
		try {
			state = (Integer) wifiManager.getClass()
					.getMethod("getWifiApState").invoke(wifiManager);
		} catch (Exception e) {
		}
		return state;
	}

	/**
	 * False on any reflection failure as well as when the hotspot is off.
	 */
	public static boolean isWifiApEnabled(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		try {
			Method method = wifiManager.getClass().getMethod("isWifiApEnabled");
			method.setAccessible(true);
			return (Boolean) method.invoke(wifiManager);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return false;
	}

	/**
	 * Turns the hotspot off with its current configuration, then turns mobile data back on only if
	 * setupAp had turned it off, and clears the flag.
	 */
	public static void disableWifiAp(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		if (isWifiApEnabled(context)) {
			try {
				Method method = wifiManager.getClass().getMethod(
						"getWifiApConfiguration");
				method.setAccessible(true);
				WifiConfiguration config = (WifiConfiguration) method
						.invoke(wifiManager);
				Method methodSet = wifiManager.getClass().getMethod(
						"setWifiApEnabled", WifiConfiguration.class,
						boolean.class);
				methodSet.invoke(wifiManager, config, false);// 关闭热点
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(wasMobileDataOn) {
    		setMobileDataEnabled(context, true);
    		wasMobileDataOn = false;    		
    	}
	}

	public static String getApPassword() {
		return apPassword;
	}

	/**
	 * Also rewrites the shared SSID; when no MAC is available, the previous value is returned.
	 */
	public static String getSsidFromMac(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		WifiInfo info = wifiManager.getConnectionInfo();
		if (info != null) {
			String mac = info.getMacAddress();
			if (mac != null) {
				apSsid = "biu_" + mac.replace(":", "");
			}
		}

		return apSsid;
	}

	/**
	 * Failures are only printed; the reader below reports false on any failure.
	 */
	private static void setMobileDataEnabled(Context context, boolean enabled) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE); 
		try {
		    Method setMobileDataEnabledMethod = cm.getClass().getMethod("setMobileDataEnabled", boolean.class);
		    setMobileDataEnabledMethod.setAccessible(true);
		    setMobileDataEnabledMethod.invoke(cm, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	private static boolean isMobileDataEnabled(Context context) {
	    ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    boolean mobileStat = false;
	    try {
	        Method method = cm.getClass().getMethod("getMobileDataEnabled");
	        method.setAccessible(true);
	        mobileStat = (Boolean) method.invoke(cm);
	    } catch (Exception e) {
	    }

	    return mobileStat;
	}
	
	/**
	 * Builds a WPA/WPA2 pre-shared-key configuration that accepts CCMP or TKIP, using the shared
	 * SSID and passphrase; exceptions are only printed.
	 */
	private void enableWifiAp() {
		try {
			Method wifiSessionMethod = wifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, boolean.class);
			WifiConfiguration wifiSessionConfig = new WifiConfiguration();
			wifiSessionConfig.SSID = apSsid;
			wifiSessionConfig.preSharedKey = apPassword;

			wifiSessionConfig.allowedAuthAlgorithms
					.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifiSessionConfig.allowedProtocols
					.set(WifiConfiguration.Protocol.RSN);
			wifiSessionConfig.allowedProtocols
					.set(WifiConfiguration.Protocol.WPA);
			wifiSessionConfig.allowedKeyManagement
					.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifiSessionConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.CCMP);
			wifiSessionConfig.allowedPairwiseCiphers
					.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifiSessionConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.CCMP);
			wifiSessionConfig.allowedGroupCiphers
					.set(WifiConfiguration.GroupCipher.TKIP);

			wifiSessionMethod.invoke(wifiManager, wifiSessionConfig, true);
			Boolean state = (Boolean) wifiSessionMethod.invoke(wifiManager,
					wifiSessionConfig, true);
			// One more try if refused; ApMonitor then waits for the hotspot and gives up in time
			if (!state) {
				Thread.sleep(200);
				state = (Boolean) wifiSessionMethod.invoke(wifiManager,
						wifiSessionConfig, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

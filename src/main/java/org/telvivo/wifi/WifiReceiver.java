/*
 * Forwards scan-results and network-state-change broadcasts to every entry of the static listeners
 * list, which all receiver instances share. Each entry is cast to WifiEventListener, so any other
 * object in the list throws ClassCastException on dispatch.
 */
package org.telvivo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import java.util.ArrayList;

public class WifiReceiver extends BroadcastReceiver {
	
	public static ArrayList listeners = new ArrayList();

    @Override
    public void onReceive(Context ctx, Intent intent) {
    	System.out.println("action==="+intent.getAction());
        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
        	for (int i = 0; i < listeners.size(); i++) {
        		((WifiEventListener) listeners.get(i)).onScanResultsAvailable(ctx);
			}
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
        	for (int i = 0; i < listeners.size(); i++) {
        		((WifiEventListener) listeners.get(i)).onNetworkStateChanged(intent);
			}
        }
    }
}

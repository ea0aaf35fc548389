/*
 * Runs on its own thread after connectBySsid re-enables a saved network: it sleeps 2.5 seconds,
 * then reads the wifi state. If wifi is neither connected nor connecting, it builds a new
 * configuration from the stored SSID and password and enables it through the owner.
 */
package org.telvivo.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkRecheckThread extends Thread 
{
    final WifiAutoConnector owner;
    private final String ssid;
    private final String password;
    
    NetworkRecheckThread(final WifiAutoConnector owner, final String ssid, final String password) 
    {
        this.owner = owner;
        this.ssid = ssid;
        this.password = password;
    }
    
    @Override
    public final void run() {
        try {
            Thread.sleep(2500L);
        }
        catch (InterruptedException ex) {}
        final NetworkInfo.State state = ((ConnectivityManager)this.owner.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        if (state != NetworkInfo.State.CONNECTED && state != NetworkInfo.State.CONNECTING) {
            System.out.println("checkNetworkStateAgain   addNetwork   ");
            this.owner.enableNetworkConfig(this.owner.createConfiguration(this.ssid, this.password));
        }
        // Persists the configured networks whether or not a new entry was added.
        this.owner.wifiManager.saveConfiguration();
    }
}

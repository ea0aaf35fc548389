/*
 * Joins a wifi network picked from the latest scan results: either the first result whose SSID
 * starts with a prefix, or the one whose SSID equals a target. It first tries to enable a matching
 * saved configuration, and if that fails it replaces the entry with a new WPA/WPA2 PSK one. The
 * connect methods are built to be called repeatedly. A per-instance done flag stops further
 * attempts until the device is seen on a wanted network, and when nothing matches a new scan is
 * requested. The static pair saveCurrentNetworkId and restoreNetwork records the network in use
 * before connecting, and later either returns to it or turns wifi off.
 */
package org.telvivo.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Provide automatic wifi connection according to specific SSID or its prefix
 */
public final class WifiAutoConnector 
{
    /**
     * Shared by all instances and read by WifiEnableWaiter; -1 means no network was recorded.
     */
    static int previousNetworkId = -1;
    /**
     * Set once connectByPrefix has made an attempt. It is cleared only when the device is found on
     * a prefix-matching network, which allows a fresh attempt later.
     */
    private boolean prefixConnectDone = false;
    private boolean exactConnectDone = false;
    WifiManager wifiManager;
    Context context;
    
    public WifiAutoConnector(final Context context) 
    {
        wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        this.context = context;
    }
    
    public static void saveCurrentNetworkId(final Context context) 
    {
        final WifiInfo wifiInfo = ((WifiManager)context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        // A null connection info is stored as -1, which later makes restoreNetwork turn wifi off.
        WifiAutoConnector.previousNetworkId = ((wifiInfo == null) ? -1 : wifiInfo.getNetworkId());
        System.out.println(new StringBuilder("saveCurNetwork preNetworkId===").append(WifiAutoConnector.previousNetworkId));
    }
    
    /**
     * Passing true for disableOthers enables the added id alone; the boolean result is ignored by
     * the callers here.
     */
    boolean enableNetworkConfig(final WifiConfiguration config) 
    {
        final int addNetwork = this.wifiManager.addNetwork(config);
        return this.wifiManager.enableNetwork(addNetwork, true);
    }
    
    private WifiConfiguration findConfiguredNetwork(final String ssid) 
    {
        final List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
        if (configuredNetworks == null) {
            return null;
        }
        for (final WifiConfiguration wifiConfiguration : configuredNetworks) {
            // Saved SSIDs are held in double quotes, so the argument is quoted before comparing;
            // for example, MyNet matches "MyNet".
            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + ssid + "\"")) {
                return wifiConfiguration;
            }
        }
        return null;
    }
    
    /**
     * Builds a PSK configuration that accepts WPA and RSN with CCMP and TKIP. As a side effect it
     * removes any saved network with the same SSID, so the caller must add the returned object to
     * get that network back.
     */
    final WifiConfiguration createConfiguration(final String ssid, final String preSharedKey) 
    {
        final WifiConfiguration wifiConfiguration = new WifiConfiguration();
        wifiConfiguration.SSID = "\"" + ssid + "\"";
        final WifiConfiguration configuredNetwork = this.findConfiguredNetwork(ssid);
        if (configuredNetwork != null) {
            this.wifiManager.removeNetwork(configuredNetwork.networkId);
        }
        wifiConfiguration.preSharedKey = "\"" + preSharedKey + "\"";
        wifiConfiguration.hiddenSSID = true;
        wifiConfiguration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
        wifiConfiguration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
        wifiConfiguration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
        wifiConfiguration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        wifiConfiguration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
        wifiConfiguration.status = WifiConfiguration.Status.ENABLED;
        return wifiConfiguration;
    }
    
    /**
     * With a recorded id, it switches to that network at once if wifi is on. Otherwise it turns
     * wifi on and leaves the switch to WifiEnableWaiter, which waits for wifi to report enabled
     * first.
     */
    public static void restoreNetwork(final Context context) 
    {
        System.out.println(new StringBuilder("restoreNetwork  preNetworkId====").append(WifiAutoConnector.previousNetworkId));
        final WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        if (WifiAutoConnector.previousNetworkId != -1) {
            if (wifiManager.isWifiEnabled()) {
                wifiManager.enableNetwork(WifiAutoConnector.previousNetworkId, true);
            }
            else {
                wifiManager.setWifiEnabled(true);
                new WifiEnableWaiter(wifiManager).start();
            }
        }
        else {
            // No network was recorded, so wifi is simply turned off.
            wifiManager.setWifiEnabled(false);
        }
    }
    
    public final void connectByPrefix(final String ssidPrefix) 
    {
        final WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        final String currentSsid = (wifiInfo == null) ? null : wifiInfo.getSSID();
        final NetworkInfo.State state = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        System.out.println(new StringBuilder("State==").append(state).append("    ssid=").append((currentSsid == null) ? "null" : currentSsid));
        // getSSID may return the name in quotes, so both forms are tested; for example, with
        // prefix AP the current value "AP_01" matches through the second test.
        if ((state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) && currentSsid != null && (currentSsid.startsWith(ssidPrefix) || currentSsid.startsWith("\"" + ssidPrefix))) {
            this.prefixConnectDone = false;
        }
        else if (!this.prefixConnectDone) {
            final List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
            for (final ScanResult scanResult : this.wifiManager.getScanResults()) {
                if (scanResult.SSID.startsWith(ssidPrefix)) {
                    if (configuredNetworks != null) {
                        for (final WifiConfiguration wifiConfiguration : configuredNetworks) {
                            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + scanResult.SSID + "\"")) {
                                // If enabling fails, the loop keeps checking the other saved
                                // entries and then falls through to recreating the entry.
                                final boolean enableNetwork = this.wifiManager.enableNetwork(wifiConfiguration.networkId, true);
                                if (enableNetwork) {
                                    System.out.println("flag==" + enableNetwork);
                                    this.prefixConnectDone = true;
                                    return;
                                }
                            }
                        }
                        // No saved entry could be enabled, so the old one is removed and a new one
                        // with the fixed key literal is added and enabled.
                        this.enableNetworkConfig(this.createConfiguration(scanResult.SSID, "12345678"));
                    }
                    else {
                        this.enableNetworkConfig(this.createConfiguration(scanResult.SSID, "12345678"));
                    }
                    // The flag is set whether or not the add and enable succeeded.
                    this.prefixConnectDone = true;
                    return;
                }
            }
            System.out.println("startScan============");
            // No scan result matched, so the flag stays false and the next call tries again on
            // fresh results.
            this.wifiManager.startScan();
        }
    }
    
    /**
     * Follows the same flow as connectByPrefix but uses exact SSID equality and the caller's
     * password. Only the path that re-enables a saved entry starts a NetworkRecheckThread.
     */
    public final void connectBySsid(final String targetSsid, final String password)
    {
        
        final WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        final String currentSsid = (wifiInfo == null) ? null : wifiInfo.getSSID();
        final NetworkInfo.State state = ((ConnectivityManager)this.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        System.out.println(new StringBuilder("connectState=").append(state).append("   curSSID=").append((currentSsid == null) ? "null" : currentSsid));
        if ((state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) && currentSsid != null && (currentSsid.equals(targetSsid) || currentSsid.equals("\"" + targetSsid + "\""))) {
            this.exactConnectDone = false;
        } 
        else if (!this.exactConnectDone) 
        {
     
            final List<WifiConfiguration> configuredNetworks = this.wifiManager.getConfiguredNetworks();
            for (final ScanResult scanResult : this.wifiManager.getScanResults()) 
            {
                if (scanResult.SSID.equals(targetSsid)) 
                {
                    if (configuredNetworks != null) 
                    {
                        for (final WifiConfiguration wifiConfiguration : configuredNetworks) 
                        {
                            if (wifiConfiguration.SSID != null && wifiConfiguration.SSID.equals("\"" + scanResult.SSID + "\"")) 
                            {
                                if (this.wifiManager.enableNetwork(wifiConfiguration.networkId, true)) 
                                {
                                    final String ssid = scanResult.SSID;
                                    // If the saved entry does not bring wifi up within the
                                    // thread's delay, the thread replaces it with one built from
                                    // password.
                                    new NetworkRecheckThread(this, ssid, password).start();
                                    this.exactConnectDone = true;
                                    return;
                                }
                            }
                        }
                        this.enableNetworkConfig(this.createConfiguration(scanResult.SSID, password));
                    }
                    else {
                        this.enableNetworkConfig(this.createConfiguration(scanResult.SSID, password));
                    }
                    this.exactConnectDone = true;
                    return;
                }
            }
            // Nothing matched the target, so a scan is requested and the flag stays false for a
            // retry.
            this.wifiManager.startScan();
        }
    }
}

/*
 * Polls every 200 ms until wifi reports enabled, then enables the network whose id sits in
 * WifiAutoConnector.previousNetworkId; interrupts are printed and polling continues.
 */
package org.telvivo.wifi;

import android.net.wifi.WifiManager;

final class WifiEnableWaiter extends Thread 
{
    private final WifiManager wifiManager;
    
    WifiEnableWaiter(final WifiManager wifiManager) 
    {
        this.wifiManager = wifiManager;
    }
    
    @Override
    public final void run() {
        while (!this.wifiManager.isWifiEnabled()) {
            try {
                Thread.sleep(200L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        this.wifiManager.enableNetwork(WifiAutoConnector.previousNetworkId, true);
    }
}

/*
 * Callbacks for wifi scan results and network state changes.
 */
package org.telvivo.wifi;

import android.content.Context;
import android.content.Intent;

public interface WifiEventListener {
    
    void onScanResultsAvailable(final Context context);
    
    
    void onNetworkStateChanged(final Intent intent);
}

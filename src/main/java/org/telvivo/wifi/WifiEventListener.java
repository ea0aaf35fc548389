package org.telvivo.wifi;

import android.content.Context;
import android.content.Intent;

public interface WifiEventListener {
    
    void onContextReady(final Context context);
    
    
    void onIntentReceived(final Intent intent);
}

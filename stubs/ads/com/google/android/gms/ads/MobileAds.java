// Stand-in for the ads SDK's start-up call (an ad service, not rebuilt here): it reaches no
// server and reports that initialization is complete.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls the listener at once, before returning; the ads SDK calls it only once start-up
        // has finished.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}

// Stand-in for the Google Mobile Ads (AdMob) SDK, an ad service not served here: initialization
// completes at once, and loads answer at once from the device's network state.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;
import java.util.Map;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Answers before returning, with no adapters; the SDK calls back later.
        listener.onInitializationComplete(new InitializationStatus() {
            @Override
            public Map<String, AdapterStatus> getAdapterStatusMap() {
                return Collections.emptyMap();
            }
        });
    }

    /** The error a load answers with when the device has no active network, or null. */
    public static LoadAdError checkNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return null;
        }
        return new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "Network Error");
    }
}

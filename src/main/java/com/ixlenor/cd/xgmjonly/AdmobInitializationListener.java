/*
 * Reacts to the ads SDK finishing initialization. It marks the shared AdmobAdsMgr as initialized
 * and logs each adapter's state and description. It then starts loading rewarded and interstitial
 * ads right away, but only if the app is in the foreground and the UI is ready.
 */
package com.ixlenor.cd.xgmjonly;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

class AdmobInitializationListener implements OnInitializationCompleteListener {
    final AdmobAdsMgr adsMgr;
    AdmobInitializationListener(AdmobAdsMgr adsMgr) {
        this.adsMgr = adsMgr;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        Log.i("hgkscmj", "AdmobAdsMgr initialized");
        adsMgr.mIsAdsInitialized = true;
        Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
        for (Map.Entry<String, AdapterStatus> entry : statusMap.entrySet()) {
            Log.i("hgkscmj", "Admob Adapter " + entry.getKey() + " status " + entry.getValue().getInitializationState() + " des " + entry.getValue().getDescription());
        }

        // If either condition fails, no ads are loaded here, even though initialization is already
        // flagged as done.
        if(!adsMgr.mIsInBackground && adsMgr.mIsUiInitialized) {
            adsMgr.loadRewardedAds();
            adsMgr.loadInterstitialAds();
        }
    }
}

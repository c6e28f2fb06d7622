package com.ixlenor.cd.xgmjonly;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Tells the script side that an ad is ready by evaluating a call that has the id inlined.
 */
class AdsReadyTask implements Runnable {
    final AdmobAdsMgr adsMgr;
    final int adId;
    AdsReadyTask(AdmobAdsMgr adsMgr, int adId) {
        this.adsMgr = adsMgr;
        this.adId = adId;
    }

    @Override
    public void run() {
        String retString = "androidNativeOnAdsReady(" + adId + ");";
        Cocos2dxJavascriptJavaBridge.evalString (retString);
    }
}

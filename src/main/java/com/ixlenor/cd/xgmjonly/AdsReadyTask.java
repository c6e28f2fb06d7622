package com.ixlenor.cd.xgmjonly;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Tells the script side that an ad is ready by evaluating a call that has the ad type inlined.
 */
class AdsReadyTask implements Runnable {
    final AdmobAdsMgr adsMgr;
    final int adType;
    AdsReadyTask(AdmobAdsMgr adsMgr, int adType) {
        this.adsMgr = adsMgr;
        this.adType = adType;
    }

    @Override
    public void run() {
        String retString = "androidNativeOnAdsReady(" + adType + ");";
        Cocos2dxJavascriptJavaBridge.evalString (retString);
    }
}

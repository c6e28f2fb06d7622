package com.ixlenor.cd.xgmjonly;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class AdsFinishTask implements Runnable {
    final AdmobAdsMgr adsMgr;
    final int adType;
    final int adKey;
    final int resultCode;
    final String message;
    AdsFinishTask(AdmobAdsMgr adsMgr, int adType, int adKey, int resultCode, String message) {
        this.adsMgr = adsMgr;
        this.adType = adType;
        this.adKey = adKey;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // The message is inserted between double quotes without escaping, so a quote or backslash
        // in it would break the evaluated script.
        String retString = "androidNativeOnAdsFinish(" + adType + ", " + adKey + ", " + resultCode + ", \"" + message + "\");";
        Cocos2dxJavascriptJavaBridge.evalString (retString);
    }
}

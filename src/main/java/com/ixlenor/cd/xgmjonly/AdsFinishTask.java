/*
 * Runnable that reports an ad's outcome to the script side by evaluating a generated
 * androidNativeOnAdsFinish call, with the type, key, result code and message inlined.
 */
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
        // Backslashes and quotes in the message are escaped so it stays one script string.
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        // Example: type 1, key 5, code 0 and message say "hi" become androidNativeOnAdsFinish(1,
        // 5, 0, "say \"hi\"");
        String retString = "androidNativeOnAdsFinish(" + adType + ", " + adKey + ", " + resultCode + ", \"" + escaped + "\");";
        Cocos2dxJavascriptJavaBridge.evalString (retString);
    }
}

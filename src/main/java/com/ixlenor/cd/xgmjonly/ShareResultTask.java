package com.ixlenor.cd.xgmjonly;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Tells the script side how a share ended by evaluating a call with the type, key, code and
 * message inlined.
 */
class ShareResultTask implements Runnable {
    final ShareMng shareMng;
    final int shareType;
    final int shareKey;
    final int resultCode;
    final String message;
    ShareResultTask(ShareMng shareMng, int shareType, int shareKey, int resultCode, String message) {
        this.shareMng = shareMng;
        this.shareType = shareType;
        this.shareKey = shareKey;
        this.resultCode = resultCode;
        this.message = message;
    }

    @Override
    public void run() {
        // Backslashes are escaped before quotes so the quotes' new backslashes are not doubled:
        // a"b becomes a\"b, which keeps the message inside the string literal.
        String escaped = message.replace("\\", "\\\\").replace("\"", "\\\"");
        String retString = "androidNativeOnShareResult(" + shareType + ", " + shareKey + ", " + resultCode + ", \"" + escaped + "\");";
        Cocos2dxJavascriptJavaBridge.evalString (retString);
    }
}

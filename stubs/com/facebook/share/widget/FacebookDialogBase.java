// Stand-in for the Facebook SDK's dialog base (a sign-in/share service, not served whole here): a
// dialog on an activity, whose results come back under its own request code.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public abstract class FacebookDialogBase {
    final Activity mActivity;
    final int mRequestCode;

    FacebookDialogBase(Activity activity, int requestCode) {
        mActivity = activity;
        mRequestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Intent> callback) {
        callbackManager.registerCallback(mRequestCode, callback);
    }
}

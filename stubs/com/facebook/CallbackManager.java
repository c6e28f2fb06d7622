// Stand-in for the Facebook SDK's CallbackManager (a sign-in/share service, not served whole
// here): hands an activity result for a registered request code to its callback, RESULT_OK to
// onSuccess (with the result's data), RESULT_CANCELED to onCancel and anything else to onError.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, FacebookCallback<Intent>> mCallbacks = new HashMap<>();

    public void registerCallback(int requestCode, FacebookCallback<Intent> callback) {
        mCallbacks.put(requestCode, callback);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        FacebookCallback<Intent> callback = mCallbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        } else {
            callback.onError(new FacebookException("result code " + resultCode));
        }
        return true;
    }
}

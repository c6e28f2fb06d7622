// Stand-in for Firebase Analytics (not served here): keeps the collection flag and, while
// collection is on, logs what it is given under the tag "FirebaseAnalytics".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeSet;

public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private boolean mCollectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        mCollectionEnabled = enabled;
    }

    /**
     * In this stub a null params bundle throws, unlike Firebase Analytics, which accepts null;
     * events only go to the log and are never sent.
     */
    public void logEvent(String name, Bundle params) {
        if (mCollectionEnabled) {
            StringBuilder sb = new StringBuilder();
            for (String key : new TreeSet<>(params.keySet())) {
                sb.append(' ').append(key).append("=\"").append(params.get(key)).append('"');
            }
            Log.i(TAG, "logEvent " + name + sb);
        }
    }

    public void setUserId(String id) {
        if (mCollectionEnabled) {
            Log.i(TAG, "setUserId " + id);
        }
    }

    public void setUserProperty(String name, String value) {
        if (mCollectionEnabled) {
            Log.i(TAG, "setUserProperty " + name + "=\"" + value + "\"");
        }
    }
}

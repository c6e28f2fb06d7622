// Stand-in for Firebase Cloud Messaging (not served here): keeps the auto-init flag.
package com.google.firebase.messaging;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();
    /**
     * False here; the SDK defaults to on unless the manifest says otherwise.
     */
    private boolean mAutoInitEnabled = false;

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void setAutoInitEnabled(boolean enabled) {
        mAutoInitEnabled = enabled;
    }
}

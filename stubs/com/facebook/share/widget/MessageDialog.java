// Stand-in for the Facebook SDK's Messenger dialog (a sign-in/share service, not served whole
// here): it only registers its callback.
package com.facebook.share.widget;

import android.app.Activity;

public class MessageDialog extends FacebookDialogBase {
    public static final int REQUEST_CODE = 0xface + 2;

    public MessageDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }
}

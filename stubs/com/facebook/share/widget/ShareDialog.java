// Stand-in for the Facebook SDK's share dialog (a sign-in/share service, not served whole here):
// show starts the Facebook app (ACTION_SEND with the link or the photos) for a result under the
// dialog's request code, which the activity hands to its CallbackManager.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog extends FacebookDialogBase {
    public static final int REQUEST_CODE = 0xface + 1;
    public static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    public static final String EXTRA_PHOTOS = "com.facebook.share.PHOTOS";

    public ShareDialog(Activity activity) {
        super(activity, REQUEST_CODE);
    }

    /**
     * Always true in this stub; the SDK answers false when it has no way to show that content
     * type.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void show(ShareLinkContent content) {
        Intent intent = newShareIntent("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    public void show(SharePhotoContent content) {
        ArrayList<android.graphics.Bitmap> bitmaps = new ArrayList<>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        Intent intent = newShareIntent("image/*");
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        mActivity.startActivityForResult(intent, mRequestCode);
    }

    private Intent newShareIntent(String type) {
        return new Intent(Intent.ACTION_SEND).setPackage(FACEBOOK_PACKAGE).setType(type);
    }
}

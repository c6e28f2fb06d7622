/*
 * Drives the image manager's photo flows through the shadow activity: each test reads back the
 * intent that was started and feeds a result into it. A gallery pick or a camera capture leads to
 * a 200 by 200 crop request, and the bitmap in the crop result is saved as that seat's icon in the
 * external cache directory. A cancelled step, or a crop result without a bitmap, saves nothing.
 */
package com.ixlenor.cd.xgmjonly;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.cocos2dx.javascript.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageAgentTest {
    /**
     * The crop action that the manager starts after a pick or a capture.
     */
    private static final String CROP = "com.android.camera.action.CROP";

    /**
     * Example: seat 3 is expected at player_custom_icon_3.jpg in the external cache directory.
     */
    private static File icon(MainActivity activity, int seat) {
        return new File(activity.getExternalCacheDir(), "player_custom_icon_" + seat + ".jpg");
    }

    private static Intent cropResult() {
        // Crop apps return the bitmap under "data"; it is 400 by 300 here, so assertSavedIcon
        // shows the icon is resized to 200 by 200 and not saved as given.
        return new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
    }

    private static void assertSavedIcon(File icon) {
        assertTrue(icon.exists());
        Bitmap saved = BitmapFactory.decodeFile(icon.getAbsolutePath());
        assertEquals(200, saved.getWidth());
        assertEquals(200, saved.getHeight());
    }

    @Test
    public void galleryPickIsCroppedAndSavedAsTheSeatIcon() {
        MainActivity activity = AppHost.launch().get();
        ShadowActivity shadow = shadowOf(activity);

        ImageAgent.jniOpenPhoto(3);
        // getNextStartedActivityForResult takes the oldest unread started intent, so the reads
        // must follow the order in which the manager starts activities.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(ImageAgent.OPENPHOTO, pick.requestCode);

        Uri picked = Uri.parse("content://media/external/images/media/1");
        // receiveResult delivers to MainActivity.onActivityResult, which passes the result on to
        // the image manager.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CROP, crop.intent.getAction());
        // The crop works on the URI returned by the pick.
        assertEquals(picked, crop.intent.getData());
        assertEquals(ImageAgent.PHOTOZOOM, crop.requestCode);
        // The crop is asked for a 200 by 200 output, the size the saved icon is checked against.
        assertEquals(200, crop.intent.getIntExtra("outputX", 0));
        assertEquals(200, crop.intent.getIntExtra("outputY", 0));

        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropResult());
        assertSavedIcon(icon(activity, 3));
    }

    @Test
    public void cameraAsksForPermissionsThenCapturesCropsAndSaves() {
        MainActivity activity = AppHost.launch().get();
        ShadowActivity shadow = shadowOf(activity);

        ImageAgent.getInstance().openCamera(5);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(ImageAgent.REQ_PERMISSION_TAKE_PHOTO, request.requestCode);
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(permissions, request.requestedPermissions);
        // only the permission dialog is started, not the camera
        assertEquals(ImageAgent.REQ_PERMISSION_TAKE_PHOTO, shadow.getNextStartedActivityForResult().requestCode);

        shadow.grantPermissions(permissions);
        // grantPermissions only changes the recorded permission state, so the test calls the
        // activity's callback itself with both results granted.
        activity.onRequestPermissionsResult(request.requestCode, permissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(ImageAgent.PHOTOGRAPH, capture.requestCode);
        // The camera is told to write into a content URI from the app's file provider.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.ixlenor.cd.xgmjonly.fileprovider", output.getAuthority());

        // The capture returns no data, and the crop is expected to use the output URI handed to
        // the camera.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(CROP, crop.intent.getAction());
        assertEquals(output, crop.intent.getData());

        shadow.receiveResult(crop.intent, Activity.RESULT_OK, cropResult());
        assertSavedIcon(icon(activity, 5));
    }

    @Test
    public void cancelledPickOrCropAndACropWithoutExtrasOrBitmapSaveNothing() {
        MainActivity activity = AppHost.launch().get();
        ShadowActivity shadow = shadowOf(activity);

        ImageAgent.jniOpenPhoto(1);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts no crop.
        assertNull(shadow.getNextStartedActivityForResult());

        ImageAgent.jniOpenPhoto(1);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // Three crop results follow, and each should be dropped: one cancelled, one OK with no
        // extras, and one OK with extras but no bitmap.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent());
        // a crop app that wrote to a URI returns extras but no bitmap
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("output", "content://media/2"));
        // None of them saved an icon for seat 1.
        assertFalse(icon(activity, 1).exists());
    }
}

/*
 * Exercises the share manager from a launched MainActivity. System shares go through a chooser
 * started with REQUEST_SHARE, share type 2 goes to the Facebook app, and each outcome is reported
 * as an androidNativeOnShareResult script, read back as the newest bridge entry. Snapshot shares
 * scale a saved JPEG to the requested size, draw the STYLE overlays and send share.jpg through the
 * app's provider. File checks look in the assets and in writable paths.
 */
package com.ixlenor.cd.xgmjonly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.facebook.share.widget.ShareDialog;

import org.cocos2dx.javascript.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareMngTest {
    /**
     * Overlay descriptions passed to shareWithSnapshot; the pic entry names an asset that the
     * snapshot test expects to be found.
     */
    private static final String[] STYLE = {
            "type=pic, pic=share/pic.png, x=10, y=10, width=40, height=40",
            "type=text, text=Hello, x=160, y=200, fontSize=24, enableShadow=1"};

    private static String snapshot(MainActivity activity) throws IOException {
        // A 640 by 480 JPEG written to the cache directory; its absolute path is the snapshot path
        // the shares are given.
        File file = new File(activity.getCacheDir(), "snapshot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    private static Intent sharedIntent(ShadowActivity.IntentForResult started) {
        // A system share is wrapped in a chooser, and the intent being shared is the chooser's
        // EXTRA_INTENT.
        assertEquals(ShareMng.REQUEST_SHARE, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        return started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static void assertReported(String script) {
        List<String> scripts = AppHost.logs(AppHost.BRIDGE);
        // Only the newest bridge script is compared, so each step checks its own report.
        assertEquals(script, scripts.get(scripts.size() - 1));
    }

    @Test
    public void systemTextShareReportsByTimeAway() {
        MainActivity activity = AppHost.launch().get();
        ShadowActivity shadow = shadowOf(activity);
        ShareMng shareMng = ShareMng.getInstance();

        // Type 1 with an empty image path gives a plain-text send.
        shareMng.shareWithImageText(1, 11, "title", "Play with me ", "", "https://example.com/room/1");
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        Intent send = sharedIntent(started);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // Text and URL are joined with nothing in between, so the trailing space in the text is
        // what separates them.
        assertEquals("Play with me https://example.com/room/1", send.getStringExtra(Intent.EXTRA_TEXT));

        // The main looper is idled three seconds before the result arrives; with RESULT_OK the
        // test expects code 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertReported("androidNativeOnShareResult(1, 11, 0, \"\");");

        shareMng.shareWithImageText(1, 12, "title", "text", "", "url");
        // A cancelled result is reported as -1 "cancel".
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertReported("androidNativeOnShareResult(1, 12, -1, \"cancel\");");

        shareMng.shareWithImageText(1, 13, "title", "text", "", "url");
        // RESULT_FIRST_USER is neither OK nor cancelled, and it is reported as -2 "failed".
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_FIRST_USER, null);
        assertReported("androidNativeOnShareResult(1, 13, -2, \"failed\");");
    }

    @Test
    public void snapshotShareSendsTheScaledPictureThroughTheProvider() throws IOException {
        MainActivity activity = AppHost.launch().get();

        // The 640 by 480 snapshot is requested at 320 by 240, and the decoded share.jpg below is
        // checked at that size.
        ShareMng.getInstance().shareWithSnapshot(1, 21, snapshot(activity), 320, 240, STYLE);
        Intent send = sharedIntent(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.ixlenor.cd.xgmjonly.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/share.jpg"));
        // No "can't find" message means share/pic.png was found in the assets.
        assertFalse(AppHost.logs("hgkscmj").contains("drawImageToBitmap can't find image share/pic.png"));

        Bitmap shared = BitmapFactory.decodeFile(new File(activity.getExternalCacheDir(), "share.jpg").getAbsolutePath());
        assertEquals(320, shared.getWidth());
        assertEquals(240, shared.getHeight());

        // A snapshot path that does not exist starts no share activity.
        ShareMng.getInstance().shareWithSnapshot(1, 22, "/no/such/snapshot.jpg", 320, 240, STYLE);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void facebookShareResultsComeBackThroughTheActivity() throws IOException {
        MainActivity activity = AppHost.launch().get();
        ShadowActivity shadow = shadowOf(activity);

        // Share type 2 sends the link to the Facebook app instead of the system chooser.
        ShareMng.getInstance().shareWithImageText(2, 31, "title", "text", "", "https://example.com/room/2");
        ShadowActivity.IntentForResult link = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, link.intent.getPackage());
        assertEquals("https://example.com/room/2", link.intent.getStringExtra(Intent.EXTRA_TEXT));
        // receiveResult goes through MainActivity.onActivityResult, and the test expects code 0 to
        // reach the scripts.
        shadow.receiveResult(link.intent, Activity.RESULT_OK, new Intent());
        assertReported("androidNativeOnShareResult(2, 31, 0, \"\");");

        ShareMng.getInstance().shareWithSnapshot(2, 32, snapshot(activity), 320, 240, STYLE);
        ShadowActivity.IntentForResult photo = shadow.getNextStartedActivityForResult();
        assertEquals(ShareDialog.FACEBOOK_PACKAGE, photo.intent.getPackage());
        // The snapshot is sent to the Facebook app as a single photo.
        assertEquals(1, photo.intent.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS).size());
        shadow.receiveResult(photo.intent, Activity.RESULT_CANCELED, null);
        assertReported("androidNativeOnShareResult(2, 32, -1, \"cancel\");");
    }

    @Test
    public void fileChecksLookInTheAssetsAndTheWritablePath() throws IOException {
        MainActivity activity = AppHost.launch().get();
        ShareMng shareMng = ShareMng.getInstance();

        assertTrue(shareMng.isFileExistInAssetsPath("share/pic.png"));
        // A doubled slash in the asset path is still found.
        assertTrue(shareMng.isFileExistInAssetsPath("share//pic.png"));
        assertFalse(shareMng.isFileExistInAssetsPath("share/missing.png"));
        // The writable-path check takes an absolute file path.
        assertTrue(shareMng.isFileExistInWritablePath(snapshot(activity)));
        assertFalse(shareMng.isFileExistInWritablePath(activity.getCacheDir() + "/missing.jpg"));
    }
}

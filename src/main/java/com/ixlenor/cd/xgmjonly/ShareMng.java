/*
 * Builds and launches shares of a link or an annotated screenshot, either through the Android
 * share chooser or through a Facebook share dialog. Each outcome is reported back through
 * jniNativeOnShareResult. Every share call first records mShareType and mShareKey, and the
 * activity-result handler and the Facebook callbacks read those fields later, so each result
 * carries the identity of the most recent share. Screenshot shares decode a file from writable
 * storage, rescale it, and then apply style strings that draw asset images or text onto fresh
 * bitmap copies. Initialize must run before any Facebook share, because it creates the dialogs and
 * the CallbackManager they share.
 */
package com.ixlenor.cd.xgmjonly;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.MainActivity;
import org.cocos2dx.lib.Cocos2dxActivity;

public class ShareMng {
    /**
     * Type and key of the latest share request, stored at the start of each share call and echoed
     * in every result; both stay at -1 until a share is requested.
     */
    public int mShareType = -1;
    public int mShareKey = -1;

    /**
     * Lazily creates the single shared instance; the method is synchronized so that concurrent
     * first calls still create only one.
     */
    public static synchronized ShareMng getInstance() {
        try {
            if (null == instance) {
                instance = new ShareMng();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance;
    }
    //==========================================================jni====================================================================
    public void jniNativeOnShareResult(int shareType, int shareKey, int resultCode, String message) {
        Log.i("hgkscmj", "jniNativeOnShareResult");
        // The result is wrapped in a ShareResultTask and queued with runOnGLThread, so it is
        // handled on the engine's GL thread rather than on the caller's thread.
        MainActivity.getInstance().runOnGLThread(new ShareResultTask(this, shareType, shareKey, resultCode, message));
    }
    //==========================================================Common share utils===========================================================
    public boolean isFileExistInAssetsPath(String path) {
        // Collapses doubled slashes, then walks the path one segment at a time; each segment must
        // appear in the asset listing of the directory built so far, starting from the asset root
        // listed by list(""). Example: for img/logo.png it lists the root, finds img, lists img,
        // finds logo.png, and i reaches 2.
        String _path = path.replaceAll("//", "/");
        String pathSplit[] = _path.split("/");
        AssetManager assetManager = MainActivity.getInstance().getAssets();
        int i = 0;
        String tempPath = "";
        try {
            for (; i < pathSplit.length; i++) {
                String list[] = assetManager.list(tempPath);
                int j = 0;
                for (; j < list.length; j++) {
                    if (list[j].equals(pathSplit[i])) {
                        if (tempPath.equals("")) {
                            tempPath += pathSplit[i];
                        } else {
                            tempPath += "/" + pathSplit[i];
                        }
                        break;
                    }
                }
                // The inner loop ran past the end without a match, so this segment is missing; the
                // walk stops early and leaves i below the segment count.
                if (j == list.length) {
                    break;
                }
            }
            // Returns true only when every segment matched; an IOException from list falls through
            // to the false return below.
            if (i == pathSplit.length) {
                Log.i("hgkscmj", "isFileExistInAssetsPath file exist " + _path);
                return true;
            }
        } catch (IOException e) {
            Log.i("hgkscmj", "isFileExistInAssetsPath exception file not exist " + _path);
            e.printStackTrace();
        }

        Log.i("hgkscmj", "isFileExistInAssetsPath file not exist " + _path);
        return false;
    }
    public boolean isFileExistInWritablePath(String path) {
        // Checks a plain filesystem path, unlike the asset lookup above; File.exists is also true
        // for a directory.
        File file = new File(path);
        if(file.exists()) {
            Log.i("hgkscmj", "isFileExistInWritablePath file exist " + path);
            return true;
        }
        else {
            Log.i("hgkscmj", "isFileExistInWritablePath file not exist " + path);
            return false;
        }
    }
    public InputStream getShareImageFile(String path) {
        // Opens the path relative to the APK assets; the caller owns the returned stream and must
        // close it, and null means the asset could not be opened.
        InputStream in = null;
        try {
            in = MainActivity.getInstance().getResources().getAssets().open(path);
        } catch (IOException e) {
            Log.e("hgkscmj", "getShareImageFile get failed " + path);
            return null;
        }
        return in;
    }
    public Bitmap drawImageToBitmap(Bitmap original, String picPath, RectF rect) {
        //get config
        Bitmap.Config config = original.getConfig();
        // getConfig can return null for some bitmaps, so the copy falls back to ARGB_8888; the
        // copy is mutable so the Canvas can draw on it.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        //new a bitmap
        Bitmap newb = original.copy(config, true);
        //new a canvas
        Canvas cv = new Canvas(newb);

        //get the picture
        InputStream in = getShareImageFile(picPath);
        // A missing asset does not abort anything: the unchanged copy is returned, so later styles
        // in shareWithSnapshot still apply.
        if(in == null) {
            Log.e("hgkscmj", "drawImageToBitmap can't find image " + picPath);
            return newb;
        }
        Bitmap img = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null source rectangle makes drawBitmap scale the whole decoded image into rect,
        // stretching it to rect's width and height.
        cv.drawBitmap(img, null, rect, null);
        return newb;
    }
    public Bitmap drawTextToBitmap(Bitmap cocosOrig,
                                   String text, float fontSize, int textColor, int enableShadow,
                                   float shadowWidth, int shadowColor,
                                   RectF rect) {
        //assign value
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Center alignment makes rect.left the horizontal center of the text rather than its left
        // edge.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);
        //might not have shadow
        paint.setTextSize(fontSize);
        paint.setColor(textColor);
        if(0 != enableShadow) {
            // Blur radius and both offsets all use shadowWidth, so a width of 2 blurs by 2 pixels
            // and shifts the shadow 2 right and 2 down.
            paint.setShadowLayer(shadowWidth, shadowWidth, shadowWidth, shadowColor);
        }

        //get config
        Bitmap.Config config = cocosOrig.getConfig();
        // Uses the same ARGB_8888 fallback as drawImageToBitmap; the text goes onto a new copy, so
        // cocosOrig itself is not drawn on.
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }
        //new a bitmap
        Bitmap newb = cocosOrig.copy(config, true);
        //new a canvas
        Canvas cv = new Canvas(newb);

        // drawText treats the y argument as the baseline, so the glyphs sit above rect.top; rect's
        // right and bottom are not used.
        cv.drawText(text, rect.left, rect.top, paint);

        return newb;
    }
    public Map<String, String> parseExtraDataStr(String str) {
        // Parses comma-separated key=value pairs after removing every space, so values lose their
        // spaces too: "type=text, text=Good Job" gives type→text and text→GoodJob. A repeated key
        // keeps its last value.
        String _str = str.replaceAll(" ", "");
        Map<String, String> extraDataMap = new HashMap<>();
        String arr[] = _str.split(",");
        for(int i = 0; i < arr.length; ++i) {
            String sstr[] = arr[i].split("=");

            extraDataMap.put(sstr[0], sstr[1]);
        }

        return extraDataMap;
    }
    //===========================================================Initialize================================================================
    public void Initialize() {
        // Both dialogs register with this one CallbackManager; the share dialog reports to
        // FacebookShareCallback and the Messenger dialog to MessengerShareCallback, and the two
        // send the same result codes.
        mCallbackManager = CallbackManager.Factory.create();

        mShareDialog = new ShareDialog(MainActivity.getInstance());
        mShareDialog.registerCallback(mCallbackManager, mMyFacebookShareCallback);

        mMessengerShareDialog = new MessageDialog(MainActivity.getInstance());
        mMessengerShareDialog.registerCallback(mCallbackManager, mMyMessengerShareCallback);
    }
    //===========================================================system share==============================================================
    public static final int REQUEST_SHARE = 30000;
    /**
     * Wall-clock milliseconds at which the system chooser was last launched; onActivityResult
     * measures elapsed time from this value.
     */
    long mShareTime = 0;

    public long getShareTime() {
        return mShareTime;
    }
    public int getShareKey() {
        return mShareKey;
    }
    public int getShareType() {
        return mShareType;
    }
    public File bitMap2File(Bitmap bitmap) {
        // Always writes share.jpg in the app's external cache directory, deleting any earlier copy
        // first, so each system share overwrites the last image.
        String folderPath = MainActivity.getInstance().getApplication().getExternalCacheDir().getAbsolutePath();
        File file = new File(folderPath, "share.jpg");
        Log.i("hgkscmj", file.getAbsolutePath());
        if(file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                // Compresses as JPEG at quality 100; after a successful write the bitmap is
                // recycled, so the caller must not draw or share it afterwards.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            bitmap.recycle();
        } catch (FileNotFoundException e) {
            Log.i("hgkscmj", e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Log.i("hgkscmj", e.getMessage());
            e.printStackTrace();
        }
        finally {
            Log.i("hgkscmj", "bitMap2File 3");
            // the file is handed back whatever happened while writing it
            return file;
        }
    }
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is only logged; the reported outcome depends on resultCode and on the time
        // since mShareTime.
        Log.i("hgkscmj", "system share ReqCode " + requestCode + " result Code " + resultCode);
        // OK and CANCELED are treated alike and told apart by elapsed time: a return after at
        // least 3000 ms counts as success (0), a sooner one as cancel (-1). Example: launched at t
        // and returned at t+5000 gives 0; returned at t+1200 gives -1.
        if (resultCode == MainActivity.RESULT_OK || resultCode == MainActivity.RESULT_CANCELED) {
            long dt = System.currentTimeMillis() - mShareTime;
            if(dt >= 3000) {
                jniNativeOnShareResult(mShareType, mShareKey, 0, "");
            }
            else {
                jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
            }
        } else {
            // Any other result code is reported as a failure with -2.
            jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
        }
    }
    public void shareWithImageText(int shareType, int shareKey, String title, String text, String snapShotPath, String url) {
        // Type and key are recorded before branching; a shareType other than 1 or 2 stores them
        // and does nothing else.
        mShareType = shareType;
        mShareKey = shareKey;

        // 1: system share, 2: facebook share
        if(shareType == 2) {
            // If the link dialog cannot be shown, no dialog opens and jniNativeOnShareResult is
            // not called for this request.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(url)).build();
                if (content != null) {
                    mShareDialog.show(content);
                } else {
                    Log.e("hgkscmj", "facebook share link intant is null");
                }
            }
        }
        else if(shareType == 1) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // text and url are joined with no separator, so any space between them must already be
            // at the end of text.
            intent.putExtra(Intent.EXTRA_TEXT, text + url);
            // The timestamp is taken just before the chooser launches, so onActivityResult's 3000
            // ms threshold counts from here.
            mShareTime = System.currentTimeMillis();
            MainActivity.getInstance().startActivityForResult(Intent.createChooser(intent,"Share to"), REQUEST_SHARE);
        }
    }
    public void shareWithSnapshot(int shareType, int shareKey, String filePath, int w, int h, String style[]) {
        Log.i("hgkscmj", "w " + w + " h " + h + " file is " + filePath);
        mShareType = shareType;
        mShareKey = shareKey;
        FileInputStream in = null;
        // The snapshot is read only from writable storage; assets are consulted only for pic
        // overlays.
        if (isFileExistInWritablePath(filePath)) {
            try {
                in = new FileInputStream(filePath);
            } catch (FileNotFoundException e) {
                in = null;
                Log.e("hgkscmj", "shareWithSnapshot exception " + filePath);
            }
        }
        // A missing or unopenable file returns early without calling jniNativeOnShareResult; a
        // failed decode below does the same.
        if (in == null) {
            Log.e("hgkscmj", "shareWithSnapshot can't find image " + filePath);
            return ;
        }

        Bitmap bmp = BitmapFactory.decodeStream(in);
        try {
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if(null == bmp) {
            Log.e("hgkscmj", "shareWithSnapshot decode stream to bmp failed.");
            return ;
        }
        // Each axis is scaled independently to exactly w by h, so the aspect ratio is not kept.
        // Example: a 1080×1920 snapshot with w=540 and h=720 gives factors 0.5 and 0.375.
        float scaleWidth = ((float)w) / bmp.getWidth();
        float scaleHeight = ((float)h) / bmp.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);

        Log.i("hgkscmj", "extraData len " + style.length);
        // Styles are applied in array order, each drawing onto the result of the previous one, so
        // later entries paint over earlier ones.
        for(int i = 0; i < style.length; ++i) {
            Map<String, String> extraDataMap = parseExtraDataStr(style[i]);
            // An entry without a type, a pic without pic, or a text without text is logged and
            // skipped instead of aborting the share.
            if(null == extraDataMap.get("type")) {
                Log.e("hgkscmj", "shareWithSnapShot " + i + " have no type");
                continue;
            }
            if(extraDataMap.get("type").equals("pic")) {
                if(null == extraDataMap.get("pic")) {
                    Log.e("hgkscmj", "shareWithSnapShot " + i + " have no pic");
                    continue;
                }
                String picPath = extraDataMap.get("pic");
                // Missing x, y, width or height default to 0, so an image given only x and y is
                // drawn into a zero-size rectangle.
                float rectLeft = 0, rectTop = 0, rectWidth = 0, rectHeight = 0;
                if(null != extraDataMap.get("x")) {
                    rectLeft = Float.parseFloat(extraDataMap.get("x"));
                }
                if(null != extraDataMap.get("y")) {
                    rectTop = Float.parseFloat(extraDataMap.get("y"));
                }
                if(null != extraDataMap.get("width")) {
                    rectWidth = Float.parseFloat(extraDataMap.get("width"));
                }
                if(null != extraDataMap.get("height")) {
                    rectHeight = Float.parseFloat(extraDataMap.get("height"));
                }

                // RectF takes left, top, right and bottom, so width and height are added to x and
                // y: x=10, y=20, width=100, height=50 gives (10, 20, 110, 70).
                RectF rect = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
                newbm = drawImageToBitmap(newbm, picPath, rect);
            }
            else if(extraDataMap.get("type").equals("text")) {
                if(null == extraDataMap.get("text")) {
                    Log.e("hgkscmj", "shareWithSnapShot " + i + " have no text");
                    continue;
                }
                String text = extraDataMap.get("text");
                // Text defaults to size 20, opaque black and no shadow; an enabled shadow defaults
                // to width 2 and opaque grey (180, 180, 180).
                float fontSize = 20;
                if(null != extraDataMap.get("fontSize")) {
                    fontSize = Float.parseFloat(extraDataMap.get("fontSize"));
                }
                float rectLeft = 0, rectTop = 0, rectWidth = 0, rectHeight = 0;
                if(null != extraDataMap.get("x")) {
                    rectLeft = Float.parseFloat(extraDataMap.get("x"));
                }
                if(null != extraDataMap.get("y")) {
                    rectTop = Float.parseFloat(extraDataMap.get("y"));
                }
                if(null != extraDataMap.get("width")) {
                    rectWidth = Float.parseFloat(extraDataMap.get("width"));
                }
                if(null != extraDataMap.get("height")) {
                    rectHeight = Float.parseFloat(extraDataMap.get("height"));
                }
                int rt = 0, rg = 0, rb = 0, ra = 255;
                if(null != extraDataMap.get("textR")) {
                    rt = Integer.parseInt(extraDataMap.get("textR"));
                }
                if(null != extraDataMap.get("textG")) {
                    rg = Integer.parseInt(extraDataMap.get("textG"));
                }
                if(null != extraDataMap.get("textB")) {
                    rb = Integer.parseInt(extraDataMap.get("textB"));
                }
                if(null != extraDataMap.get("textA")) {
                    ra = Integer.parseInt(extraDataMap.get("textA"));
                }
                int enableShadow = 0;
                if(null != extraDataMap.get("enableShadow")) {
                    enableShadow = Integer.parseInt(extraDataMap.get("enableShadow"));
                }
                float shadowWidth = 2;
                if(null != extraDataMap.get("shadowWidth")) {
                    shadowWidth = Float.parseFloat(extraDataMap.get("shadowWidth"));
                }
                int sr = 180, sg = 180, sb = 180, sa = 255;
                if(null != extraDataMap.get("shadowR")) {
                    sr = Integer.parseInt(extraDataMap.get("shadowR"));
                }
                if(null != extraDataMap.get("shadowG")) {
                    sg = Integer.parseInt(extraDataMap.get("shadowG"));
                }
                if(null != extraDataMap.get("shadowB")) {
                    sb = Integer.parseInt(extraDataMap.get("shadowB"));
                }
                if(null != extraDataMap.get("shadowA")) {
                    sa = Integer.parseInt(extraDataMap.get("shadowA"));
                }
                // Color.argb packs the channels as alpha, red, green, blue; textA=128 with
                // textR=255 and the other channels at 0 gives half-transparent red.
                int textColor = Color.argb(ra, rt, rg, rb);
                int shadowColor = Color.argb(sa, sr, sg, sb);

                // width and height only shape this rect; drawTextToBitmap reads just its left and
                // top.
                RectF rect = new RectF(rectLeft, rectTop, rectLeft + rectWidth, rectTop + rectHeight);
                Log.i("hgkscmj", "left " + rect.left + " top " + rect.top);
                newbm= drawTextToBitmap(newbm, text,
                        fontSize,
                        textColor,
                        enableShadow,
                        shadowWidth,
                        shadowColor,
                        rect);
            }
            else {
                // Unknown types are logged and skipped, and the remaining styles still apply.
                Log.e("hgkscmj", "shareWithSnapShot " + i + " type is " + extraDataMap.get("type"));
            }
        }


        // 1: system share, 2: facebook share
        if(shareType == 2) {
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // A Facebook photo share hands over the in-memory bitmap directly, so no file is
                // written for it.
                SharePhoto photo = new SharePhoto.Builder().setBitmap(newbm).build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo).build();
                if (content != null) {
                    mShareDialog.show(content);
                } else {
                    Log.e("hgkscmj", "facebook share photo intant is null");
                }
            }
        }
        else if(shareType == 1) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
            // bitMap2File writes the composed bitmap to share.jpg and recycles it, so newbm must
            // not be used after this line.
            File fileShare = bitMap2File(newbm);

            // The authority is the package name plus .provider; FileProvider accepts it only if it
            // matches a provider declared for this app whose configured paths cover the cache
            // file.
            Uri uri = FileProvider.getUriForFile(Cocos2dxActivity.getContext(), MainActivity.getInstance().getApplicationContext().getPackageName()
                            + ".provider", fileShare);
            intent.putExtra(Intent.EXTRA_STREAM, uri);

            mShareTime = System.currentTimeMillis();
            MainActivity.getInstance().startActivityForResult(Intent.createChooser(intent,"Share to"), REQUEST_SHARE);
        }
    }
    //===========================================================facebook share=============================================================
    ShareDialog mShareDialog;
    MessageDialog mMessengerShareDialog;
    public CallbackManager mCallbackManager;

    /**
     * Both callbacks read mShareType and mShareKey when the SDK reports, so a share started before
     * the previous result arrives changes the type and key that result is tagged with.
     */
    FacebookShareCallback mMyFacebookShareCallback = new FacebookShareCallback();
    MessengerShareCallback mMyMessengerShareCallback = new MessengerShareCallback();

    /**
     * Maps Messenger outcomes to the same codes as the other paths: 0 for success, -1 for cancel
     * and -2 for an error, dropping the exception detail.
     */
    private class MessengerShareCallback<Result> implements FacebookCallback<Result> {
        @Override
        public void onSuccess(Result result) {
            Log.i("hgkscmj", "facebook messenger share succ type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, 0, "");
        }

        @Override
        public void onCancel() {
            Log.i("hgkscmj", "facebook messenger share cancel type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
        }

        @Override
        public void onError(FacebookException error) {
            Log.i("hgkscmj", "facebook messenger share failed type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
        }
    }

    /**
     * Uses the same result codes as onActivityResult: 0 on success, -1 on cancel and -2 on error,
     * with the FacebookException detail not forwarded.
     */
    private class FacebookShareCallback<Result> implements FacebookCallback<Result> {
        @Override public void onSuccess(Result obj) {
            Log.i("hgkscmj", "facebook share succ type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, 0, "");
        }
        @Override public void onCancel() {
            Log.i("hgkscmj", "facebook share cancel type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, -1, "cancel");
        }
        @Override public void onError(FacebookException e) {
            Log.i("hgkscmj", "facebook share failed type " + mShareType + " key " + mShareKey);
            jniNativeOnShareResult(mShareType, mShareKey, -2, "failed");
        }
    }

    //================================================Variable============================================================
    public static ShareMng instance = null;
}

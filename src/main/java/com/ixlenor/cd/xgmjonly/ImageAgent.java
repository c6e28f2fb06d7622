/*
 * Runs the avatar image flow for one seat across several asynchronous activity results. openCamera
 * or openPhoto records mSeatIndex and launches a capture or gallery pick. onActivityResult, which
 * the host activity must forward, sends both kinds of result to the system crop activity. When the
 * PHOTOZOOM result comes back, the returned bitmap is written by bitMap2File to the external cache
 * as player_custom_icon_<seat>.jpg, and the outcome is reported to native code on the GL thread.
 * Initialize must set mActivity before any launch, and mSeatIndex is the state shared by every
 * step.
 */
package com.ixlenor.cd.xgmjonly;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import org.cocos2dx.javascript.MainActivity;

public class ImageAgent {
	public final static String IMAGE_UNSPECIFIED = "image/*";
	//图片头像基本名字
    public final static String IMAGE_BASE_NAME = "player_custom_icon_";	
	public final static int NONE = 0;	//无任何反应
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult;
	 * REQ_PERMISSION_TAKE_PHOTO is matched in onRequestPermissionsResult.
	 */
	public final static int PHOTOGRAPH = 601;	//拍照
	public final static int OPENPHOTO = 602;	//选择图片
	public final static int PHOTOZOOM = 603;	//放大缩小
	public final static int REQ_PERMISSION_TAKE_PHOTO = 1001;

	private static ImageAgent instance;
	private static Activity mActivity;
	/**
	 * Stays -1 until openCamera or openPhoto runs; it goes into the saved file name and into every
	 * native callback.
	 */
	private int mSeatIndex = -1;
	public static ImageAgent getInstance() {
		if (instance == null) {
			instance = new ImageAgent();
		}
		return instance;
	}

	public void Initialize(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 将bitmap保存为文件
	 */
	public File bitMap2File(Bitmap bm){

		// Returns the File whether or not the write succeeded, so callers must check exists(); a
		// failed compress or write deletes the partial file.
		File appDir = MainActivity.getInstance().getApplication().getExternalCacheDir();

		// For seat 2 this gives "player_custom_icon_2.jpg". The name must match the one
		// onActivityResult builds, because that method checks the same path.
		String fileName = ImageAgent.IMAGE_BASE_NAME + mSeatIndex + ".jpg";
		File file = new File(appDir, fileName);
		Log.i("hgkscmj", file.getAbsolutePath());
		if (file.exists()) {
			file.delete();
		}

		try {
			try {

				//改测量图片大小
				bm = setBitMapSize(bm, 200, 200);

				FileOutputStream fos = new FileOutputStream(file);
				try {
					// compress returns false instead of throwing when encoding fails; turning that
					// into an IOException sends it to the catch block that deletes the file.
					if (!bm.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
						throw new IOException("compress failed");
					}
					fos.flush();
				} finally {
					fos.close();
				}
				bm.recycle();
			} catch (FileNotFoundException e) {
				Log.i("hgkscmj", e.getMessage());
				e.printStackTrace();
			} catch (IOException e) {
				// a partly written file must not be taken for a saved one
				file.delete();
				Log.i("hgkscmj", e.getMessage());
				e.printStackTrace();
			}
		} catch (Throwable e) {
			// 其他异常一律忽略，照样返回文件
		}
		Log.i("hgkscmj", "bitMap2File 3");
		return file;
	}
	/**
	 * Sends the result to the GL thread, where native code runs. Error codes: 0 saved, -1 write
	 * failed, -2 no extras or no bitmap in them, -3 crop not OK or no data, -4 cancelled.
	 */
	public void jniNativeOnImageSaved(final int errorcode, final String message, final int seatIndex, final String fileName, final String path)
	{	Log.i("hgkscmj", "jniNativeOnImageSaved");
		// The final parameters are captured by the Runnable, so the values are fixed at call time
		// even though the native call runs later.
		MainActivity.getInstance().runOnGLThread(new Runnable() {
			@Override
			public void run() {
				nativeOnImageSaved( errorcode, message, seatIndex, fileName, path );
			}
		});

	}
	private static native void nativeOnImageSaved( int errorcode, String message, int seatIndex, String fileName, String path );

	/**
	 * Request codes other than the three listed here are ignored.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == ImageAgent.PHOTOGRAPH) {
			if (resultCode == Activity.RESULT_OK) {
				// 照相机拍照
				Context c = MainActivity.getInstance().getApplication();
				File cacheDir = c.getExternalCacheDir();
				String path = cacheDir.getAbsolutePath();
				// This is the same tempPhoto.jpg that openCamera handed to the camera as
				// EXTRA_OUTPUT, so the full-size photo is read back from here.
				File picture = new File(path, "tempPhoto.jpg");
				// 设置裁剪
				Uri uri;
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
					uri = Uri.fromFile(picture);
				} else {
					uri = FileProvider.getUriForFile(mActivity.getApplicationContext(), mActivity.getPackageName() + ".fileprovider", picture);
				}
				startPhotoZoom(uri);
			}else{
				jniNativeOnImageSaved(-4, " cancel ", mSeatIndex, "", "");
			}
		} else if (requestCode == ImageAgent.OPENPHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK with no intent carries no image URI, so it is reported like a cancel
				// (-4).
				if (data == null) {
					jniNativeOnImageSaved(-4, " cancel ", mSeatIndex, "", "");
					return;
				}
				Uri uri = data.getData();
				// 设置裁剪
				startPhotoZoom(uri);
				Log.i("hgkscmj", "ImageAgent onActivityResult requestCode == " + requestCode);
			}else{
				jniNativeOnImageSaved(-4, " cancel ", mSeatIndex, "", "");
			}
		} else if (requestCode == ImageAgent.PHOTOZOOM) {
			Log.i("hgkscmj", "ImageAgent onActivityResult requestCode == " + requestCode);
			// Because startPhotoZoom asks for return-data, the cropped bitmap arrives as the
			// "data" parcelable extra. A cancelled crop lands in the -3 branch.
			if (resultCode == Activity.RESULT_OK && data != null) {
				Bundle extras = data.getExtras();
				if (extras != null && extras.getParcelable("data") != null) {
					Bitmap photo = extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);

					Context c = MainActivity.getInstance().getApplication();
					//得到外部存储目录路径
					File cacheDir = c.getExternalCacheDir();
					String appPath = cacheDir.getAbsolutePath();

					String fileName = ImageAgent.IMAGE_BASE_NAME + mSeatIndex + ".jpg";

					File file = new File(appPath, fileName);
					// The old file is deleted first, so exists() after bitMap2File reflects only
					// this write and not a file left over from an earlier one.
					if (file.exists()) {
						file.delete();
					}

					bitMap2File(photo);
					if (file.exists()) {//保存成功
						Log.i("hgkscmj", "save file succ");
						// On success the name and its directory are sent separately, for example
						// "player_custom_icon_2.jpg" and the external cache path.
						jniNativeOnImageSaved(0, "onImageAgentResult", mSeatIndex, fileName, appPath);
						return;
					} else {
						Log.i("hgkscmj", "save file failed");
						jniNativeOnImageSaved(-1, "onImageAgentResult  fail ", mSeatIndex, "", "");
						return;
					}
				}else{
					jniNativeOnImageSaved(-2, "save bitMapFile fail", mSeatIndex, "", "");
					return;
				}
			}else{
				jniNativeOnImageSaved(-3, "extras == null", mSeatIndex, "", "");
				return;
			}

		}
	}

	/**
	 * The camera is reopened only when every entry is granted; an empty grantResults array also
	 * counts as granted. A denial reports nothing to native code.
	 */
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if( requestCode == REQ_PERMISSION_TAKE_PHOTO ){
			boolean granted = true;
			for (int i=0; i<grantResults.length; ++i){
				if( grantResults[i] != PackageManager.PERMISSION_GRANTED ){
					granted = false;
					break;
				}
			}
			if(granted){
				openCamera(mSeatIndex);
			}
			return;
		}
	}

	/**
	 * 将bitmap保存为文件
	 */
	public void saveMyBitmap(String path,Bitmap bitmap){
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e1) {
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		bitmap.compress(Bitmap.CompressFormat.JPEG,75,fileOutputStream);
		try {
			fileOutputStream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fileOutputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 设置bitmap的大小
	public Bitmap setBitMapSize( Bitmap bm, int newWidth, int newHeight ){

		int width = bm.getWidth ( ) ;
		int height = bm.getHeight ( ) ;
		float scaleWidth = ( float ) newWidth / width ;
		float scaleHeight = ( float ) newHeight / height ;
		Matrix matrix = new Matrix ( ) ;
		matrix. postScale ( scaleWidth , scaleHeight ) ;
		Bitmap newbm = Bitmap.createBitmap( bm , 0 , 0 , width , height , matrix , true) ;
		return newbm;
	}

	/**
	 * 调用系统的裁剪功能
	 * @param uri 要裁剪的图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the crop activity for a square 1:1 crop of 200x200 pixels, returned as bitmap data
		// so that the PHOTOZOOM branch can read it from the extras.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", false);
		intent.putExtra("return-data", true);
		intent.putExtra("circleCrop ", "false");
		// Lets the crop activity read the content URI that the camera branch produces on N and
		// above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			//>=7.0
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		mActivity.startActivityForResult(intent, PHOTOZOOM);
	}


	/**
	 * Each of the three branches below requests only the permissions that are missing.
	 * requestPermissions returns at once, so on a first run the recheck below usually still fails;
	 * the flow then continues from onRequestPermissionsResult, which calls this method again.
	 */
	public void openCamera( int seatIndex )
	{
		mSeatIndex = seatIndex;
		Log.i("hgkscmj", "openCamera");
		boolean hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		boolean hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if( !hasCameraPermission && !hasWriteExternalStoragePermission ){
			Log.i("hgkscmj", "openCamera fail no permission");
			String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(MainActivity.getInstance(), permissions, REQ_PERMISSION_TAKE_PHOTO );
		}else if( !hasCameraPermission ){
			Log.i("hgkscmj", "openCamera fail no permission");
			String[] permissions = {Manifest.permission.CAMERA};
			ActivityCompat.requestPermissions(MainActivity.getInstance(), permissions, REQ_PERMISSION_TAKE_PHOTO );
		} else if( !hasWriteExternalStoragePermission ) {
			Log.i("hgkscmj", "openCamera fail no permission");
			String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
			ActivityCompat.requestPermissions(MainActivity.getInstance(), permissions, REQ_PERMISSION_TAKE_PHOTO);
		}

		hasCameraPermission = ContextCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
		hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(MainActivity.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if(hasCameraPermission && hasWriteExternalStoragePermission) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//创建拍照存储的图片文件
			Context c = MainActivity.getInstance().getApplication();
			File cacheDir = c.getExternalCacheDir();
			String path = cacheDir.getAbsolutePath();
			File tempFile = new File(path, "tempPhoto.jpg");
			Uri uri;
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				uri = Uri.fromFile(tempFile);
			} else {
				uri = FileProvider.getUriForFile(mActivity.getApplicationContext(), mActivity.getPackageName() + ".fileprovider", tempFile);
				// Grants read and write on the content URI to every app that can handle the
				// capture intent, so whichever camera app opens can write the photo into it.
				List<ResolveInfo> resInfoList = mActivity.getPackageManager()
						.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
				for (ResolveInfo resolveInfo : resInfoList) {
					String packageName = resolveInfo.activityInfo.packageName;
					mActivity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				}
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			mActivity.startActivityForResult(intent, PHOTOGRAPH);
		}
	}
	/**
	 * Static entry point for native code; it posts an OpenPhotoTask built with the seat index to
	 * the UI thread, because activities must be started from that thread.
	 */
	public static void jniOpenPhoto(int seatIndex) {
		MainActivity.getInstance().runOnUiThread(new OpenPhotoTask(seatIndex));
	}
	public void openPhoto( int seatIndex )
	{
		mSeatIndex = seatIndex;
		Log.i("hgkscmj", "openPhoto");
		// The picked image's URI comes back with the OPENPHOTO request code and is then sent on to
		// crop.
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_UNSPECIFIED);
		mActivity.startActivityForResult(intent, OPENPHOTO);
	}
}

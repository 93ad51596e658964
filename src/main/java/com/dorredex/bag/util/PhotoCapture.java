/*
 * Starts the system camera and crop activities for a result, keeping their output URIs in static
 * fields so the calling activity's result handler can read them afterwards. startCamera needs
 * mounted external storage; it builds a millisecond-named jpg path under bag/picture there and
 * launches the camera with request code 5001. cropImage creates a new MediaStore image entry and
 * asks the crop activity to write a 4:3 crop of the given image into it, with request code 5003.
 * Because the fields are static and are replaced on each call, only the most recent capture or
 * crop can be read back.
 */
package com.dorredex.bag.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 快速调用系统拍照和裁剪
 */
public class PhotoCapture {
	/**
	 * File URI of the photo requested by the latest startCamera call; the camera writes there.
	 */
	public static Uri photoUri;
	/**
	 * MediaStore entry created by the latest cropImage call; the crop activity writes its output
	 * there.
	 */
	public static Uri cropUri;
	public static String photoPath = null;
	/**
	 * 在媒体库中生成照片保存的URI
	 * 
	 * @return 当前系统时间生成的URI
	 */
	private static Uri insertImageUri(Context context) {
		// Mounted external storage selects the external MediaStore table; any other state falls
		// back to the internal one.
		String state = Environment.getExternalStorageState();// 获取外部储存设备的当前状态，用于判断

		// The name is the current time in yyyyMMdd_HHmmss form, so two calls within the same
		// second get the same display name.
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA); // 用当前时间给取得的图片取名
		long dateTaken = System.currentTimeMillis();// 当前时间的毫秒形式
		String fileName = timeFormat.format(new Date(dateTaken));// 得到输出文件名
		ContentValues values = new ContentValues(3);// 设置属性
		values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
		values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, dateTaken);
		values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
		Uri uri;
		if (state.equals(Environment.MEDIA_MOUNTED)) {// 外部储存设备结果存在
			// 将属性插入ContentResolver中，返回插入后数据的Uri
			uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {// 使用内部存储
			uri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
		}
		Log.i("", "生成的照片输出路径：" + uri.toString());
		return uri;
	}

	/**
	 * 调用系统相机拍照并将照片存在指定Uri中
	 */
	public static void startCamera(Activity activity) {
		// Without mounted external storage a toast is shown and nothing is launched, leaving
		// photoPath and photoUri as they were.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(activity, "请插入SD卡", Toast.LENGTH_LONG).show();
			return;
		}else {
			String photoDir = Environment.getExternalStorageDirectory() + File.separator + "bag" + File.separator + "picture" + File.separator;
			photoPath= photoDir +System.currentTimeMillis() + ".jpg";
			File photoFile = new File(photoPath);
			File dir = photoFile.getParentFile();
			// If the folder is missing and cannot be created, the exception is only printed and
			// the camera is still started.
			if(! dir.exists()){
				if(!dir.mkdirs()){
					try {
						throw new IOException("Path to file could not be created.");
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			}
			photoUri = Uri.fromFile(new File(photoPath));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 启动系统相机
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);// 将拍取的照片保存到指定URI
			// The caller's onActivityResult must match request code 5001 and then read photoUri or
			// photoPath.
			activity.startActivityForResult(intent, 5001);
		}
	}

	/**
	 * 调用系统裁剪对图片进行裁剪，并将裁剪后的照片存到新生成的URI
	 */
	public static void cropImage(Activity activity, Uri uri) {
		cropUri = insertImageUri(activity);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 以下内容为裁切图片的基本设置
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 4);// 裁切框比例
		intent.putExtra("aspectY", 3);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);// 输出到指定URI
		// With return-data false the crop activity is asked to write the result to cropUri instead
		// of returning the bitmap in the result intent.
		intent.putExtra("return-data", false);
		// Request code 5003 lets the caller tell the crop result apart from the camera result.
		activity.startActivityForResult(intent, 5003);
	}

}

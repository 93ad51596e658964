/*
 * Offers an app update in a dialog, downloads the APK and installs it only if it matches this app.
 * showUpdateDialog builds the dialog and wires both buttons to one UpdateClickListener. The update
 * button calls downloadUpdate, which sets apkName, deletes any old file of that name and starts
 * the download with a DownloadCallback. On success that callback calls initNotification, then
 * showNotification repeatedly, then cancelNotification and showFinishedNotification, then
 * installApk. All notifications share ID 1, so each one replaces the one before.
 */
package com.dorredex.bag.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CheckUpdate;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import net.tsz.afinal.FinalHttp;

/**
 * 更新管理
 *
 */
public class UpdateManager {
	//通知管理
	private NotificationManager mNotificationManager;
	//更新窗口
	private static TextView sizeText;
	/**
	 * These dialog views are static, so showing a second dialog repoints them to the newest one
	 * for every instance.
	 */
	private static LinearLayout progressLayout;
	private static TextView cancelButton;
	private static TextView updateButton;

	/**
	 * Package-visible so DownloadCallback can update its progress bar and text; it stays null
	 * until initNotification runs.
	 */
	Notification notification;
	View rootView = null;
	/**
	 * Set by downloadUpdate and read later by DownloadCallback to build the install path, and by
	 * showFinishedNotification as its message.
	 */
	String apkName = "";

	private UpdateClickListener dialogListener;

	/**
	 * 通知管理
	 */
	void showNotification() {
		// Sets an ID for the notification, so it can be updated
		int notifyID = 1;
		// Posting again under the same ID updates the existing notification in place rather than
		// adding a new one.
		mNotificationManager.notify(notifyID, notification);
	}

	/**
	 * 初始化通知栏管理
	 * @param context 上下文
	 */
	final  void initNotification(Context context){
		// Must run before the other notification methods, since they all use the manager stored
		// here.
		mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 设置消息状态栏图标及内容
		Resources res = context.getResources();//内容栏
		notification = new Notification(
				R.drawable.icon_logo_notification_small_icon,//更新栏里面的图标
				res.getString(R.string.downloading_font_text), System.currentTimeMillis());
		notification.contentView = new RemoteViews(context.getPackageName(),
				R.layout.update_new_download);
		notification.contentView.setProgressBar(
				R.id.notification_downloading_pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.notification_downloading_pb_text, "0%");
		notification.contentView.setTextViewText(R.id.notification_downloading_tv, "");
		// 消息点击事件
		Intent intent = new Intent();
		PendingIntent contentIntent = PendingIntent.getService(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// FLAG_NO_CLEAR stops the user from dismissing the progress notification while the
		// download runs.
		notification.flags = Notification.FLAG_NO_CLEAR;
	}

	/**
	 * 取消通知
	 */
	final void cancelNotification(){
		mNotificationManager.cancel(1);
	}

	/**
	 * 显示更新完成通知信息
	 * @param context 上下文
	 * @param status 更新结果
	 */
	final void showFinishedNotification(Context context, String status){
		long when = System.currentTimeMillis();
		Notification mNotification = new Notification(R.drawable.icon_logo_notification_small_icon, status, when);
		mNotification.defaults = Notification.DEFAULT_SOUND;//默认声音
		// FLAG_AUTO_CANCEL removes this notification when the user taps it, which opens the
		// activity that handles the action set below.
		mNotification.flags |=Notification.FLAG_AUTO_CANCEL;//清除通知
		String message = apkName;
		Intent intent = new Intent();
		intent.setAction("study_canlendar_action");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent launchIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		mNotification.setLatestEventInfo(context, status, message, launchIntent);
		mNotificationManager.notify(1, mNotification);
	}

	/**
	 * 显示更新提示对话框
	 * @param activity 显示对话框的界面
	 * @param cu 更新信息
	 * @return 更新提示框
	 */
	public Dialog showUpdateDialog(Activity activity,final CheckUpdate cu){
		final Dialog dialog = new Dialog(activity, R.style.MyGameNormalDialog);
		View view = View.inflate(activity, R.layout.new_version_dialog, null);
		// The content width is five sixths of the screen via DeviceUtil.getDialogWidth, and the
		// height wraps the content.
		dialog.setContentView(view, new LinearLayout.LayoutParams(DeviceUtil.getDialogWidth(activity), LinearLayout.LayoutParams.WRAP_CONTENT));

		TextView tvVersionName = (TextView ) view.findViewById(R.id.new_version_name);
		LinearLayout ll = (LinearLayout)view.findViewById(R.id.llayout_download_rate);
		ll.setVisibility(View.GONE);
		/**更新内容**/
		TextView tvIntro  = (TextView)view.findViewById(R.id.new_version_intro);
		String intro = cu.getUpdateIntro();
		if(intro.contains("")||intro.contains(""))intro= intro.replace("","\n");

		tvIntro.setText("" + intro);
		//取消按钮
		cancelButton = (TextView) view.findViewById(R.id.new_version_cancel);
		cancelButton.setText("");
		// A single listener serves both buttons and tells them apart by view ID.
		dialogListener = new UpdateClickListener(this, activity, dialog,cu);
		cancelButton.setOnClickListener(dialogListener);
		//更新按钮
		updateButton = (TextView) view.findViewById(R.id.new_version_update);
		updateButton.setOnClickListener(dialogListener);
		//更新版本
		if (cu != null) {  
			tvVersionName.setText(cu.getVersionName());
		}
		/**
		 * 下载进度
		 */
		//下载条目
		progressLayout = (LinearLayout) view.findViewById(R.id.download_progress);
		progressLayout.setVisibility(View.GONE);
		//文件大小
		sizeText = (TextView) view.findViewById(R.id.new_version_size);
		sizeText.setVisibility(View.GONE);
		dialog.setCancelable(true);
		dialog.show();
		return dialog;
	}

	public void downloadUpdate(Context context, CheckUpdate cu) {
		if (cu != null){
			String urlStr = cu.getURL();
			if(urlStr != null){
				// The file name comes from the URL via FileUtils with .apk appended, and is kept
				// in apkName for the callback to use.
				apkName = FileUtils.getFileNameWithoutExtension(urlStr)+ ".apk";//更新下载APK文件保存名称
				// Files go to the root of external storage; if that folder cannot be created, the
				// error is only logged and the download is still attempted.
				String savePath  = Environment.getExternalStorageDirectory() +"/";
				File mFile = new File(savePath);
				if (!mFile.exists()) {
					if (!mFile.mkdirs()) {
						try {
							throw new IOException("Path to file could not be created.");
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				//判断是否原来已存在
				File mOldFile = new File(savePath+apkName);
				if(mOldFile.exists()){
					mOldFile.delete();
				}
				//开始使用afinal下载
				FinalHttp fh = new FinalHttp();

				fh.download(urlStr, savePath+apkName, true,new DownloadCallback(UpdateManager.this,context,savePath));
			}
		}
	}

	/**
	 * 安装最新版本APK
	 * @param context
	 * @param path 
	 */
	public void installApk(Context context,String path){
		// The installer starts only for a non-null path whose archive passes isSignedAsThisApp;
		// otherwise the call does nothing.
		if (path != null && isSignedAsThisApp(context, path)) {
			Intent intent = new Intent(Intent.ACTION_VIEW);  
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
			context.startActivity(intent);
		}
	}

	/**
	 * 校验APK与当前应用包名和签名一致
	 */
	private static boolean isSignedAsThisApp(Context context, String path) {
		// An unreadable archive, one without signatures, or one with another package name fails at
		// once. Otherwise the signature sets are compared as HashSets, so order and duplicates do
		// not matter, and an installed app with no signatures also fails.
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && installed.signatures.length > 0
					&& new HashSet<Signature>(Arrays.asList(installed.signatures))
							.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be found, the APK is treated as not matching.
			return false;
		}
	}

}

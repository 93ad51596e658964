/*
 * Shows a new-version prompt built from a CheckUpdate and manages downloading and installing the
 * APK. show() creates the views; startDownload runs a FinalHttp download whose DownloadCallback
 * feeds progress, failure and success back into this object. togglePause alternates between
 * stopping and restarting that download. installApk closes the dialog and opens the package
 * installer. View fields stay null until show() runs, and the methods null-check them, so
 * callbacks without a shown dialog leave the UI alone.
 */
package com.dorredex.bag.executor;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallevan.bag.R;
import com.dorredex.bag.bean.CheckUpdate;
import com.dorredex.bag.util.ButtonStyler;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.PreferenceStore;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.view.dialog.UpdateDialogClickListener;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class UpdateDialog{
	
	/**
	 * Weak, so this object does not keep the Context from being collected; each use re-checks for
	 * null.
	 */
	WeakReference<Context> contextRef;
	/**
	 * Read by AutoCheckListener to store the auto-update choice.
	 */
	PreferenceStore callback;
	private CheckUpdate updateInfo;
	private Dialog dialog;
	private TextView cancelButton;
	private TextView updateButton;
	private TextView pauseButton;
	private TextView sizeText;
	private TextView progressText;
	private ProgressBar progressBar;
	/**
	 * Set by startDownload and stopped by togglePause.
	 */
	private HttpHandler<File> downloadHandler;
	private UpdateDialogClickListener clickListener;
	/**
	 * Assigned only in startDownload; installApk launches nothing while it is null.
	 */
	private String apkPath;
	/**
	 * Starts false, so the first togglePause stops the download and the second restarts it.
	 */
	private boolean paused=false;
	private ButtonStyler buttonStyler;
	private int localVersionCode;
	
	public UpdateDialog(PreferenceStore callback, CheckUpdate updateInfo,
			Context context,ButtonStyler buttonStyler,int localVersionCode) {
		this.callback=callback;
		this.updateInfo = updateInfo;
		this.buttonStyler=buttonStyler;
		this.localVersionCode=localVersionCode;
		contextRef = new WeakReference<Context>(context);
	}
	
	/**
	 * Builds the dialog from new_version_dialog at full screen width and wires the checkbox, the
	 * three buttons and the dismiss listener; does nothing if the context is gone.
	 */
	public void show(){
		Context context = contextRef.get();
		if (context != null) {
			dialog = new Dialog(context, R.style.MyGameNormalDialog);
			View contentView = View.inflate(context, R.layout.new_version_dialog, null);
			dialog.setContentView(contentView, new LinearLayout.LayoutParams(DeviceUtil.getScreenWidth(context), LinearLayout.LayoutParams.WRAP_CONTENT));
			// TYPE_SYSTEM_ALERT lets the dialog sit above other windows; the platform permits this
			// only with the system-alert-window permission.
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
			TextView version_name = (TextView) contentView.findViewById(R.id.new_version_name);
			CheckBox noticCheckBox = (CheckBox) contentView.findViewById(R.id.new_version_notic);
			noticCheckBox.setOnCheckedChangeListener(new AutoCheckListener(this));
			TextView uploadInfoText = (TextView) contentView.findViewById(R.id.new_version_intro);
			//如果包含<br>，这替换他
			String updateIntro = this.updateInfo.getUpdateIntro();
			if(updateIntro.contains("<br>")||updateIntro.contains("<br/>")){
				updateIntro=updateIntro.replace("<br>", "\n");
			}
			uploadInfoText.setText(""+updateIntro);
			
			cancelButton = (TextView) contentView.findViewById(R.id.new_version_cancel);
			cancelButton.setText("暂不更新");
			// One listener serves cancel, update and pause, and it receives this dialog so it can
			// drive the download.
			clickListener = new UpdateDialogClickListener(dialog, updateInfo,this);
			cancelButton.setOnClickListener(clickListener);
			
			updateButton = (TextView) contentView.findViewById(R.id.new_version_update);
			updateButton.setOnClickListener(clickListener);
			
			pauseButton = (TextView) contentView.findViewById(R.id.new_version_update_pause);
			pauseButton.setOnClickListener(clickListener);
			buttonStyler.applyPrimary(pauseButton);
			
			sizeText = (TextView) contentView.findViewById(R.id.new_version_size);
			progressText = (TextView) contentView.findViewById(R.id.new_version_progress);
			progressBar = (ProgressBar) contentView.findViewById(R.id.new_version_progressbar);
			
			if(this.updateInfo!=null){
				version_name.setText(this.updateInfo.getVersionName());
			}
			
			dialog.setCancelable(true);
			dialog.setOnDismissListener(new DialogDismissListener(this));
			dialog.show();
		}
	}
	
	
	/**
	 * 
	 * @param size 文件大小，单位mb
	 */
	public void showFileSize(double size){
		// Rounds half-up to two decimals for display, e.g. 3.14159 shows as 3.14MB.
		if(sizeText!=null){
			BigDecimal bigDecimal = new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP);
			double s = bigDecimal.doubleValue();
			sizeText.setText("文件大小："+s+"MB");
		}
	}
	
	/**
	 * max and p arrive as byte counts from DownloadCallback, and the bar shows p relative to max.
	 */
	public void setProgress(int max,int p){
		if(progressBar!=null){
			progressBar.setMax(max);
			progressBar.setProgress(p);
		}
	}
	
	/**
	 * Resolves the local APK path from the update URL, then installs an existing file or starts a
	 * download reporting to DownloadCallback; does nothing when updateInfo or its URL is null.
	 */
	@SuppressWarnings("unchecked")
	public void startDownload(){
		if(updateInfo!=null){
			String url = updateInfo.getURL();
			if(url!=null){
				UpdateDialog updateDialog = this;
				String fileName=FileUtils.getLastPathSegment(url);
				// The file goes to bag/apk under external storage, named by the URL's last path
				// segment.
				apkPath=Environment.getExternalStorageDirectory()+"/bag/apk/"+fileName;
				FinalHttp fh = new FinalHttp();
				DownloadCallback downloadCallback = new DownloadCallback(updateDialog);
				if(FileUtils.existsOnExternal("/bag/apk/", fileName)){
					long availableBytes = FileUtils.getAvailableBytes(apkPath);
					if(availableBytes==localVersionCode){
						// On a match, the existing file is installed without downloading.
						updateButton.setText("立即安装");
						updateDialog.installApk();
					}else{
						if(updateButton!=null&&pauseButton!=null){
							// While downloading, the update button becomes primary and the pause
							// button secondary, and cancel is relabelled 后台下载.
							buttonStyler.applyPrimary(updateButton);
							buttonStyler.applySecondary(pauseButton);
						}
						
						if(cancelButton!=null){
							cancelButton.setText("后台下载");
						}
						// The handler is kept so that togglePause can stop this transfer.
						this.downloadHandler = fh.download(url,apkPath, true, downloadCallback);
					}
				}else{
					if(updateButton!=null&&pauseButton!=null){
						buttonStyler.applyPrimary(updateButton);
						buttonStyler.applySecondary(pauseButton);
					}
					if(cancelButton!=null){
						cancelButton.setText("后台下载");
					}
					this.downloadHandler = fh.download(url,apkPath, true, downloadCallback);
				}
			}
		}
	}
	
	/**
	 * 
	 * @param progress 进度 
	 */
	public void updateProgress(double progress){
		// Converts a fraction from 0 to 1 to a two-decimal percent, e.g. 0.5 shows 50.0% and 1/3
		// shows 33.33%.
		try {
			BigDecimal bigDecimal = new BigDecimal(progress*100).setScale(2, BigDecimal.ROUND_HALF_UP);
			double s = bigDecimal.doubleValue();
			if(progressText!=null){
				progressText.setText(s+"%");
				// The check uses the rounded value, so 0.99996 already gives 100.0, relabels the
				// update button 立即安装 and marks the click listener paused.
				if(s==100.00){
					updateButton.setText("立即安装");
					clickListener.setPaused(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch(Error e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Each call flips paused: from false it stops any running handler and relabels cancel 取消; from
	 * true it restarts and relabels pause 暂停.
	 */
	public void togglePause(){
		if(paused){
			if(pauseButton!=null){
				pauseButton.setText("暂停");
				// Restarting calls startDownload again, which builds a new handler for the same
				// URL and path.
				startDownload();
			}
			if(cancelButton!=null){
				cancelButton.setText("后台下载");
			}
			paused=!paused;
		}else{
			if(downloadHandler!=null){
				downloadHandler.stop();
				if(cancelButton!=null){
					cancelButton.setText("取消");
				}
			}
			paused=!paused;
		}
	}

	/**
	 * Called by DownloadCallback on failure so the pause button reads 开始; paused itself is not
	 * changed here.
	 */
	public void showStartButton() {
		if(pauseButton!=null){
			pauseButton.setText("开始");
		}
	}

	/**
	 * Closes and drops the dialog first, then opens the APK with an ACTION_VIEW intent of the
	 * package-archive type; skips the launch when there is no path or context.
	 */
	public void installApk() {
		
		try {
			if(dialog!=null){
				dialog.dismiss();
				dialog=null;
			}
			if(apkPath!=null){
				Context context = contextRef.get();
				if(context!=null){
					Intent i = new Intent(Intent.ACTION_VIEW);  
					// NEW_TASK is needed because the stored context may not be an Activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.setDataAndType(Uri.fromFile(new File(apkPath)),  
					                "application/vnd.android.package-archive");  
					context.startActivity(i); 
				}
			}
		} catch (Exception e) {
			// Any Exception or Error from the launch, such as no activity handling the intent, is
			// printed and ignored.
			e.printStackTrace();
		} catch(Error e){
			e.printStackTrace();
		}
	}

}

/*
 * Main-thread handler that applies the results of background work to a detail activity,
 * dispatching on the message code. Its codes cover detail loading, votes, favorites, plan alarms,
 * charging, and a full-image download flow. The image flow runs in this order: message 8 supplies
 * the URL and either a size cache or a FetchSizeTask, 10 opens the dialog, and loadImage then
 * opens a cached file or starts DownloadTask. DownloadTask reports progress with 9, completion
 * with 11 and errors with 12. The package-private fields are shared with those tasks and with the
 * dismiss listener.
 */
package com.dorredex.bag.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseIntArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KpDetailResult;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.ToastUtils;
import com.dorredex.bag.view.NumberProgressBar;

import java.io.File;
import java.lang.ref.WeakReference;

class KpImageHandler extends Handler {
	/**
	 * Weak so a pending message does not keep a finished activity alive; handleMessage returns
	 * early once it has been cleared.
	 */
	private WeakReference<KpDetailActivity> activityRef;
	private AlertDialog.Builder dialogBuilder;
	private NumberProgressBar progressBar;
	private TextView loadingText;
	private int kpId;
	/**
	 * Expected image size in bytes, used as the progress bar maximum; comes from the size cache or
	 * from FetchSizeTask.
	 */
	int fileLength;
	/**
	 * Maps a URL's hash code to its known size; a local file is reused only when its length equals
	 * this entry.
	 */
	SparseIntArray sizeCache;
	/**
	 * URL of the image being fetched, taken from message 8 together with kpId.
	 */
	String url;
	private Dialog dialog = null;
	/**
	 * Written by DownloadTask, loadImage and the dismiss listener; once set, the download loop
	 * stops and sends neither completion nor error.
	 */
	boolean cancelled = false;
	/**
	 * Target of the current download and the file opened when message 11 arrives.
	 */
	private File cacheFile = null; 

	public KpImageHandler(KpDetailActivity activity) {
		this.activityRef = new WeakReference<>(activity);
	}
	
	/**
	 * Builds but does not show the progress dialog; loadImage shows it only when a download is
	 * needed. The button has a null listener, so pressing it just dismisses the dialog, which
	 * cancels through the dismiss listener.
	 */
	private void showLoadDialog(KpDetailActivity activity) {
		View view = View.inflate(activity, R.layout.show_load_img_pb_view, null);
		progressBar = (NumberProgressBar) view.findViewById(R.id.show_loading_pb);
		loadingText = (TextView) view.findViewById(R.id.show_loading_tv);
		dialogBuilder = new AlertDialog.Builder(activity);
		dialogBuilder.setTitle(R.string._show_load_fullimg_notice)
				.setView(view).setPositiveButton(R.string.cancel, null)
				.setCancelable(true);
		loadImage(url, kpId, sizeCache);
	}
	/**
	 * Opens the file with whatever app handles an ACTION_VIEW intent for image types; any failure,
	 * including a cleared activity reference, is only printed.
	 */
	private void openFile(File cacheFile) {
		Intent intent;
		try {
			intent = new Intent();  
			intent.setAction(Intent.ACTION_VIEW);  
		    Uri uri = Uri.fromFile(cacheFile);  
		    intent.setDataAndType(uri, "image/*");
			activityRef.get().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * The cache path is KP_IMG_CACHE + kpId + "/" + the last URL segment; for a URL ending
	 * "/a/b.jpg" and kpId 5 that is KP_IMG_CACHE + "5/b.jpg".
	 */
	private void loadImage(String url, int kpId, SparseIntArray sv) {
		String[] names = url.split("/");
		String picName = names[names.length - 1].toString();
		String jpgPath = ConstantValue.KP_IMG_CACHE + kpId + "/"
				+ picName;
		cacheFile = new File(jpgPath);
		long currentCacheLength = cacheFile.length(); // the downloaded picture size
		
		// Otherwise the directory is created if needed and the image is downloaded again into the
		// same path.
		if (cacheFile.exists() && sv != null && sv.get(url.hashCode())==currentCacheLength) {
			// if existed locally, show it directly	
			openFile(cacheFile);	
		} else {
			try {
				File f = new File(ConstantValue.KP_IMG_CACHE + kpId + "/");
				if (!f.exists()) {
					f.mkdirs();
				}
			
				// Relies on dialogBuilder from showLoadDialog, which is the only caller of
				// loadImage.
				dialog = dialogBuilder.show();
				
				if (loadingText != null) {
					loadingText.setVisibility(View.GONE);
				}
				
				progressBar.setProgress(0.0F); 
				
				// Cleared before the listener is attached and the task starts, so a dismissal from
				// an earlier download cannot stop this one at once.
				cancelled = false;
				dialog.setOnDismissListener(new CancelOnDismissListener(this));
				// download the file
				downloadFile(url, currentCacheLength, cacheFile);
			} catch (Exception | Error e) {
				e.printStackTrace();
			}
		}
	}
	private void downloadFile(final String url,
			final long currentCacheLength, final File f) {
		// Runs on the shared network executor; results return only as messages 9, 11 and 12.
		ThreadPools.networkExecutor.execute(new DownloadTask(this, url, currentCacheLength, f));
	}
	/**
	 * Each message first hides the activity's progress indicator and the app loading dialog. Any
	 * exception from a branch is caught and printed, so one bad message does not stop later ones.
	 */
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		try {
			KpDetailActivity activity = activityRef.get();
			
			if (activity == null) {
				return;
			}
			
			activity.hideProgress();
			BagApplication.getInstance().dismissLoadingDialog();
			switch (msg.what) {
			case 1: 
				if (msg.getData() != null) {
					
				}
				break;
			// Detail result: a parcelable under "kpDetail" is bound to the activity. If it is
			// absent or unreadable, pageIndex is raised and the detail is requested again while
			// pageIndex is at most 3. After that, offline mode shows a toast, and online mode
			// hides the share and favorite items and the bottom bar.
			case 2:
				if(activity.autoPlay) {
					
				}
				Bundle data = msg.getData();
				activity.showLoading = false;
				if (data != null) {
					try {
						KpDetailResult kpDetailResult = data.getParcelable("kpDetail");
						if (kpDetailResult != null) {
							activity.bindDetailResult(activity, kpDetailResult);
						} else {
							if (activity.pageIndex <= 3) {
								activity.pageIndex++;
								activity.loadFromServer();
							} else {
								if (activity.offlineMode) {
									ToastUtils.showToast(activity, "下载的文件损坏啦~");
								} else {
									try {
										MenuItem shareMenuItem = activity.menu.findItem(R.id.menu_kp_detail_share_to_wx);
										MenuItem favoriteMenuItem = activity.menu.findItem(R.id.menu_kp_detail_sfavorite_icon);
										shareMenuItem.setVisible(false);
										favoriteMenuItem.setVisible(false);
										activity.bottomLayout.setVisibility(View.GONE);
										ToastUtils.showToast(activity, "没有找到要查看的知识点哦~");
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					} catch (Exception e) {
						if (activity.pageIndex <= 3) {
							activity.pageIndex++;
							activity.loadFromServer();
						} else {
							if (activity.offlineMode) {
								ToastUtils.showToast(activity, "下载的文件损坏啦~");
							} else {
								try {
									MenuItem shareMenuItem = activity.menu.findItem(R.id.menu_kp_detail_share_to_wx);
									MenuItem favoriteMenuItem = activity.menu.findItem(R.id.menu_kp_detail_sfavorite_icon);
									shareMenuItem.setVisible(false);
									favoriteMenuItem.setVisible(false);
									activity.bottomLayout.setVisibility(View.GONE);
									ToastUtils.showToast(activity, "没有找到要查看的知识点哦~");
								} catch (Exception e1) {
									e1.printStackTrace();
								}
								
							}
						}
						e.printStackTrace();
					}
				}
				break;
			// Vote result in viewMode: -1 is only logged, and -3, -5 and -6 toast according to
			// currentScroll (1 or 2). Any other value adds one to flowers or eggs, then reloads
			// the related list and the detail.
			case 3:
				data = msg.getData();
				if (data != null) {
					activity.viewMode = (Integer) data.getInt("result");
					if(activity.viewMode == -1) {
						LogUtils.log("评论失败~");
					} else if(activity.viewMode == -3) {//不能给自己赞啊
						if(activity.currentScroll == 1) {
							Toast.makeText(activity, "不能为自己的知识点点赞哦~", Toast.LENGTH_LONG).show();
						} else if(activity.currentScroll == 2) {
							Toast.makeText(activity, "不能为自己的知识点点踩哦~", Toast.LENGTH_LONG).show();
						}
							
					} else if(activity.viewMode == -5) {
						if(activity.currentScroll == 1) {
							ToastUtils.showToast(activity, "您已经点过赞了~");
						} else {
							ToastUtils.showToast(activity, "已点赞，不能再点踩了~");
						}
					} else if(activity.viewMode == -6) {
						if(activity.currentScroll == 1) {
							ToastUtils.showToast(activity, "已点踩，不能再点赞了~");
						} else {
							ToastUtils.showToast(activity, "您已经点过踩了~");
						}
					} else {
						if(activity.currentScroll == 1) {
							activity.kpDetail.setFlowers(activity.kpDetail.getFlowers() + 1);
						} else if(activity.currentScroll == 2) {
							activity.kpDetail.setEggs(activity.kpDetail.getEggs() + 1);
						}
						activity.loadRelatedList(activity.currentScroll);
						activity.loadFromServer();
						activity.scrollToChapter = true;
					}
				} else {
					ToastUtils.showToast(activity, "服务器开小差了~");
				}
				break;
			// Favorite result: 0 and 1 mark the detail collected and 2 marks it not collected,
			// each refreshing the icon; 3 and -1 change nothing.
			case 4:
				data = msg.getData();
				if(data != null) {
					activity.pendingSelection = (Integer) data.getInt("result");
					if(activity.pendingSelection != null) {
						if(activity.pendingSelection == 0) {
							ToastUtils.showToast(activity, "收藏成功");
							activity.kpDetail.setIsCollected(1);
							activity.updateFavoriteIcon();
						} else if(activity.pendingSelection == 1) {
							ToastUtils.showToast(activity, "已收藏");
							activity.kpDetail.setIsCollected(1);
							activity.updateFavoriteIcon();
						} else if(activity.pendingSelection == 2) {
							ToastUtils.showToast(activity, "已取消收藏");
							activity.kpDetail.setIsCollected(0);
							activity.updateFavoriteIcon();
						} else if(activity.pendingSelection == 3) {
						} else if(activity.pendingSelection == -1) {
						}
					}
				} else {
					ToastUtils.showToast(activity, "服务器开小差了~");
				}
				break;
			// On pendingSelection 1, the alarm is set for calendar time plus studyTimeOffset after
			// computeTimeOffset runs. retryCount is used as the request code and then incremented,
			// so each alarm gets a distinct PendingIntent, and the plan is saved.
			case 5: 
				try {

					if(activity.pendingSelection == -1) {
						ToastUtils.showToast(activity, "添加失败");
					} else if(activity.pendingSelection == 1) {
						ToastUtils.showToast(activity, "添加成功");
						activity.computeTimeOffset(activity.planTime, activity.calendar.getTimeInMillis());
						Bundle bundle = new Bundle();
						bundle.putString("startTime", activity.planTime);
						bundle.putString("title", activity.kpDetail.getTitle());
						bundle.putInt("kpid", activity.kpId);
						activity.alarmReceiverIntent.putExtra("alarmdata", bundle);
						activity.alarmIntent = PendingIntent.getBroadcast(activity, activity.retryCount++, activity.alarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
						activity.alarmManager.set(AlarmManager.RTC_WAKEUP, activity.calendar.getTimeInMillis() + activity.studyTimeOffset, activity.alarmIntent);
						activity.imageCache.save(activity.plan);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 7:
				BagApplication.getInstance().dismissLoadingDialog();
				break;
			// With a size cache in msg.obj, the size is read from it and the dialog opens at once.
			// Without one, a new empty cache is made and FetchSizeTask fills it before sending
			// message 10.
			case 8: // fecthing the file size
				data = msg.getData();
				url = data.getString("url");
				kpId = data.getInt("kpid");
				if (msg.obj != null) {
					sizeCache = (SparseIntArray) msg.obj;
					try {
						fileLength = sizeCache.get(url.hashCode());
					} catch (Exception e) {
						e.printStackTrace();
					}
					showLoadDialog(activity);
				} else {
					sizeCache = new SparseIntArray();
					try {
						Toast.makeText(BagApplication.getInstance(), R.string._get_file_info, Toast.LENGTH_SHORT).show();
						ThreadPools.networkExecutor.execute(new FetchSizeTask(this));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}				
				break;
			case 9: // the current progress
				try {
					// The maximum is reset to fileLength on every update, and arg1 holds the bytes
					// written so far.
					progressBar.setMax(fileLength);
					progressBar.setProgress(msg.arg1);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			case 10:
				showLoadDialog(activity);
				break;
			case 11: // when the file downloaded is completed
				// Dismissing sets cancelled through the listener, which is harmless here because
				// the download loop has already ended.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				openFile(cacheFile);
				break;
			case 12: // show the error message under the progressbar
				// The text view is shown again because loadImage hid it; arg1 3 comes from an
				// IOException in DownloadTask.
				try {
					loadingText.setVisibility(View.VISIBLE);
					if (msg.arg1 == 3) {
						loadingText.setText(R.string.io_error);
					} else {
						loadingText.setText(R.string.unknow_error);
					}
				} catch (Exception e) {
				}
				break;
			case 13:
				// arg1 selects one of three toast strings; other values show nothing.
				switch (msg.arg1) {
				case 1:
					Toast.makeText(BagApplication.getInstance(), R.string._toast_null_resource, Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(BagApplication.getInstance(), R.string._toast_not_bind_service, Toast.LENGTH_SHORT).show();
					break;
				case 3: // save not successfully
					Toast.makeText(BagApplication.getInstance(), R.string._toast_save_file_failed, Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				break;
			// The string under "chargeResult" is parsed as JSON. A ret of -1 or 2 only shows a
			// toast, 1 shows a toast and reloads the detail, and other values do nothing.
			case 14:
				BagApplication.getInstance().dismissLoadingDialog();
				data = msg.getData();
				if(data != null) {
					String info = (String) data.get("chargeResult");
					JSONObject json = JSON.parseObject(info);
					int ret = json.getIntValue("ret");
					if(ret == -1) {
						ToastUtils.showToast(activity, "服务器开小差了~");
					} else if(ret == 1){
						ToastUtils.showToast(activity, "充值成功~");
						activity.loadFromServer();
					} else if(ret == 2) {
						ToastUtils.showToast(activity, "您已经充值过了~");
					}

				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}

package com.dorredex.bag.service;

import android.app.Service;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.util.Log;
import android.widget.Toast;

import com.jallevan.bag.ConstantValue;
import com.jallevan.bag.RemoteServiceCallback;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.DownloadItem;
import com.dorredex.bag.database.DownloadDao;
import com.dorredex.bag.database.DownloadDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 离线下载服务：RemoteServiceStubImpl.startTask 受理任务（handler 4），这里把任务记入
 * download 表，再在后台线程把各个文件下载到 KP_IMG_CACHE/知识点ID/ 下。
 * 进度通过回调 queryValue(id, 已完成, 总量) 报告，结束时 onError(状态, id)：5 完成，4 出错。
 * 下载状态：1 等待，2 下载中，4 出错，5 完成。
 */
public class RemoteService extends Service {

	final RemoteCallbackList<RemoteServiceCallback> callbacks = new RemoteCallbackList<RemoteServiceCallback>();

	/**
	 * 正在排队或下载的知识点ID
	 */
	final List<Integer> taskIds = Collections.synchronizedList(new ArrayList<Integer>());

	Handler handler;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private RemoteServiceStubImpl binder;

	/**
	 * 下载记录所属的用户，来自绑定时的 "user_id"
	 */
	int userId;

	@Override
	public void onCreate() {
		super.onCreate();
		binder = new RemoteServiceStubImpl(this);
		handler = new TaskHandler(this);
		userId = BagApplication.getSPNormal().getUserId();
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (intent != null && intent.hasExtra("user_id")) {
			userId = intent.getIntExtra("user_id", userId);
		}
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && intent.hasExtra("user_id")) {
			userId = intent.getIntExtra("user_id", userId);
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		callbacks.kill();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 受理的任务：先记入数据库（等待中），再排队下载
	 */
	void acceptTask(int kpId, String title, Bundle data) {
		DownloadItem item = new DownloadItem();
		item.setDownloadId(kpId);
		item.setTitle(title);
		item.setImgUrl(data.getString("img"));
		item.setIntro(data.getString("intro"));
		item.setCategoryName(data.getString("category"));
		item.setNodeName(data.getString("node"));
		item.setDate(String.valueOf(System.currentTimeMillis()));
		item.setState(1);
		final int owner = userId;
		try {
			new DownloadDao().insertDownload(openDb(), owner, item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		URL[] urls = (URL[]) data.getSerializable("urls");
		executor.execute(new DownloadJob(this, owner, kpId, urls));
	}

	SQLiteDatabase openDb() {
		return new DownloadDbHelper(getApplicationContext()).getWritableDatabase();
	}

	void setState(int owner, int kpId, int state) {
		try {
			new DownloadDao().updateState(openDb(), owner, kpId, state);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	synchronized void reportProgress(int kpId, int length, int size) {
		int n = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < n; i++) {
				try {
					callbacks.getBroadcastItem(i).queryValue(kpId, length, size);
					callbacks.getBroadcastItem(i).onProgress(kpId, size == 0 ? 0 : length * 100 / size);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	synchronized void reportState(int kpId, int state) {
		int n = callbacks.beginBroadcast();
		try {
			for (int i = 0; i < n; i++) {
				try {
					callbacks.getBroadcastItem(i).onError(state, kpId);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} finally {
			callbacks.finishBroadcast();
		}
	}

	/**
	 * 处理 startTask 的结果：2 无任务列表，3 重复，4 受理，5 任务已满
	 */
	private static class TaskHandler extends Handler {
		private final RemoteService service;

		TaskHandler(RemoteService service) {
			super(Looper.getMainLooper());
			this.service = service;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				Toast.makeText(service, "下载服务尚未就绪", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(service, "该知识点已在下载列表中", Toast.LENGTH_SHORT).show();
				break;
			case 4:
				service.acceptTask(msg.arg1, (String) msg.obj, msg.getData());
				Toast.makeText(service, "已加入下载列表", Toast.LENGTH_SHORT).show();
				break;
			case 5:
				Toast.makeText(service, "下载任务已满，请稍后再试", Toast.LENGTH_SHORT).show();
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	}

	/**
	 * 依次下载一个知识点的全部文件，每个文件存为 KP_IMG_CACHE/知识点ID/地址的最后一段。
	 * 进度按文件平均：n 个文件时总量为 100*n。
	 */
	private static class DownloadJob implements Runnable {
		private final RemoteService service;
		private final int owner;
		private final int kpId;
		private final URL[] urls;

		DownloadJob(RemoteService service, int owner, int kpId, URL[] urls) {
			this.service = service;
			this.owner = owner;
			this.kpId = kpId;
			this.urls = urls;
		}

		@Override
		public void run() {
			int state = 5;
			try {
				// 排队时下载记录已被删除：不再下载
				if (new DownloadDao().queryUserKp(service.openDb(), owner, kpId).isEmpty()) {
					service.taskIds.remove(Integer.valueOf(kpId));
					return;
				}
				service.setState(owner, kpId, 2);
				File dir = new File(ConstantValue.KP_IMG_CACHE + kpId);
				dir.mkdirs();
				int count = urls == null ? 0 : urls.length;
				int size = 100 * Math.max(count, 1);
				service.reportProgress(kpId, 0, size);
				for (int i = 0; i < count; i++) {
					if (urls[i] != null) {
						fetch(urls[i], dir, i, size);
					}
					service.reportProgress(kpId, 100 * (i + 1), size);
				}
			} catch (Exception e) {
				Log.e("RemoteService", "download " + kpId + " failed", e);
				state = 4;
			}
			service.setState(owner, kpId, state);
			service.taskIds.remove(Integer.valueOf(kpId));
			service.reportState(kpId, state);
		}

		private void fetch(URL url, File dir, int index, int size) throws Exception {
			String path = url.getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			File target = new File(dir, name);
			File tmp = new File(dir, name + ".tmp");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new java.io.IOException("HTTP " + conn.getResponseCode() + " for " + url);
				}
				long total = conn.getContentLength();
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buffer = new byte[16 * 1024];
					long done = 0;
					int n, lastPercent = 0;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						done += n;
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent > lastPercent && percent < 100) {
							lastPercent = percent;
							service.reportProgress(kpId, 100 * index + percent, size);
						}
					}
				} finally {
					in.close();
					out.close();
				}
			} finally {
				conn.disconnect();
			}
			if (target.exists()) {
				target.delete();
			}
			if (!tmp.renameTo(target)) {
				throw new java.io.IOException("cannot write " + target);
			}
		}
	}
}

/*
 * Creates and resumes file uploads that are stored as rows in the upload_log and upload_file
 * tables of a content provider, runs each upload on a shared thread pool, and records the state
 * each running upload reports back. A new upload gets a log row and one file row per existing
 * path. It is registered in UploadRegistry.tasks and then handed to ThreadPools.ioExecutor. The
 * UploadStateListener callbacks write state, progress and errors back to the provider and pass
 * them to the UI through the message handler, bound clients and one status-bar notification.
 * onCreate must run first so that the handler, notification manager and default server exist.
 * onBind or onStartCommand sets the user id that the log queries filter by.
 */
package com.dorredex.bag.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.jallevan.bag.R;
import com.jallevan.bag.UploadServiceCallback;
import com.jallevan.bag.UploadServiceStub;
import com.dorredex.bag.activity.SharedListActivity;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.database.UploadDbHelper;

import java.io.File;

/**
 * Both a started and a bound service: callers reach it through the returned binder, and the upload
 * tasks report back through the UploadStateListener methods.
 */
public class FileTransferService extends Service implements UploadStateListener{

    /**
     * Clients registered for state broadcasts; notifyCallbacks walks this list.
     */
    final RemoteCallbackList<UploadServiceCallback> callbacks;
    UploadServiceStub binder;
    /**
     * Fallback server, set in onCreate; readLog uses it when a log row has no address or its port
     * cannot be parsed.
     */
    private String serverAddress;
    private int serverPort;

    PowerManager.WakeLock wakeLock;
    private WifiManager.WifiLock wifiLock;
    /**
     * Account whose rows the queries touch; -1 until onBind or a start intent sets it.
     */
    int userId;
    private NotificationManager notificationManager;
    TransferMessageHandler handler;
    /**
     * Time of the last progress write that passed the 200 ms throttle; shared by all uploads, not
     * kept per task.
     */
    long lastProgressTime;

    /**
     * Column indexes start at -1 and are looked up on first use, then reused for every later
     * cursor, so each query of a kind must keep the same projection.
     */
    int uploadRateIndex;
    int stateIndex;
    private int addressIndex;
    private int portIndex;
    int filePathIndex;
    private int logTitleIndex;          //upload_log的title index
    private int contentIndex;           //upload_log的content index
    private int typeIndex;          //upload_log的type index
    private int kpIdIndex;
    private int imgUrlIndex;
    private int nodeIndex;
    private int progressRateIndex;
    /**
     * Kept apart from logTitleIndex because getLogTitle projects only the title column, so its
     * index differs from that in a full upload_log row.
     */
    int titleIndex;                     //按id查询upload_log标题时的title index
    
    public FileTransferService(){
    	callbacks = new RemoteCallbackList<UploadServiceCallback>();
    	// The binder gets this instance so that binder calls can reach the upload methods.
    	binder = new FileTransferStub(this);
        serverAddress = null;

        userId = -1;
        uploadRateIndex = -1;
        stateIndex = -1;
        addressIndex = -1;
        portIndex = -1;
        filePathIndex = -1;

        titleIndex = -1;
        logTitleIndex = -1;
        contentIndex = -1;
        typeIndex = -1;
        kpIdIndex = -1;
        imgUrlIndex = -1;
        nodeIndex = -1;
        progressRateIndex = -1;
    }

    @Override
    public IBinder onBind(Intent intent) {
    	// An extra of 0, or a missing extra, which also gives 0, or -1 means no user was passed,
    	// so the id saved in preferences is used.
    	userId = intent.getIntExtra("user_id", 0);
    	if(userId == 0 || userId == -1) {
            userId = BagApplication.getSPNormal().getUserId();
        }
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new TransferMessageHandler(this);

        // Default server, used only when a log row carries no address or no usable port. The
        // setting upload_server (sp_bag) can point it at another machine.
        serverAddress = getSharedPreferences("sp_bag", MODE_PRIVATE).getString("upload_server", "203.0.113.10");
        serverPort = 7878;

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onStart(Intent intent, int startId) {
    	// The received id is saved before the fallback check; onStartCommand, by contrast, saves
    	// only ids other than 0 and -1.
    	userId = intent.getIntExtra("user_id", 0);
    	BagApplication.getSPNormal().setUserId(userId);
    	if(userId == 0 || userId == -1) {
            userId = BagApplication.getSPNormal().getUserId();
        }
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId){
    	// 系统重启服务时intent可能为null
    	if(intent != null) {
    		// With START_STICKY the system can restart the service with a null intent; the id then
    		// stays as it was or comes from preferences below.
    		userId = intent.getIntExtra("user_id", 0);
    		if(userId != 0 && userId != -1) {
    			BagApplication.getSPNormal().setUserId(userId);
    		}
    	}
    	if(userId == 0 || userId == -1) {
            userId = BagApplication.getSPNormal().getUserId();
        }
        return START_STICKY;    //服务被系统强杀之后会后会重启（如果重启时kill的intent没有被发送过来）
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handler != null) {
            // Drops queued status and progress messages so none is handled after the service is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
        try {
            /**
             * 退出时释放WakeLock和WifiLock并结束进程
             */
            releaseWakeLock();
            releaseWifiLock();
            // Ends the whole app process, so any other component running in it stops as well.
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 从数据库表upload_log获取游标然后进行上传
     *
     * @param id the log id
     */
    @SuppressWarnings("deprecation")
    void resumeUpload(long id) {
    	
        // A registered task that is still running is only handed to CompletionRunnable; a missing
        // or stopped one is rebuilt from its log row below and replaces the registry entry.
        TransferCallback task = UploadRegistry.tasks.get(id);
        if (task == null || !task.isRunning()) {
            Cursor cursor = null, filePathCursor = null;
            task = null;
            ContentProviderClient client =
                    getContentResolver().acquireContentProviderClient(
                            Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
            try {
	            // The user_id filter means a log id that belongs to another account finds no row
	            // and is reported as not found.
	            cursor = client.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + id),
	                    null, "user_id = ?", new String[]{String.valueOf(userId)}, null);
	            if (cursor == null || cursor.getCount() <= 0) {
	                Toast.makeText(getApplicationContext(), getString(R.string.local_file_log_not_found), Toast.LENGTH_SHORT).show();
	                Toast.makeText(getApplicationContext(), getString(R.string.list_item_delete_notice), Toast.LENGTH_LONG).show();
	                return;
	            }
	            
	            filePathCursor = client.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/file_path/0"),
	                    new String[]{"file_path"}, "log_id = ?", new String[]{String.valueOf(id)}, null);
            
	            if (filePathCursor == null || filePathCursor.getCount() <= 0) {
	                Toast.makeText(getApplicationContext(), getString(R.string.local_file_log_not_found), Toast.LENGTH_SHORT).show();
	                Toast.makeText(getApplicationContext(), getString(R.string.list_item_delete_notice), Toast.LENGTH_LONG).show();
	                return;
	            }
	            // Paths of missing files are skipped, so length > 0 means some file is still there.
	            String[] filePath = collectExistingPaths(filePathCursor);
	            if (filePath.length > 0) {
	                // readLog moves the cursor to its first row; the moveToFirst below repositions
	                // it before the rate and state are read.
	                task = readLog(cursor);
	                if (task == null) {
	                    Toast.makeText(getApplicationContext(), "恢复上传失败", Toast.LENGTH_LONG).show();
	                    return;
	                }
	
	                float progress = 0;
	                int state;
	                if (cursor.moveToFirst()) {
	                    if (uploadRateIndex == -1) {
	                        uploadRateIndex = cursor.getColumnIndex("upload_rate");
	                    }
	                    String str = cursor.getString(uploadRateIndex);
	                    if (stateIndex == -1) {
	                        stateIndex = cursor.getColumnIndex("state");
	                    }
	                    state = cursor.getInt(stateIndex);
	                    if (str != null) {
	                        progress = Float.valueOf(str);
	                    }
	                    // Floors the stored rate, so "99.7" gives 99 and the resume goes on, while
	                    // "100.0" gives 100 and stops it; state 1 marks an upload already in
	                    // progress.
	                    if ((int) Math.floor(progress) >= 100) {
	                        Toast.makeText(getApplicationContext(), "已经上传完成", Toast.LENGTH_LONG).show();
	                        return;
	                    } else if (state == 1) {
	                        Toast.makeText(getApplicationContext(), "上传正在进行", Toast.LENGTH_LONG).show();
	                        return;
	                    }
	                }
	                // Registered before the thread starts, so a stopUpload call made during the
	                // upload finds this task.
	                UploadRegistry.tasks.put(id, task);
	                // Only the paths that still exist are handed to the upload thread.
	                ThreadPools.ioExecutor.execute(new FailureArrayRunnable(this,id,task,filePath));
	            }
            } catch (RemoteException e) {
            	e.printStackTrace();
            } catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Also runs on each early return above, so the provider client and both cursors
				// are released on every path.
				client.release();
				UploadDbHelper.closeCursor(cursor);
				UploadDbHelper.closeCursor(filePathCursor);
			}
        } else {
            ThreadPools.ioExecutor.execute(new CompletionRunnable(this,id,task));
        }
    }

    /**
     * Returns only the paths whose file still exists. Example: 3 rows with the second file deleted
     * show one toast and return a 2-element array. The cursor must be unread, because moveToNext
     * starts from before the first row.
     */
    private String[] collectExistingPaths(Cursor cursor) {
        String[] filePath = new String[cursor.getCount()];
        int count = 0;
        while (cursor.moveToNext()) {
            if (filePathIndex == -1) {
                filePathIndex = cursor.getColumnIndex("file_path");
            }
            String tmpPath = cursor.getString(filePathIndex);
            File file = new File(tmpPath);
            if (file != null && file.exists()) {
                filePath[count++] = tmpPath;
            } else {
                Toast.makeText(getApplicationContext(), "本地文件有误或已被删除", Toast.LENGTH_LONG).show();
            }
        }
        return java.util.Arrays.copyOf(filePath, count);
    }

    /**
     * 根据一条upload_log的游标将信息装载进一个Task当中
     *
     * @param cursor cursor lines formatted like upload_log
     *
     * @return null if the cursor has no row.
     */
    private TransferCallback readLog(Cursor cursor) {
        // Builds a task from the first row of an upload_log cursor; the time is set to now and the
        // user id comes from preferences, not from the row.
        TransferCallback task;
        /**
         * 获取上传任务对象
         */
        task = new TransferCallback(getContentResolver(),this);
        if (cursor.moveToFirst()) {
            String serverAddress = null;
            Integer serverPort = null;
            if (addressIndex == -1) {
                addressIndex = cursor.getColumnIndex("address");
            }
            if (portIndex == -1) {
                portIndex = cursor.getColumnIndex("port");
            }
            // Address is read before the port, so a port that is null or not numeric, such as
            // "abc", throws NumberFormatException after the address is kept, and only the port
            // falls back to the default.
            try {
                serverAddress = cursor.getString(addressIndex);
                serverPort = Integer.valueOf(cursor.getString(portIndex));
            } catch (Exception e) {
                e.printStackTrace();
            }
            task.setAddress(null == serverAddress ? this.serverAddress : serverAddress);
            task.setPort(null == serverPort ? this.serverPort : serverPort);
            if(logTitleIndex == -1) {
            	logTitleIndex = cursor.getColumnIndex("title");
            }
            task.setTitle(cursor.getString(logTitleIndex));
            if(contentIndex == -1) {
            	contentIndex = cursor.getColumnIndex("content");
            }
            task.setContent(cursor.getString(contentIndex));
            if(typeIndex == -1) {
            	typeIndex = cursor.getColumnIndex("type");
            }
            task.setType(cursor.getInt(typeIndex));
            task.setTime(""+System.currentTimeMillis());
            task.setUserId(BagApplication.getSPNormal().getUserId());
            
            if(kpIdIndex == -1) {
            	kpIdIndex = cursor.getColumnIndex("kp_id");
            }
            task.setKpId(cursor.getInt(kpIdIndex));
            if(imgUrlIndex == -1) {
            	imgUrlIndex = cursor.getColumnIndex("img_url");
            }
            task.setImgUrl(cursor.getString(imgUrlIndex));
            if(nodeIndex == -1) {
            	nodeIndex = cursor.getColumnIndex("node");
            }
            task.setNode(cursor.getString(nodeIndex));
            return task;
        }
        return null;
    }

    /**
     * 读取upload_log中指定条目的标题
     *
     * @param id upload_log的_id
     * @return 标题, 未找到或出错时为null
     */
    String getLogTitle(int id) {
        // Unlike resumeUpload, this query has no user_id filter, so it returns the title for any
        // account's row.
        Uri titleUri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + id);
        ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(titleUri);
        Cursor titleCursor = null;
        try {
            titleCursor = client.query(titleUri, new String[]{"title"}, null, null, null);
            // An empty result returns null; any exception, including a null cursor, also yields
            // null through the catch.
            if (titleCursor.moveToFirst()) {
                if (titleIndex == -1) {
                    titleIndex = titleCursor.getColumnIndex("title");
                }
                return titleCursor.getString(titleIndex);
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (client != null) {
                client.release();
            }
            UploadDbHelper.closeCursor(titleCursor);
        }
    }

    /**
     * A registered task is asked to stop; with no task in memory nothing is running, so state 2 is
     * written at once and the UI is told.
     */
    @SuppressWarnings("deprecation")
    void stopUpload(String title, long id) {
    	TransferCallback task = UploadRegistry.tasks.get(id);
    	if(task != null) {
    		task.stop();
    	}else{
    		setUploadState(String.valueOf(id),2);
    	}
    }

    @Override
	public void onStopped(String id) {
		// State 2 is the same paused value that stopUpload writes directly.
		ContentValues pauseValue = new ContentValues();
        pauseValue.put("state", 2);
        updateUploadLog(id,pauseValue);
        sendStatus(Integer.valueOf(id),2);
	}

    /**
	 * @category 等大文件上传时实时修改上传进度
	 * @param id
	 * @param progress
	 */
    @Override
	public void onProgress(String id, float progress) {
		// Throttles database writes to at most one every 200 ms across all uploads. Example: calls
		// at 0, 150 and 250 ms write the first and third. The serial executor applies the writes
		// in the order they are queued.
		long now = System.currentTimeMillis();
        if (now - lastProgressTime >= 200L) {
            lastProgressTime = now;
            ContentValues cv = new ContentValues();
            ThreadPools.serialExecutor.execute(new UploadRateRunnable(this,cv,progress,id));
        }
	}

    /**
     * 设置状态信息 包括更新数据库和发消息给ui
     *
     * @param id     log id
     * @param status the status that changed to
     */
    public void setUploadState(String id, int status) {
    	// Public entry used both inside the service and by callers: the provider row is updated
    	// first, then a status message is posted.
    	ContentValues cv = new ContentValues();
        cv.put("state", status);
        updateUploadLog(id,cv);
        sendStatus(Integer.valueOf(id),status);

    }

	/**
	 * @category 成功上传一个块之后，更新upload_log中的已上传长度
	 * @param id:log id
	 * @param progress:已上传长度
	 */
	@Override
	public void onPaused(String id, long progress) {
        ContentValues cv = new ContentValues();
        // Stored as a string; this is the length uploaded so far, separate from the percentage in
        // upload_rate.
        cv.put("upload_len", progress + "");
        updateUploadLog(id,cv);
	}

	@Override
	public void onFileRegistered(String id, String filePath, String sourceidStr,
			int state) {
		ContentValues cv = new ContentValues();
        cv.put("sourceid", sourceidStr);
        cv.put("state", state);
        // Matches the file row by its log id and path; the URI is fixed and the selection does the
        // matching.
        updateUploadFiles(cv, "log_id = ? AND file_path = ?", new String[]{id, filePath});
	}

    @Override
	public void onCompleted(String id) {
        ContentValues cv = new ContentValues();
        // Rate 100 makes a later resumeUpload of this log stop with the "already finished" toast.
        cv.put("state", 4);
        cv.put("upload_rate", 100f);
        updateUploadLog(id,cv);
        // Completion goes out as message 5 with argument 4, the same message type that onError
        // uses with 5.
        sendError(id,4);
	}

	@Override
	public void onError(String id, int resId) {
        ContentValues cv = new ContentValues();
        cv.put("state", 5);
        // The resource id of the error text is kept with the row so it can be shown later.
        cv.put("upload_error",resId);
        updateUploadLog(id,cv);
        sendError(id,5);
	}
    
	/**
     * Acquire a wake lock to prevent the device from going to sleep while
     * uploading
     */
    final void acquireWakeLock() {
    	try{
	        // A partial wake lock keeps the CPU running while the screen is off. Any failure, such
	        // as a missing permission, is only printed and the upload goes on without the lock.
	        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "FileUploadRequire");
	        wakeLock.acquire();
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }

    /**
     * Update the upload notification in the status bar. Releases the locks
     * when no upload is active.
     */
    @SuppressWarnings("deprecation")
	void updateNotification(float progress, int status) {
    	// All notifications share id 156, so each call replaces the previous one; tapping opens
    	// SharedListActivity.
    	Intent notificationIntent = new Intent(this, SharedListActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder notification = new NotificationCompat.Builder(this);
        notification.setContentIntent(contentIntent);
        notification.setAutoCancel(true);
        notification.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
        // The number of pool threads busy now decides both whether the locks are released and how
        // many uploads the title reports.
        int count = ThreadPools.ioExecutor.getActiveCount();
        if(count == 0){
        	try{
        		releaseWakeLock();
        		releaseWifiLock();
        	}catch(Exception e){
        		e.printStackTrace();
        	}
        }
        // progress -1 means no percentage is known. Example: count 2 with progress 37.5 gives the
        // title "2个知识点正在上传", the text "已完成37.50%" and a bar at 37.
        if (count != 0 && progress != -1) {
            notification.setContentTitle(count + "个知识点正在上传");
            if (progress != -1)
                notification.setContentText(String.format("已完成%.2f", progress) + "%");
            if (progress == 100) {
                notification.setContentTitle("所有知识点已上传完成");
                notification.setContentText("请点击查看");
            } else {
            	notification.setProgress(100, (int) progress, false);
            }
        } else {
        	// A zero maximum removes the bar; status 1 then turns it back on as an indeterminate
        	// bar.
        	notification.setProgress(0, 0, false);
            if (status == 4) {
                notification.setContentTitle("所有知识点已上传完成");
                notification.setContentText("请点击查看");
            } else if (status == 5) {
                notification.setContentTitle("上传出现问题");
                notification.setContentText("请点击以重试");
            } else if (status == 2) {
                notification.setContentTitle("上传已全部暂停");
                notification.setContentText("请点击以恢复");
            } else if (status == 1) {
            	// 准备上传时进度条显示无限循环,告诉用户上传准备工作正在进行
            	notification.setContentTitle("正在准备上传");
            	notification.setProgress(0, 0, true);
            }
        }
        // 0级进度时不显示
        if(progress != 0f) {
        	// Progress of exactly 0 posts nothing, while -1 still posts, which is how startUpload
        	// shows its "preparing" notice.
        	notificationManager.notify(156, notification.build());
        }
    }

    private void sendStatus(int id, int status) {
        if (handler != null) {
            // Message 4 carries the log id in arg1 and the new state in arg2; nothing is sent
            // before onCreate has made the handler.
            handler.sendMessage(handler.obtainMessage(4, id, status));
        }
    }

    /**
     * Reports a state request back to every registered client through shouldRetry(type, id); a
     * client answers by reloading its list. id is 0 when no log is named.
     */
    void notifyCallbacks(String id, int type) {
        // beginBroadcast must be paired with finishBroadcast, so the finally block runs even if
        // parsing a non-numeric id throws.
        int n = callbacks.beginBroadcast();
        try {
            for (int i = 0; i < n; i++) {
                try {
                    callbacks.getBroadcastItem(i).shouldRetry(type, id == null ? 0 : Integer.valueOf(id));
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            callbacks.finishBroadcast();
        }
    }

    void sendProgress(String id, float progress) {
        try {
            if (handler != null) {
                // Message 6 sends the percentage truncated to an int, so 37.9 arrives as 37; a
                // non-numeric id is caught below.
                handler.sendMessage(handler.obtainMessage(6, Integer.valueOf(id), (int) progress));
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

    private void sendError(String id, int resid) {
        try {
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(5, Integer.valueOf(id), resid));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void acquireWifiLock() {
        // Got from the application context, not from this service.
        WifiManager wifiManager = (WifiManager) BagApplication.getInstance().
                getSystemService(Context.WIFI_SERVICE);
        wifiLock = wifiManager.createWifiLock("FileTransferWifiLock");
        wifiLock.acquire();
    }

    private void releaseWakeLock() {
    	try{
	        if(wakeLock != null) {
	        	// Releases only the lock held in the field, which is the one from the most recent
	        	// acquireWakeLock call.
	        	wakeLock.release();
	        }
        }catch(Exception e){
        	e.printStackTrace();
        }
    }

    private void releaseWifiLock() {
        // isHeld avoids releasing a lock that was never acquired or was already released.
        if (wifiLock != null && wifiLock.isHeld()) {
            wifiLock.release();
        }
    }

    /**
     * Averages upload_rate over this user's rows in state 1. Example: rates 20 and 60 give 40, and
     * no rows gives 0. If a rate is null or not numeric, the loop stops, and the sum up to that
     * point is returned without being divided.
     */
    final float getAverageUploadRate() {
    	float averageUploadRate = 0;
    	Uri rateUri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/0");
    	ContentProviderClient client = 
    			getContentResolver().acquireContentProviderClient(rateUri);
    	Cursor rateCursor = null;
		try{
			rateCursor = client.query(rateUri,new String[]{"upload_rate"},
                    "state = ? AND user_id = ? ",
                    new String[]{String.valueOf(1),String.valueOf(userId)},null);
			while (rateCursor.moveToNext()) {
                if (progressRateIndex == -1) {
                	progressRateIndex = rateCursor.getColumnIndex("upload_rate");
                }
                averageUploadRate += Float.valueOf(rateCursor.getString(progressRateIndex));
            }
            int count = rateCursor.getCount();
            if (count != 0) {
            	averageUploadRate /= count;
            }
		}catch (Exception e){
			e.printStackTrace();
		}finally{
			UploadDbHelper.closeCursor(rateCursor);
			if (client != null) {
				client.release();
			}
		}
		
		return averageUploadRate;
	}
	
	/**
	 * 更新database的upload_log这个表中的指定的条目
	 *
	 * @param id    upload_log的_id
	 * @param value upload_log改变的值
	 */
	synchronized void updateUploadLog(String id, ContentValues value) {
		Uri rateUri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + id);
		ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(rateUri);
		try{
			client.update(rateUri, value, null, null);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (client != null) {
				client.release();
			}
		}
	}

    /**
     * 更新database的upload_file这个表中的指定的条目
     *
     * @param value   upload_file改变的值
     * @param selection upload_file的筛选条件
     * @param selectionArgs 筛选条件的参数
     */
    private void updateUploadFiles(ContentValues value, String selection, String[] selectionArgs) {
        // The fixed URI is only used to pick the table; which rows change is set by the selection.
        Uri rateUri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/source_id/0");
        ContentProviderClient client =
                getContentResolver().acquireContentProviderClient(rateUri);
		try{
			client.update(rateUri, value, selection, selectionArgs);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if (client != null) {
				client.release();
			}
		}
    }

    /**
     * @param files
     * @param title
     * @param content
     * @param type
     * @param kpId
     * @param imgUrl
     * @param node
     * @param serverAddress
     * @param serverPort
     * @param source    source of received file
     */
    final void startUpload(String[] files, String title, String content,
                                 int type, int kpId, String imgUrl,
                                 String node, String serverAddress, int serverPort, int source){
        /**
         * 第一步，添加upload日志，
         */
        TransferCallback task = new TransferCallback(getContentResolver(),this);
        task.setAddress(serverAddress);
        task.setPort(serverPort);
        task.setTitle(title);
        task.setContent(content);
        task.setType(type);
        task.setTime(""+System.currentTimeMillis());
        task.setUserId(BagApplication.getSPNormal().getUserId());
        task.setKpId(kpId);
        task.setImgUrl(imgUrl);
        task.setNode(node);
        task.setNodeId(source);
        Long taskId = task.createUploadLog(8);
        /**
         * 第二步，在upload_file中添加uploadFile
         */
        for (String filepath : files) {
            File file = new File(filepath);
            // Missing paths are skipped without notice here, but the full array is still handed to
            // the upload thread below.
            if (file == null || !file.exists()) {
                continue;
            }
            String name = file.getName();            //读出文件名，作为uploadFile的title
            task.insertFileRecord(taskId, filepath, name, null, 8, kpId);
        }
        /**
         * 第三步，登记task映像
         */
        UploadRegistry.tasks.put(taskId, task);
        /**
         * 第四步，开启新线程进行上传
         */
        ThreadPools.ioExecutor.execute(new ArrayCallbackRunnable(this,taskId,task,files));

        try {
            // Called with progress -1 and status 1, so the else branch shows the indeterminate
            // "preparing" notification.
            updateNotification(-1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

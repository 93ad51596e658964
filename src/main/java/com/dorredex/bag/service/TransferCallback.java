/*
 * Uploads local files over a plain socket, resuming each from a byte offset the server reports,
 * and records each upload in a content provider. Callers set the address, port, kpId and log
 * fields through setters, then call upload with paths; start replays the last path set. For each
 * file, getUploadInfo finds an earlier record, a header line goes out, and the reply line gives
 * sourceid and offset. New files get a log row and a file row unless hasFileRecord finds one.
 * Bytes then stream while running holds, reporting to the UploadStateListener, and the run ends
 * with onCompleted or onPaused.
 */
package com.dorredex.bag.service;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.database.UploadDbHelper;
import com.dorredex.bag.thread.ThreadPools;
import com.dorredex.bag.util.LineReader;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;

public class TransferCallback {

	/**
	 * Checked before each file and before each chunk in upload. It is cleared by stop and by every
	 * error branch, and set again only by start.
	 */
	private boolean running = true;
	UploadStateListener listener;
	private ContentResolver contentResolver;
	/**
	 * Shared across all files of one upload call and passed to every listener callback. A file
	 * with no earlier record reuses the log id left by a previous file instead of inserting a new
	 * log.
	 */
	private String logId = null;
	/**
	 * Paths of the latest upload call, kept so start can send them again.
	 */
	private String[] filePaths = null;
	private int type, userId, kpId, nodeId;
	private String title, content, time, imgUrl, node, address;
	private Integer port;


	public TransferCallback(ContentResolver contentResolver, UploadStateListener listener) {
		super();
		this.contentResolver = contentResolver;
		this.listener = listener;
	}



	/**
	 * 关闭所有资源
	 * 
	 * @param socket
	 * @param oss
	 * @param in
	 * @param raf
	 */
	private void closeAll(Socket socket, OutputStream oss, PushbackInputStream in, RandomAccessFile raf) {
		// Each resource is closed in its own try, so a failing close still lets the rest close;
		// null arguments are skipped.
		if (null != socket && !socket.isClosed()) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (null != oss) {
			try {
				oss.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (null != in) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		if (null != raf) {
			try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * 同步插入日志
	 */
	private Long insertUploadLog(int state) {
		Long id = null;
		// The row id comes from ContentUris.parseId, which reads the last path segment of the
		// returned URI; a RemoteException or a null URI leaves the result null.
		Uri uploadLog = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/user/0");
		ContentValues values = new ContentValues();
		values.put("title", getTitle());
		values.put("content", getContent());
		values.put("type", getType());
		values.put("user_id", getUserId());
		values.put("time", getTime());
		values.put("kp_id", getKpId());
		values.put("img_url", getImgUrl());
		values.put("node", getNode());
		values.put("state", state);
		values.put("address", getAddress());
		// Port is stored as text, so a null port becomes the string "null".
		values.put("port", String.valueOf(getPort()));
		values.put("node_id", getNodeId());
		ContentProviderClient client = getContentResolver().acquireContentProviderClient(uploadLog);
		try {
			Uri uri = client.insert(uploadLog, values);
			if (uri != null) {
				id = ContentUris.parseId(uri);
			}
		} catch (RemoteException e1) {
			e1.printStackTrace();
		} finally {
			if (client != null) {
				client.release();
			}
		}
		return id;
	}



	/**
	 * 获取ContentResolver
	 * @return
	 */
	private ContentResolver getContentResolver() {
		return this.contentResolver;
	}

	
	/**
	 * 查询条记录的sourceId
	 * @param filePath
	 * @return Map
	 */
	public HashMap<String,String> getUploadInfo(String filePath,int clientKpId){
		// Returns the first upload_file row for this path and kpId whose log row belongs to the
		// user held in the app preferences, as strings under logid, sourceid, position and kpid.
		Cursor cursor = null;
		ContentProviderClient client = getContentResolver().acquireContentProviderClient(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
		try{
			Uri uri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/file_path/0");
			String[] columns = new String[]{"log_id", "sourceid", "position"};
			String selection = "file_path = ? AND kp_id = ?";
			String[] selectionArgs = new String[]{filePath,String.valueOf(clientKpId)};
			cursor = client.query(uri, columns, selection, selectionArgs, null);
			if(null != cursor){
				if(cursor.getCount() > 0){
					HashMap<String, String> map = new HashMap<String,String>();
					while (cursor.moveToNext()) {
						Cursor logCursor = null;
						try {
							int logId = cursor.getInt(cursor.getColumnIndex("log_id"));
							logCursor = client.query(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_log/id/" + logId), new String[]{"user_id", "kp_id"}, null, null, null);
							if(null != logCursor){
								while(logCursor.moveToNext()){
									int targetUserId = logCursor.getInt(logCursor.getColumnIndex("user_id"));//userId
									// Compared with the preference user id, not this object's
									// userId field.
									boolean compare = targetUserId == BagApplication.getSPNormal().getUserId();
									if(compare){
										map.put("logid", String.valueOf(logId));
										map.put("sourceid", cursor.getString(cursor.getColumnIndex("sourceid")));//sourceid
										map.put("position", String.valueOf(cursor.getInt(cursor.getColumnIndex("position"))));//position
										map.put("kpid", String.valueOf(logCursor.getInt(logCursor.getColumnIndex("kp_id"))));//kpid
										//数据完整返回map
										return map;
									}
								}
							} else {
								// 日志查询失败时不再继续查找
								break;
							}
						} catch (Exception e) {
							// An error on one row is printed and the scan moves on to the next
							// row.
							e.printStackTrace();
						}finally{
							UploadDbHelper.closeCursor(logCursor);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			UploadDbHelper.closeCursor(cursor);
			client.release();
		}
		// Reached when no row matches, when a query fails, or when a log query returns no cursor.
		return null;
	}

	/**
	 * 停止上传并通知监听器
	 */
	public void stop() {
		// The transfer loop only sees this at its next check, but onStopped fires at once with the
		// current logId, which may still be null.
		running = false;
		if (listener != null) {
			listener.onStopped(logId);
		}
	}
	
	public void setKpId(int kpId) {
		this.kpId = kpId;
	}
	
	public void setPort(Integer port) {
		this.port = port;
	}
	
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * 使用socket上传多文件
	 */
	@SuppressWarnings("resource")
	public void upload(String... paths) {

		// Returns with no callback at all when a required collaborator or the path array is
		// missing.
		if (null == listener || null == contentResolver || null == paths) {
			return;
		}

		Socket socket = null;
		OutputStream oss = null;
		PushbackInputStream in = null;
		RandomAccessFile raf = null;
		
		long fileLength = 0l;
		filePaths = paths;
		// Sums the sizes of existing files only; this total is the denominator for onProgress and
		// the target for completion. Files of 100 and 300 bytes give 400.
		for (String filePath : filePaths) {
			File file = new File(filePath);
			if (file == null || !file.exists()) {
				continue;
			}
			fileLength += file.length();
		}
		long allLength = fileLength;
		long progress = 0l;

		// The label lets the chunk loop leave a file when running turns false; since this loop
		// also tests running, the whole run then ends.
		header : for (int i = 0; running && i < filePaths.length; i++) {
			String filePath = filePaths[i];
			// 初始化file文件，对sourceid,logid进行初始化
			String sourceid = null;
			String kpid = null;
			// When an earlier record exists, its sourceid and kpid go into the header so the
			// server can resume that file.
			HashMap<String, String> map = getUploadInfo(filePath,kpId);
			if (map != null) {
				logId = map.get("logid");
				sourceid = map.get("sourceid");
				kpid = map.get("kpid");
			}

			final File file = new File(filePath);
			if (file == null || !file.exists()) {
				if (logId != null) {
					listener.onError(logId, 4);// 文件被删除
				}
				continue;
			}

			String head = null;
			try {
				// One CRLF-terminated line of key=value pairs split by semicolons, with name and
				// full path URL-encoded in UTF-8 and unknown values left empty, e.g.
				// Content-Length=400;filename=a.txt;sourceid=;kpid=;absPath=%2Fsdcard%2Fa.txt.
				head = "Content-Length=" + file.length() + ";filename=" + URLEncoder.encode(file.getName(), "utf-8")
						+ ";sourceid=" + (sourceid == null ? "" : sourceid)
						+ ";kpid=" + (kpid == null ? "" : kpid)
						+ ";absPath=" + URLEncoder.encode(filePath, "utf-8") + "\r\n";
			} catch (UnsupportedEncodingException e1) {
				// Same header without URL encoding.
				head = "Content-Length=" + file.length()
						+ ";filename=" + file.getName()
						+ ";sourceid=" + (sourceid == null ? "" : sourceid)
						+ ";kpid=" + (kpid == null ? "" : kpid)
						+ ";absPath=" + filePath + "\r\n";
			}
			try {
				socket = new Socket(getAddress(), getPort());
				oss = socket.getOutputStream();
				oss.write(head.getBytes());

				in = new PushbackInputStream(socket.getInputStream());
				// The reply is split on semicolons, and the text after the first equals sign of
				// the first two items gives sourceid and offset, e.g. "sourceid=abc;position=100"
				// gives abc and 100.
				String response = LineReader.readLine(in);
				// 读取服务器返回来的响应信息 ,并且解析服务器响应信息
				String[] items = response.split(";");
				String responseSourceid = items[0].substring(items[0].indexOf("=") + 1);
				String position = items[1].substring(items[1].indexOf("=") + 1);

				// 当为新文件时，需要插入第一次上传的记录，以后直接更新状态
				if (sourceid == null) {
					if (logId == null) {
						Long insertid = insertUploadLog(1);
						if (insertid != null) {
							logId = String.valueOf(insertid);
						} else {
							// Failing to create a log ends the whole run and reports code 1.
							stop();
							listener.onError(logId, 1);// 未知异常
							continue;
						}
					}

					if (hasFileRecord(logId, filePath)) {
						listener.onFileRegistered(logId, filePath, responseSourceid, 1);
					} else {
						// Uses the kpid from an earlier record if any, otherwise the configured
						// kpId.
						insertFileRecord(Long.valueOf(logId), filePath, file.getName(), responseSourceid, 1, kpid == null ? getKpId() : Integer.valueOf(kpid));
					}
				}
				

				long startPosition = Long.valueOf(position);
				// The server's offset counts as already sent, so progress stays comparable with
				// allLength.
				progress += startPosition;

				// The server already has the whole file, so nothing is streamed; finally still
				// closes the socket.
				if (startPosition == file.length()) {
					continue;
				}

				raf = new RandomAccessFile(file, "r");
				raf.seek(startPosition);// 定位文件开始点

				byte channelData[] = new byte[1024 * 32];
				int total = 0;
				// 开始上传
				while (true) {
					if (!running) {
						continue header;
					}
					if ((total = raf.read(channelData)) == -1) {
						break;
					}
					oss.write(channelData, 0, total);
					progress += total;

					try {
						// Percent of all counted bytes, e.g. 200 of 400 gives 50.0.
						listener.onProgress(logId, (float) progress / (float) allLength * 100);
					} catch (Exception e) {
						listener.onProgress(logId, (float) progress / (float) file.length() * 100);
					}

				}
			}catch (UnknownHostException e) {// 服务器未响应   
				// Codes passed on are 2 for an unknown host, 3 for other I/O errors and 1 for
				// anything else; 4 marks a missing file above. Each also clears running.
				running = false;
				listener.onError(logId, 2);
				continue;
			}catch (IOException e) {// 网络异常
				running = false;
				listener.onError(logId, 3);
				continue;
			}catch (Exception e) {
				running = false;
				listener.onError(logId, 1);
				continue;
			} finally {
				// Runs after every file, including those left by continue.
				closeAll(socket, oss, in, raf);
			}
		}
		
		//当程序读到写入完成时，才将结束标志设为完成
		if(progress == allLength  && allLength != 0 && logId != null ){
			listener.onCompleted(logId);
		}else{//即程序意外结束，则将状态设为“暂停”
			listener.onPaused(logId, progress);
		}
		
		try {
			// Errors from removing the current thread from ThreadPools.ioExecutor are printed and
			// ignored.
			ThreadPools.ioExecutor.remove(Thread.currentThread());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	

	/**
	 * 插入一条记录到数据库
	 * 
	 * @param id
	 * @param filePath
	 * @param fileName
	 * @param sourceid
	 * @param state
	 * @return
	 */
	public boolean insertFileRecord(Long id, String filePath, String fileName, String sourceid, int state, int clientKpId) {
		// An id of -1 is rejected. Optional columns are added only when non-empty, while state and
		// kp_id always are; the result is true when the provider returns a URI.
		if (id == -1) {
			return false;
		}
		Uri firstUri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/log_id/0");
		ContentValues values = new ContentValues();

		if (id != -1) {
			values.put("log_id", id);
		}
		if (!TextUtils.isEmpty(filePath)) {
			values.put("file_path", filePath);
		}
		if (!TextUtils.isEmpty(fileName)) {
			values.put("file_name", fileName);
		}
		if (sourceid != null && !"".equals(sourceid)) {
			values.put("sourceid", sourceid);
		}
		values.put("state", state);
		values.put("kp_id", clientKpId);

		Uri uri = null;
		ContentProviderClient client = getContentResolver().acquireContentProviderClient(firstUri);
		try {
			uri = client.insert(firstUri, values);
		} catch (RemoteException e) {
			e.printStackTrace();
		} finally {
			if (client != null) {
				client.release();
			}
		}
		return uri != null ? true : false;
	}
	
	
	/**
	 * 查询是否已经有记录
	 * @param logId
	 * @param filePath
	 * @return
	 */
	public boolean hasFileRecord(String logId,String filePath){
		// True when any upload_file row matches both log id and path; false on a null client, an
		// empty result or a RemoteException.
		ContentProviderClient client = getContentResolver().acquireContentProviderClient(Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider"));
		Cursor cursor = null;
		try {
			if(client != null){
				Uri uri = Uri.parse("content://com.dorredex.bag.provider.FileTransferProvider/upload_file/file_path/0");
				cursor = client.query(uri, null, "log_id = ? AND file_path = ? ", new String[]{logId,filePath}, null);
				if(cursor != null && cursor.getCount() > 0){
					return true;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}finally{
			if (client != null) {
				client.release();
			}
			UploadDbHelper.closeCursor(cursor);
		}
		return false;
	}



	/**
	 * 开始上传
	 */
	public void start() {
		// Before any upload call filePaths is null, so upload returns at its guard.
		running = true;
		upload(filePaths);
	}
	
	
	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}
	
	public void setNode(String node) {
		this.node = node;
	}

	public String getAddress() {
		return address;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getPort() {
		return port;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getKpId() {
		return kpId;
	}
	
	/**
	 * 创建日志
	 * @param state
	 * @return
	 */
	public Long createUploadLog(int state){
		return insertUploadLog(state);
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	public String getImgUrl() {
		return imgUrl;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNode() {
		return node;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public int getUserId() {
		return userId;
	}

	public boolean isRunning() {
		return running;
	}

	public String getTime() {
		return time;
	}
	

}

package com.dorredex.bag.service;

/**
 * Error codes sent by TransferCallback: 1 other failure, 2 host not resolved, 3 I/O failure, 4
 * file missing; logId may be null.
 */
public interface UploadStateListener {
	/**
	 * 上传出错 *
	 * 
	 * @param logId
	 * @param errorCode
	 */
	public void onError(String logId, int errorCode);

	/**
	 * 全部文件上传完成 *
	 * 
	 * @param logId
	 */
	public void onCompleted(String logId);

	/**
	 * 注册资源
	 * 
	 * @param logId
	 * @param filePath
	 * @param sourceId
	 * @param state
	 */
	public void onFileRegistered(String logId, String filePath, String sourceId, int state);

	/**
	 * 暂停 *
	 * 
	 * @param logId
	 * @param length
	 */
	public void onPaused(String logId, long length);

	/**
	 * 进度 *
	 * 
	 * @param logId
	 * @param percent
	 */
	public void onProgress(String logId, float percent);

	/**
	 * 停止 *
	 * 
	 * @param logId
	 */
	public void onStopped(String logId);

}

/*
 * Runs off the UI thread to fetch a knowledge point's download details with the stored account
 * token, cache the raw JSON as kpInfo in that point's image cache folder, parse it, and submit a
 * download task to the remote service. Failures post message 13 to the activity's handler, with
 * arg1 3 for a failed cache write, 1 for an empty or failed fetch or unparsable JSON, and 2 for a
 * rejected task.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

/**
 *@Description:从服务器下载相关信息并向下载管理提交下载任务
 *
 */
class KnowledgeDetailDownloadRunnable implements Runnable {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailDownloadRunnable(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() {
		String detailJson = null;
		String tokenstr = BagApplication.getSPAccount().getToken();
		try {
			// A thrown fetch leaves detailJson null, which the else branch reports as code 1.
			detailJson = activity.kpEngine.getKnowledgeForDownload(BagApplication.getSPAccount(), tokenstr, activity.dloadId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(detailJson != null&& !"".equals(detailJson)){
			//将详细的下载信息存入本地
			try{
				// A failed write is only reported; parsing and submitting still go ahead.
				FileUtils.writeText(ConstantValue.KP_IMG_CACHE+activity.dloadId+File.separator+"kpInfo", detailJson);
			}catch (Exception e) {
				//存入失败
				try {
					activity.handler.sendMessage(activity.handler.obtainMessage(13,3,0));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			JSONObject detailObj = null;
			String urlDL=null,catagoryId=null,summary=null,imgUrlBase= null;
			try {
				detailObj = JSON.parseObject(detailJson);
			}catch (Exception e) {
				//json解析失败
				try {
					activity.handler.sendMessage(activity.handler.obtainMessage(13,1,0));
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
			// If parsing failed, no task is submitted and no further message is sent.
			if(detailObj != null){
				urlDL = detailObj.getString("urlDL");
				// The category argument comes from the catagoryName key, and the image base from
				// nodeName.
				catagoryId = detailObj.getString("catagoryName");
				summary = detailObj.getString("summary");
				imgUrlBase = detailObj.getString("nodeName");
				try {
					activity.iRemoteService.startTask(urlDL, activity.dloadTitle, activity.dloadId, activity.downloadUrl,summary,catagoryId,imgUrlBase);
				} catch (Exception e) {
					//提交任务失败
					try {
						activity.handler.sendMessage(activity.handler.obtainMessage(13, 2, 0));
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					e.printStackTrace();
				}
			}
		}else{
			try {
				activity.handler.sendMessage(activity.handler.obtainMessage(13, 1, 0));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

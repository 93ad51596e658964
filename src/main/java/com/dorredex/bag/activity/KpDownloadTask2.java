/*
 * Runs off the UI thread. It fetches a knowledge item's download info, caches it to disk and
 * passes the package URL, plus any video URL, to the bound download service. Each failure goes to
 * the fragment's shareHandler as what 5 and ShareFragmentHandler turns it into a toast. arg1 1
 * means the info is missing or unparsable, 3 means the cache write failed and 2 means the service
 * call failed.
 */
package com.dorredex.bag.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.BeanFactory;
import com.dorredex.bag.util.FileUtils;

import java.io.File;

class KpDownloadTask2 implements Runnable{
	
	final KpDownloadClickListener listener;
	final int kpId;
	final String kpName;
	
	KpDownloadTask2(KpDownloadClickListener listener, int kpId, String name){
		this.listener = listener;
		this.kpId = kpId;
		this.kpName = name;
	}

	@Override
	public void run() {
		String downloadInfor = null;
		BagApplication.getSPAccount().getUserId();
		try {
			// Any exception from the engine leaves downloadInfor null, so it is handled by the
			// missing-info branch below.
			downloadInfor = BeanFactory.getImpl(KnowledgeEngine.class).getKpDownloadInfor(kpId, BagApplication.getSPNormal().getAdapterSize());
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Missing or empty info reports arg1 1 and ends the task here, so nothing is written or
		// queued.
		if(downloadInfor==null || "".equals(downloadInfor)){
			//资料缺失，无法下载
			try{
				//服务器获取文件下载url失败
				if(listener.fragment.shareHandler != null){
					listener.fragment.shareHandler.sendMessage(listener.fragment.shareHandler.obtainMessage(5, 1, 0));
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
			return;
		}
		
		try{
			// Stores the raw response in the item's cache folder. For example, id 42 gives
			// KP_IMG_CACHE + "42" + separator + "kpInfo". A failed write is reported but does not
			// stop the download.
			FileUtils.writeText(ConstantValue.KP_IMG_CACHE + String.valueOf(kpId) + File.separator + "kpInfo", downloadInfor);
		}catch (Exception e) {
			e.printStackTrace();
			try{
				//保存文件失败
				if(listener.fragment.shareHandler != null){
					listener.fragment.shareHandler.sendMessage(listener.fragment.shareHandler.obtainMessage(5, 3, 0));
				}
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		
		JSONObject kpData = null;
		JSONObject allData = null;
		// A parse failure reports arg1 1. A parse failure or a response without a kpData object
		// leaves kpData null, which skips the service call.
		try{
			allData = JSON.parseObject(downloadInfor);
			kpData = allData.getJSONObject("kpData");
		}catch (Exception e) {
			e.printStackTrace();
			try{
				//服务器获取文件下载url失败
				if(listener.fragment.shareHandler != null){
					listener.fragment.shareHandler.sendMessage(listener.fragment.shareHandler.obtainMessage(5, 1, 0));
				}
			}catch (Exception e2) {
				e2.printStackTrace();
			}
		}
		if(kpData != null){
			String sourceUrl = kpData.getString("videoUrl");//视频链接
			// urlDL is read from the top level of the response, not from inside kpData.
			String url = allData.getString("urlDL");
			if(sourceUrl != null && !"".equals(sourceUrl)){
				// The video link goes after the package, joined with a comma, e.g. "a" and "b" give "a,b".
				url = url + "," + sourceUrl;
			}
			// category, summary and nodeName go to startTask as intro, abstract and node name, and
			// the fourth argument is null here.
			String intro = kpData.getString("category");
			String abstractStr = kpData.getString("summary");
			String nodeName = kpData.getString("nodeName");
			try{
				// remoteService is null until the service connects. The resulting exception lands
				// in this catch and is reported with arg1 2.
				listener.fragment.remoteService.startTask(url, kpName, kpId, null, abstractStr, intro, nodeName);
			}catch (Exception e) {
				try{
					//调用下载服务失败
					if(listener.fragment.shareHandler != null){
						listener.fragment.shareHandler.sendMessage(listener.fragment.shareHandler.obtainMessage(5, 2, 0));
					}
				}catch (Exception ex2) {
					ex2.printStackTrace();
				}
				e.printStackTrace();
			}
		}
		
	}

}

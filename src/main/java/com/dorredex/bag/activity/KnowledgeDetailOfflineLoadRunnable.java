package com.dorredex.bag.activity;

import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.util.FileUtils;
import com.dorredex.bag.util.NetworkUtil;

import java.io.File;

/**
 * 独立线程检测本地的离线知识点信息
 */
class KnowledgeDetailOfflineLoadRunnable implements Runnable {

	final KnowledgeDetailActivity activity;

	KnowledgeDetailOfflineLoadRunnable(KnowledgeDetailActivity activity)
    {
        this.activity = activity;
    }

	@Override
	public void run() {
		// The offline copy is the JSON file at KP_IMG_CACHE + kpId + "/kpInfo", the same path the
		// download runnable writes to.
		String offlineInfo = FileUtils.readText(ConstantValue.KP_IMG_CACHE+activity.kpId+File.separator+"kpInfo");
		if(offlineInfo != null){
			activity.knowledgePoint = JSON.parseObject(offlineInfo, KnowledgePoint.class);
			if(activity.knowledgePoint != null){
				//设置已下载
				activity.knowledgePoint.setDownloaded(1);
				// The file name is the last '/' segment of the video URL. For example,
				// ".../a/lesson.mp4" gives temp "lesson.mp4" and suffix "mp4". A dot at the very
				// start or end leaves suffixes unchanged.
				String[] strs = activity.knowledgePoint.getVideoURL().split("/");
				String temp = strs[strs.length-1];
				int index = temp.lastIndexOf('.');
				if(index > 0 && index < temp.length()-1){
					activity.suffixes = temp.substring(index+1).toLowerCase();
				}
				// Only mp4 files are stored without an extension, so the example gives
				// localVideoPathNoSuff ".../lesson".
				if(activity.suffixes!= null && activity.suffixes.equals("mp4"))
					activity.fileNameNoSuff = FileUtils.removeExtension(temp);
				else
					activity.fileNameNoSuff = temp;
				activity.localVideoPath = activity.localKpPath+ File.separator+temp;
				activity.localVideoPathNoSuff = activity.localKpPath + File.separator+activity.fileNameNoSuff;//mp4文件不要后缀
				if(activity.knowledgePoint != null && NetworkUtil.isNetworkAvailable(activity.getApplicationContext())){
					try {
						activity.knowledgeContent = activity.kpEngine.getKnowleddgeDetail(activity.spUtil_token, activity.spUtil_token.getToken(), activity.knowledgePoint.getKpID(),activity.knowledgePoint.getIsRead());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// When iconUrl is set, the activity's icon, read count, comment count and release
				// time replace the cached values.
				if(activity.iconUrl != null){
					activity.knowledgePoint.setIconURL(activity.iconUrl);
					activity.knowledgePoint.setReadCount(activity.readNum);
					activity.knowledgePoint.setCommentCount(activity.commentNum);
					activity.knowledgePoint.setReleaseTime(activity.pubdate);
				}
			}
		}else{//本地不存在离线知识点
			// With no cache, a known point only fetches its content. Otherwise a non-zero kpId
			// fetches the whole point.
			if(activity.knowledgePoint != null &&NetworkUtil.isNetworkAvailable(activity.getApplicationContext())){//在线情况获取详细知识点信息
				try {
					activity.knowledgeContent = activity.kpEngine.getKnowleddgeDetail(activity.spUtil_token, activity.spUtil_token.getToken(), activity.knowledgePoint.getKpID(),activity.knowledgePoint.getIsRead());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(activity.kpId != 0 &&NetworkUtil.isNetworkAvailable(activity.getApplicationContext())){
				try {
					activity.knowledgePoint = activity.kpEngine.getAllKpInformation(activity.spUtil_token, activity.tokenstr, activity.kpId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg1 = activity.handler.obtainMessage();
				msg1.what = 1;
				activity.handler.sendMessage(msg1);
			}

		}
		// Message 1 goes out on every path, including when nothing was loaded.
		Message msg = activity.handler.obtainMessage();
		msg.what = 1;
		activity.handler.sendMessage(msg);
	}

}

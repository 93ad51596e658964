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
class KnowledgeDetailActivity$10 implements Runnable {

	final KnowledgeDetailActivity this$0;

	KnowledgeDetailActivity$10(KnowledgeDetailActivity this$0)
    {
        this.this$0 = this$0;
    }

	@Override
	public void run() {
		// The offline copy is the JSON file at KP_IMG_CACHE + kpId + "/kpInfo", the same path the
		// download runnable writes to.
		String offlineInfo = FileUtils.readText(ConstantValue.KP_IMG_CACHE+this$0.kpId+File.separator+"kpInfo");
		if(offlineInfo != null){
			this$0.knowledgePoint = JSON.parseObject(offlineInfo, KnowledgePoint.class);
			if(this$0.knowledgePoint != null){
				//设置已下载
				this$0.knowledgePoint.setDownloaded(1);
				// The file name is the last '/' segment of the video URL. For example,
				// ".../a/lesson.mp4" gives temp "lesson.mp4" and suffix "mp4". A dot at the very
				// start or end leaves suffixes unchanged.
				String[] strs = this$0.knowledgePoint.getVideoURL().split("/");
				String temp = strs[strs.length-1];
				int index = temp.lastIndexOf('.');
				if(index > 0 && index < temp.length()-1){
					this$0.suffixes = temp.substring(index+1).toLowerCase();
				}
				// Only mp4 files are stored without an extension, so the example gives
				// localVideoPathNoSuff ".../lesson".
				if(this$0.suffixes!= null && this$0.suffixes.equals("mp4"))
					this$0.fileNameNoSuff = FileUtils.removeExtension(temp);
				else
					this$0.fileNameNoSuff = temp;
				this$0.localVideoPath = this$0.localKpPath+ File.separator+temp;
				this$0.localVideoPathNoSuff = this$0.localKpPath + File.separator+this$0.fileNameNoSuff;//mp4文件不要后缀
				if(this$0.knowledgePoint != null && NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())){
					try {
						this$0.knowledgeContent = this$0.kpEngine.getKnowleddgeDetail(this$0.spUtil_token, this$0.spUtil_token.getToken(), this$0.knowledgePoint.getKpID(),this$0.knowledgePoint.getIsRead());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// When iconUrl is set, the activity's icon, read count, comment count and release
				// time replace the cached values.
				if(this$0.iconUrl != null){
					this$0.knowledgePoint.setIconURL(this$0.iconUrl);
					this$0.knowledgePoint.setReadCount(this$0.readNum);
					this$0.knowledgePoint.setCommentCount(this$0.commentNum);
					this$0.knowledgePoint.setReleaseTime(this$0.pubdate);
				}
			}
		}else{//本地不存在离线知识点
			// With no cache, a known point only fetches its content. Otherwise a non-zero kpId
			// fetches the whole point.
			if(this$0.knowledgePoint != null &&NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())){//在线情况获取详细知识点信息
				try {
					this$0.knowledgeContent = this$0.kpEngine.getKnowleddgeDetail(this$0.spUtil_token, this$0.spUtil_token.getToken(), this$0.knowledgePoint.getKpID(),this$0.knowledgePoint.getIsRead());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if(this$0.kpId != 0 &&NetworkUtil.isNetworkAvailable(this$0.getApplicationContext())){
				try {
					this$0.knowledgePoint = this$0.kpEngine.getAllKpInformation(this$0.spUtil_token, this$0.tokenstr, this$0.kpId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Message msg1 = this$0.handler.obtainMessage();
				msg1.what = 1;
				this$0.handler.sendMessage(msg1);
			}

		}
		// Message 1 goes out on every path, including when nothing was loaded.
		Message msg = this$0.handler.obtainMessage();
		msg.what = 1;
		this$0.handler.sendMessage(msg);
	}

}

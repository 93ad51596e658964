/*
 * Parses a single KnowledgeBean and sends it as the parcelable kpInfor, following the send-always
 * pattern of the other engines. The message leaves in finally: with data on success, and with none
 * after an exception, which is also reported to the session or failure listener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.KnowledgeBean;

/**
 * 网络回调
 */
public class KnowledgeEngine2 extends HandlerResponseListener {

	public KnowledgeEngine2(Handler h,int messageWhat) {
		super(h,messageWhat);
	}

	public void parseKnowledge( final String result) {
		Handler handler = this.handlerRef.get();
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(messageWhat);
		try {
			KnowledgeBean kp = null;
			// Both null and "{}" skip parsing, so the bundle carries a null kpInfor rather than an
			// empty bean.
			if(result!=null&&(!"{}".equals(result))){
				kp = JSON.parseObject(result, KnowledgeBean.class);
			}
			Bundle data = new Bundle();
			data.putParcelable("kpInfor", kp);
			msg.setData(data);
		} catch (Exception e) {
			try{
				if("-2".equals(result)&&this.sessionListener!=null){
					this.sessionListener.onSessionExpired();
				}else{
					this.failureListener.onFailure();
				}
			}catch(Exception ex){
				ex.printStackTrace();
			}
			e.printStackTrace();
		}finally{
			handler.sendMessage(msg);
		}

	}


	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		parseKnowledge(result);
	}
	
}

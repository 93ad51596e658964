/*
 * Fetches a knowledge point's detail and sends it to the handler as the parcelable kpDetail, but
 * only when the response's ret field is 1. The raw text is then stored with writeDiskCache under a
 * key built from kpId. Any other ret, or a parse error, still sends the message, but with no data.
 * Errors are also reported to the session or failure listener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.KpDetailResult;

/**
 * 知识点详情
 */
public class KpDetailEngine extends HandlerResponseListener{
	
	/**
	 * A boxed copy of the constructor's int, used only to name the cache entry.
	 */
	private Integer kpId;
	
	public KpDetailEngine(Handler handler,int messageWhat,int kpId){
		super(handler,messageWhat);
		this.kpId=kpId;
	}
	
	public void parseKpDetail(final String result){
		Handler handler = this.handlerRef.get();
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(messageWhat);
		try {
			// ret is read from a generic parse first; getIntValue yields 0 when the field is
			// absent, which fails the check below.
			int ret = JSON.parseObject(result).getIntValue("ret");
			KpDetailResult kpDetail = JSON
					.parseObject(result, KpDetailResult.class);
			// Only ret 1 attaches data and caches, e.g. under kpDetail42 for id 42.
			if(ret==1){
				Bundle data = new Bundle();
				data.putParcelable("kpDetail", kpDetail);
				msg.setData(data);
				//写入缓存
				this.writeDiskCache(result, "kpDetail"+this.kpId);
			}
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
		parseKpDetail(result);
	}

}

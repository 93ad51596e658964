/*
 * Turns a response string into an InfinitiKpBean and posts it to the handler under the key
 * infiniti_kp_menu, with what set to messageWhat. onResponse casts the response to String and
 * delegates here. Unlike the sibling engines, this one sends nothing when parsing throws. A thrown
 * parse goes to sessionListener for the text -2, otherwise to failureListener.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.InfinitiKpBean;

public class InfinitiKpEngine extends HandlerResponseListener{
	
	public InfinitiKpEngine(Handler handler,int messageWhat){
		super(handler,messageWhat);
	}
	
	public void parseInfinitiKp(final String result){
		try {
			InfinitiKpBean infinitiKpBean = JSON.parseObject(result, InfinitiKpBean.class);
			// A null bean sends no message, so the receiver hears nothing for that response.
			if(infinitiKpBean!=null){
				Message msg = this.handlerRef.get().obtainMessage(messageWhat);
				Bundle data=new Bundle();
				data.putSerializable("infiniti_kp_menu", infinitiKpBean);
				msg.setData(data);
				this.handlerRef.get().sendMessage(msg);
			}
		} catch (Exception e) {
			try{
				if("-2".equals(result)&&this.sessionListener!=null){
					this.sessionListener.onSessionExpired();
				}else{
					this.failureListener.onFailure();
				}
			}catch(Exception ex){
				
			}
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		parseInfinitiKp(result);
	}

}

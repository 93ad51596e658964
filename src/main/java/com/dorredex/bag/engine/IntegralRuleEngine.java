/*
 * Parses the response into a list of IntegralRule through IntegralRuleTypeRef and sends it as a
 * parcelable list under integral_rule. Nothing happens if the handler is already gone. On a parse
 * error the session or failure listener is told first, and the message still goes out afterward
 * with no data.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.IntegralRule;

import java.util.ArrayList;

/**
 * 获取积分规则
 * 
 */
public class IntegralRuleEngine extends HandlerResponseListener {

	public IntegralRuleEngine(Handler handler, int messageWhat) {
		super(handler, messageWhat);
	}

	public void parseIntegralRules(String result) {
		Handler handler = this.handlerRef.get();
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(messageWhat);
		try {
			final ArrayList<IntegralRule> rules = JSON.parseObject(result, new IntegralRuleTypeRef(
					IntegralRuleEngine.this));
			Bundle data = new Bundle();
			data.putParcelableArrayList("integral_rule", rules);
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
			// Runs on success and failure alike, so exactly one message is sent for each response.
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		parseIntegralRules(result);
	}

}

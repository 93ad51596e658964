/*
 * Extracts the integer ret field from a JSON response and sends it as the message's obj, with what
 * set to messageWhat.
 */
package com.dorredex.bag.engine;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 解析需要返回的ret字段方法
 * 
 */
public class RetCodeEngine extends HandlerResponseListener {

	public RetCodeEngine(Handler handler, int messageWhat) {
		super(handler, messageWhat);
	}

	public void parseRetCode(String result) {

		Message msg = null;
		try {
			msg = this.handlerRef.get().obtainMessage();
			msg.what = messageWhat;
			JSONObject jsonObject = JSON.parseObject(result);
			// getInteger gives null when ret is absent; a parse failure also leaves obj null, yet
			// the message still goes out.
			msg.obj = jsonObject.getInteger("ret");
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The handler is fetched again here; if it was gone at the start, msg stays null and
			// nothing is sent.
			Handler handler = this.handlerRef.get();
			if (handler != null && msg != null) {
				handler.sendMessage(msg);
			}
		}

	}

	@Override
	public void onResponse(Object response) {
		String json=(String)response;
		parseRetCode(json);
	}

}

/*
 * Turns a Volley string response for the focus list into a message for the activity's handler.
 * handleResponse parses the body as a KnowledgeFocus list and caches the raw text per page when
 * parsing yields a list. It then sends the list in a Bundle under "focusList", using the what code
 * given at construction, so the handler can tell request kinds apart.
 */
package com.dorredex.bag.activity.more;

import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.engine.impl.ReLoginImpl;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 调用服务后的响应监听器
 */
class FocusResponseListener extends ReLoginImpl implements Response.Listener {
	final FocusListActivity activity;
	
	private WeakReference<FocusListActivity> activityRef;
	private int messageWhat;
	private int pageIndex;
	
	public FocusResponseListener(FocusListActivity activity, FocusListActivity actRef,
			int messageWhat, int pageIndex) {
		super();
		
		this.activity = activity;
		activityRef = new WeakReference<FocusListActivity>(actRef);
		this.pageIndex = pageIndex;
		this.messageWhat = messageWhat;
	}

	public void handleResponse(String response) {
		FocusListActivity activity = activityRef.get();
		try {
			ArrayList<KnowledgeFocus> focusList;
			// A null body or "{}" yields a null list, which is still sent so the handler can react
			// to missing data.
			if (response != null && !"{}".equals(response)) {
				focusList = JSON.parseObject(response, new FocusTypeReference(this));
			} else {
				focusList = null;
			}
			
			if (focusList != null) {
				// The cache key joins a fixed prefix and the page, e.g. page 3 gives
				// "getFocusList3".
				cache(response, "getFocusList" + pageIndex);
			}
			
			Message message = activity.handler.obtainMessage();
			message.what = messageWhat;
			Bundle bundle = new Bundle();
			bundle.putSerializable("focusList", focusList);
			message.setData(bundle);
			activity.handler.sendMessage(message);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResponse(Object response) {
		handleResponse((String)response);
	}
}

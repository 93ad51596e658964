/*
 * Parses knowledge list responses in one of six shapes chosen by requestType and posts the result
 * to a plain Handler. Some non-empty results are also written through cache under keys built from
 * the node id and page. Unlike the HandlerResponseListener engines, this class reports no session
 * or failure events. Malformed JSON produces no message at all.
 */
package com.dorredex.bag.engine;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.engine.impl.ReLoginImpl;
import com.dorredex.bag.util.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 新知、类别知识点包列表、类别知识点包加载更多、历史记录列表、收藏列表等知识点列表
 * 
 */
public class KnowledgeListEngine extends ReLoginImpl implements Response.Listener{
	
	/**
	 * Held weakly, so the engine does not keep the Context from being collected; it is read only
	 * for the error log text.
	 */
	private WeakReference<Context> contextRef;
	private Handler handler;
	
	/**
	 * Selects the branch in handleResponse, from 1 to 6; any other value sends nothing.
	 */
	private int requestType;
	//页面
	private int page;
	/**
	 * Appended to the category cache key in case 3.
	 */
	private int categoryId;
	private int messageWhat;


	/**
	 * @param handler
	 * @param messageWhat
	 * @param page
	 * @param requestType
	 */
	public KnowledgeListEngine(Context context,Handler handler,int messageWhat,int page,int requestType){
		this.handler=handler;
		this.messageWhat=messageWhat;
		this.requestType=requestType;
		this.page=page;
		this.contextRef=new WeakReference<Context>(context);
	}

	/**
	 * Null, "" and "{}" all count as empty: the payload sent is null and nothing is cached.
	 */
	public void handleResponse( final String result) {
		// Runs before parsing, so the loading dialog closes even when parsing later throws.
		BagApplication.getInstance().dismissLoadingDialog();
		Message msg = null;
		Context context = contextRef.get();
		try {
			switch (requestType) {
			// A KnowledgeDefault object is sent under kpDefault and cached whenever parsing
			// produced an object.
			case 1:
				
				KnowledgeDefault kpDefault = null;
				if (result != null && (!"{}".equals(result))&&!"".equals(result)) {
					kpDefault = JSON.parseObject(result, KnowledgeDefault.class);
				}
				msg = this.handler.obtainMessage();
				msg.what=messageWhat;
				Bundle data = new Bundle();
				data.putSerializable("kpDefault", kpDefault);
				msg.setData(data);
				this.handler.sendMessage(msg);
				// The key joins node id and page as plain digits, e.g. node 7 and page 2 give
				// knowlesgePage72.
				if(kpDefault!=null){
					// 写入缓存
					cache(result, "knowlesgePage"
							+ BagApplication.getSPNormal().getNodeId()+page);
				}
				break;
			// The new knowledge point list is sent under newKpList and is never cached.
			case 2:
				ArrayList<KnowledgePoint> kpList = null;
				if(result!=null&&(!"{}".equals(result))&&!"".equals(result)){
					kpList = JSON.parseObject(result, new NewKpListTypeRef(
							KnowledgeListEngine.this));
				}
				Bundle data1 = new Bundle();
				data1.putSerializable("newKpList", kpList);
				msg = this.handler.obtainMessage();
				msg.what=messageWhat;
				msg.setData(data1);
				this.handler.sendMessage(msg);
				break;
			// The category list is sent under categoryKplist and cached only when non-empty; the
			// key appends node id, categoryId and page with no separators.
			case 3:
				ArrayList<KnowledgePoint> categoryKpList = null;
				if(result!=null&&(!"{}".equals(result))&&!"".equals(result)){
					categoryKpList = JSON.parseObject(result,
							new CategoryKpListTypeRef(KnowledgeListEngine.this));
				}
				Bundle data2 = new Bundle();
				data2.putSerializable("categoryKplist", categoryKpList);
				msg = this.handler.obtainMessage(messageWhat);
				msg.setData(data2);
				this.handler.sendMessage(msg);
				// 写入数据缓存
				if (categoryKpList != null&&categoryKpList.size()!=0) {
					// 写入缓存
					cache(
							result,
							"categoryKpPage"
									+ BagApplication.getSPNormal()
											.getNodeId()
									+ categoryId+page);
				}
				break;
			// The load-more page is sent under categoryKpList_more and is not cached.
			case 4:
				ArrayList<KnowledgePoint> categoryKplist_more = null;
				if(result!=null&&(!"{}".equals(result))&&!"".equals(result)){
					categoryKplist_more = JSON.parseObject(result,
							new CategoryKpMoreTypeRef(
									KnowledgeListEngine.this));
				}
				Bundle data3 = new Bundle();
				data3.putSerializable("categoryKpList_more", categoryKplist_more);
				msg = this.handler.obtainMessage(messageWhat);
				msg.setData(data3);
				this.handler.sendMessage(msg);
				break;
			// The history list is sent under history_list; a non-empty list is cached under
			// historylist plus node id and page.
			case 5:
				
				ArrayList<KnowledgePoint> history_list = null;
				if(result!=null&&(!"{}".equals(result))&&!"".equals(result)){
					history_list = JSON.parseObject(result, new HistoryListTypeRef(
							KnowledgeListEngine.this));
				}
				// 写入数据缓存
				if (history_list != null&&history_list.size()!=0) {
					// 写入缓存
					cache(
							result,
							"historylist"
									+ BagApplication.getSPNormal()
											.getNodeId()+page);
				}
				Bundle data4 = new Bundle();
				data4.putSerializable("history_list", history_list);
				// Cases 5 and 6 carry messageWhat in arg1 and leave what at 0, so their receiver
				// must dispatch on arg1.
				msg = this.handler.obtainMessage();
				msg.arg1=messageWhat;
				msg.setData(data4);
				this.handler.sendMessage(msg);
				// 写入数据缓存
				if (history_list != null&&history_list.size()!=0) {
					// 写入缓存
					cache(
							result,
							"historylist"
									+ BagApplication.getSPNormal()
											.getNodeId()+page);
				}
				break;
				
			// The favorites list is sent under favoriteList and is not cached.
			case 6:
				ArrayList<KnowledgePoint> favoriteList = null;
				if(result!=null&&(!"{}".equals(result))&&!"".equals(result)){
					favoriteList = JSON.parseObject(result, new FavoriteListTypeRef(
							KnowledgeListEngine.this));
				}
				Bundle data5 = new Bundle();
				data5.putSerializable("favoriteList", favoriteList);
				msg = this.handler.obtainMessage();
				msg.arg1=messageWhat;
				msg.setData(data5);
				this.handler.sendMessage(msg);
				break;
			}
		} catch (Exception e) {
			// Parsing comes before sending in every case, so for malformed JSON the handler gets
			// nothing and only this log line records it.
			LogUtils.log(context.getResources().getString(R.string.json_format_exception));
			e.printStackTrace();
		}
	}


	@Override
	public void onResponse(Object response) {
		String result=(String)response;
		handleResponse(result);
	}

}

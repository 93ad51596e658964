/*
 * Loads one page of the user's uploaded items using the inherited account token. On a "-2" reply
 * it calls relogin() and retries while relogincount stays non-negative. A reply that
 * isRequestError accepts is parsed into UploadItem objects. When parsing gives a list, the raw
 * reply is cached under "uploadHistory" plus the page number, for example "uploadHistory2".
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.UploadItem;
import com.dorredex.bag.engine.dao.ShareEngine;
import com.dorredex.bag.util.HttpUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ShareEngineImple extends ReLoginImpl implements ShareEngine{
	private ArrayList<UploadItem> examineList;
	private ArrayList<UploadItem> passdList;
	public ShareEngineImple(){
		super();
	}
	private int relogincount=5;
	@Override
	public ArrayList<UploadItem> getUploadItems(int pageNum) throws IOException {
		Map<String, String> map=new HashMap<String, String>();
		map.put("token", spAccount.getToken());
		map.put("pageNumber", String.valueOf(pageNum));
		String result=HttpUtil.post("http://api.example/BagServer/getKgListByUpload.mob", map);
		boolean error=isRequestError(result);
		if("-2".equals(result)&&relogincount>=0){
			relogin();
			relogincount--;
			return getUploadItems(pageNum);
		}else if(error==false){
			ArrayList<UploadItem> uploadItems = JSON.parseObject(result, new TypeReference<ArrayList<UploadItem>>() {});
			// Reset to 5 after any accepted reply, so later calls start with the full retry
			// budget.
			relogincount=5;
			if(uploadItems!=null){
				cache(result, "uploadHistory"+pageNum);
			}
			return uploadItems;
		}
		return null;
	}
}

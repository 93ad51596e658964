/*
 * Fetches hot search keywords and keyword search results from the server for the account's token,
 * and parses the JSON replies with fastjson. Both requests share the reloginCount budget: a reply
 * starting with "-2" triggers reLogin and then a recursive retry of the same call. Any Exception
 * or Error is printed and turns into a null result, including the one substring throws on a reply
 * shorter than two characters.
 */
package com.dorredex.bag.engine.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.bean.Search;
import com.dorredex.bag.engine.dao.SearchEngine;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SearchEngineImple extends ReLoginImpl implements SearchEngine{
	/**
	 * Shared by both request methods and never reset, so one instance allows six re-logins in
	 * total: the >=0 check passes at 5, 4, 3, 2, 1 and 0.
	 */
	private int reloginCount=5;
	private static final String TAG = "GSD";
	
	
	@Override
	public ArrayList<Search> getKeyWordList(PreferenceStore spAccount,
			int pageNumber) {
		String keyWordList;
		Map<String, String> paramKeyWordlist=null;
		try {
			paramKeyWordlist=new HashMap<String, String>();
			paramKeyWordlist.put("token", spAccount.getToken());
			paramKeyWordlist.put("pageNumber", String.valueOf(pageNumber));
			keyWordList=HttpUtil.post("http://api.example/BagServer/getHotWordList.mob", paramKeyWordlist);
			// intern() on both sides makes == compare content, and a reply opening with "[{" is
			// taken as a non-empty JSON array of Search.
			if(keyWordList.substring(0, 2).intern()=="[{".intern()){
				ArrayList<Search> searchHotList=JSON.parseObject(keyWordList, new TypeReference<ArrayList<Search>>() {
				});
				Log.i(TAG, "--获取关键词请求成功_Engine");
				return searchHotList;
			}else if(keyWordList.substring(0, 2).intern()=="-2".intern()&&reloginCount>=0){
				Log.i(TAG, ">>>获取游戏资源---token超时，重新登录>>>");
				reloginCount--;
				reLogin(spAccount);
				// The retry builds a new parameter map and reads the token from spAccount again.
				return getKeyWordList(spAccount, pageNumber);
			}else {
				return null;
			}
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
		return null;
	}
	
	@Override
	public String reLogin(PreferenceStore spAccount) {
		return super.reLogin(spAccount);
	}

	@Override
	public Search searchByKeyWord(PreferenceStore spAccount,Search search,int getAdapterSize) {
		String searchResultList;
		Map<String, String> paramSearchByKeyword=null;
		try {
			paramSearchByKeyword=new HashMap<String, String>();
			paramSearchByKeyword.put("token", spAccount.getToken());
			paramSearchByKeyword.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(getAdapterSize)));
			// The search is sent only when a hot word, a nonzero study object ID and a nonzero
			// page number are all set; otherwise null is returned without any request.
			if(search.getHotWord()!=null&&search.getStudyObjectID()!=0&&search.getPageNumber()!=0){
				paramSearchByKeyword.put("paramSearch", JSON.toJSONString(search));
				searchResultList=HttpUtil.post("http://api.example/BagServer/searchKnowledgeByHotWord.mob", paramSearchByKeyword);
				// A reply opening with {" is parsed into a new Search, which replaces the one
				// passed in.
				if(searchResultList.substring(0, 2).intern()=="{\"".intern()){
					search=JSON.parseObject(searchResultList, Search.class);
					return search;
				}else if(searchResultList.substring(0, 2).intern()=="-2".intern()&&reloginCount>=0){
					reloginCount--;
					reLogin(spAccount);
					return searchByKeyWord(spAccount, search, getAdapterSize);
				}		
			}
			return null;
		} catch (Exception e) {
			System.gc();
			e.printStackTrace();
		} catch (Error e) {
			System.gc();
			e.printStackTrace();
		}
		return null;
	}
}

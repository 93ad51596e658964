package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.Search;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;

/**
 * Both calls read request data from the PreferenceStore and take the anotherTenItmes marker.
 */
public interface  SearchEngine {
	
	/**
	 * 根据搜索关键字重新获取知识点
	 * @param search
	 * 	搜索关键字及结果
	 * @param anotherTenItmes
	 * 	换一换点标签
	 * @return
	 * 	新搜索出来点知识点信息(数据点也在同一个对象中)
	 */
	public Search searchByKeyWord(final PreferenceStore prefs,final Search search,int anotherTenItmes);
	
	
	/**
	 * 默认的,排在最前面的关键数据
	 * @param anotherTenItmes
	 * 	换一换点标签
	 */
	public ArrayList<Search>  getKeyWordList(final PreferenceStore prefs,int anotherTenItmes);
	

}

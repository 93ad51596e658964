/*
 * Declares the data operations behind the role-model screens: ranked lists, paged learning and
 * sharing lists, following a user, and user detail and profile lookups. The int constants define
 * profile-flag values 1 to 3 and sort-rule values 1 and 2, and the two strings hold the request
 * parameter names "flag" and "sortRule".
 */
package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.AwesomeBean;
import com.dorredex.bag.bean.AwesomeUserInfor;
import com.dorredex.bag.bean.UserCenter;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;

public interface  AwesomeEngine{
	
	// 个人资料标志: 本周分享标志
	public static final int FLAG_WEEK_SHARE = 1;
	// 个人资料标志: 本周学习标志
	public static final int FLAG_WEEK_LEARN = 2;
	// 个人资料标志: 总积分标志
	public static final int FLAG_TOTAL_SCORE = 3;
	// 个人资料结构体请求参数标志
	public static final String REQUEST_STR_FlAG = "flag";
	// 排行规则参数
	public static final String REQUEST_STR_SORT_RULE = "sortRule";
	// 按周倒序排行标志
	public static final int SORT_WEEK_DES = 1;
	// 按总计倒序排行标志
	public static final int SORT_TOTAL_DES = 2;
	
	
	/**
	 * 获取榜样列表
	 * @param sortRuleTag
	 * 	排行规则
	 */
	public ArrayList<AwesomeBean> getAwesomeList(int sortRuleTag);
	
	
	/**
	 * 添加对该榜样的关注
	 * @param prefs
	 * 	本地变量
	 * @param userId
	 * 	用户 ID
	 */
	public Integer focusUser(PreferenceStore prefs, int userId);
	
	
	/**
	 * 获取榜样详细信息
	 * @param userId
	 * 	用户 ID
	 */
	public AwesomeUserInfor getAwesomeUserInfor(int userId) throws IOException;
	

    public UserCenter awesomeUserCenter(PreferenceStore prefs,int userId, int flag);


    public ArrayList<AwesomeBean> bestLearnList(PreferenceStore prefs, int sortRuleB,int page);


    public ArrayList<AwesomeBean> bestSharedList(PreferenceStore prefs, int page);


    /**
     * This method and getAwesomeUserInfor are the only ones here that declare IOException, so
     * callers must handle it.
     */
    public ArrayList<AwesomeBean> getModelList(int page,int type) throws IOException;

}

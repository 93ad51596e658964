package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.KnowledgeFocus;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.bean.ScoreLevel;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Only the two user-info calls and getFocusList declare IOException.
 */
public interface PersonalCenterEngine {

    /**
     * Full and base info both return Personal, so callers must know which fields each fills.
     */
    Personal getUserFullInfo() throws IOException;


    Personal getUserBaseInfo() throws IOException;

    /**
     * 摇一摇请求接口
     * @param prefs
     * @param kpId
     * @param itemNum
     */

    KnowledgePoint shakeKnowledge(PreferenceStore prefs, String kpId, int itemNum);


    /**
     * 用户更新信息
     * @param prefs
     * @param kpId 要更新的用户 ID
     * @param field 要更新的域
     * @param value 要更新的值
     */
    String updateInfo(PreferenceStore prefs,String kpId,Integer field,String value);

	/**
	 * account is a String here, while getFocusList takes an int accountId.
	 */
	ArrayList<ScoreLevel> getScoreLevels(PreferenceStore prefs,
			String account);


    /**
     * 获取公众号文章列表
     * @param prefs
     * @param accountId
     */
    String getMicroNoticeList(PreferenceStore prefs,String accountId);


    /**
     * 公众号的文章阅读接口
     * @param prefs
     * @param accountId
     * @param subscribeId
     */
    int readMicroNotice(PreferenceStore prefs,String accountId,int subscribeId);

    /**
     * 获取用户的关注列表
     * @param accountId
     * @param page
     */
    ArrayList<KnowledgeFocus> getFocusList(int accountId,int page) throws IOException;

}

package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.Subject;
import com.dorredex.bag.util.PreferenceStore;

import java.util.ArrayList;

/**
 * Subjects are addressed by int ids, and accountId is a String.
 */
public interface  SubjectEngine {
	
	
	/**
	 * 
	 * 专题阅读详细接口
	 * @param subjectRqCode
	 * 	专题 id
	 * @param accountId
	 */
	public Subject getSubjectDetail(final PreferenceStore prefs,int subjectRqCode,final String accountId);
	
	
	/*
	 * 通过二维码 id 获取专题具体信息
	 */
	public Subject getSubjectByTwoDimensionCode(final PreferenceStore prefs,int twoDimenstCodeId);
    

	/**
	 * Takes the same subjectRqCode id as getSubjectDetail.
	 */
	public int focusSubject(final PreferenceStore prefs,int subjectRqCode);
    
    /**
     * 主题订阅接口
     * @param prefs
     * 	本地参数,上传服务端点必要信息都在本地参数中
     */
    public ArrayList<Subject> getSubject(PreferenceStore prefs);

}

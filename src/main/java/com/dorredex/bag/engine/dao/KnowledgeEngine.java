/*
 * Declares the knowledge-point operations: category and node lists, paged knowledge-point lists,
 * details and reviews, favorites, history, plans, posts and download information. getNodeList
 * aside, every method up to getReviewList declares IOException and takes no PreferenceStore, while
 * the later methods declare no checked exception. Several calls return a String rather than a
 * bean.
 */
package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.Category;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.bean.KnowledgeContent;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.bean.KnowledgeParam;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;

public interface KnowledgeEngine {
	
    ArrayList<Category> getCategoryList() throws IOException;
    
    ArrayList<Branch> getNodeList();
    
    /**
     * 获取知识面板默认数据
     * @return KnowledgeDefault -- 知识面板默认数据
     * @throws IOException
     */
    KnowledgeDefault getKnowledgeDefault(int catagoryId, int nodeId, int size, int page) throws IOException;
	
    /**
     * Unlike getKnowledgeDefault, this takes nodeId before categoryId; both are ints, so swapped
     * arguments compile silently.
     */
    ArrayList<KnowledgePoint> getKpListByNodeAndCategory(int nodeId, int categoryId, int size, int page) throws IOException;

	/**
	 * Here categoryId comes first again, and page comes before the extra order and categoryIndex
	 * arguments.
	 */
	ArrayList<KnowledgePoint> getKpListNoFlower(int categoryId, int nodeId, int page, String order,
			int categoryIndex) throws IOException;

	ArrayList<KnowledgePoint> getRelatedList(int kpId, int page) throws IOException;

	ArrayList<ReviewItem> getReviewList(int kpId, int size) throws IOException;

	/**
	 * Takes the server ip and port as arguments, unlike the other methods here.
	 */
	KnowledgeContent getKnowleddgeDetail(PreferenceStore prefs, String ip, int port, int kpId);
	
	KnowledgePoint getAllKpInformation(PreferenceStore prefs,String kpId,int type);

	int commontKnowledge(PreferenceStore prefs,String kpId,int type,int commentScore);

	void getPostStatu();

	int add2Favorites(PreferenceStore prefs,String userId,int counts);
	
	int deleteFromFavorites(PreferenceStore prefs,String kpId,String userId,int counts);	
	
	ArrayList<KnowledgePoint> getFavoritesList(PreferenceStore prefs,String userId,int page);
	
	ArrayList<KnowledgePoint> getHistoryList(PreferenceStore prefs,String userId,int counts,int page);
	
    /**
     * Returns a raw String, as do getPlans, getKpDownloadInfor and getKnowledgeForDownload.
     */
    String getRechargeList(int payMode, int system, int page);
	
	String getPlans(PreferenceStore prefs,String userId,String beginTime,String endTime,int page);
	
	int add2Plans(PreferenceStore prefs,String userId,String kpType,int kpId,String date);

	String getKpDownloadInfor(int kpId, int kpType);

	ArrayList<Comments> getPersonalPosts(PreferenceStore prefs,String userId,int page);
	
	ArrayList<Comments> getKnowledgePosts(PreferenceStore prefs,String kpId,int kpType,int page);
	
	int knowledgePost(PreferenceStore prefs,String kpId,int kpType,String commentContent);

	String getKnowledgeForDownload(PreferenceStore prefs,String kpId,int playSequence);

	ArrayList<KnowledgePoint> getKnowledgePoints(PreferenceStore prefs, String kpType,
			KnowledgeParam knowledgeParam);
}

package com.dorredex.bag.engine;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.PreferenceStore;
import com.jallevan.bag.ConstantValue;

import java.util.HashMap;
import java.util.Map;

/**
 * 创建应用的Volley请求：每个请求以表单POST参数，并带上同一个标签，以便一起取消
 */
public class RequestManager {
	private static RequestManager instance;
	/** 所有请求共用的标签 */
	private final Object requestTag = RequestManager.class.getSimpleName();

	private RequestManager() {
	}

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	public Object getRequestTag() {
		return requestTag;
	}

	/** 知识点首页：鲜花轮播和第一页知识点（order 1 最新，2 最热） */
	public StringRequest createRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber, int order, int nodeId, int screenWidth) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("order", String.valueOf(order));
		params.put("nodeID", String.valueOf(nodeId));
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
		return post(ConstantValue.GET_KNOWLEDGE_AND_FLOWERSLIST_URL, params, listener, errorListener);
	}

	/** 知识点首页加载更多，flowerIDS为轮播中的知识点id（逗号分隔） */
	public StringRequest createLoadMoreRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber, int order, int nodeId, String flowerIds, int screenWidth) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("order", String.valueOf(order));
		params.put("nodeID", String.valueOf(nodeId));
		params.put("flowerIDS", flowerIds);
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
		return post(ConstantValue.LOAD_MORE_KP_LIST_URL, params, listener, errorListener);
	}

	/** 比较首页缓存的时间，服务器返回"1"表示有更新 */
	public StringRequest createCacheRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int nodeId, long cacheTime) {
		Map<String, String> params = tokenParams();
		params.put("nodeID", String.valueOf(nodeId));
		params.put("cacheTime", DateUtil.formatDateTime(cacheTime));
		return post(ConstantValue.COMPARE_CACHE_TIME, params, listener, errorListener);
	}

	/** 知识点详情 */
	public StringRequest requestKpDetail(Response.Listener listener, Response.ErrorListener errorListener,
			Integer kpId) {
		Map<String, String> params = tokenParams();
		params.put("kpID", String.valueOf(kpId));
		return post(ConstantValue.KP_DETAIL_NEW_URL, params, listener, errorListener);
	}

	/**
	 * 积分增加
	 * @param type 加分的行为
	 * @param userId 加分的用户（如知识点的作者），为null时是当前用户
	 */
	public StringRequest createAddScoreRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int type, Integer userId) {
		Map<String, String> params = tokenParams();
		params.put("type", String.valueOf(type));
		if (userId != null) {
			params.put("userID", String.valueOf(userId));
		}
		return post(ConstantValue.ADD_SCORE, params, listener, errorListener);
	}

	/** 收藏（isCollected为0）或取消收藏（isCollected为1）知识点，返回{"saveOK":n} */
	public StringRequest requestKpList(Response.Listener listener, Response.ErrorListener errorListener,
			int kpId, int isCollected) {
		Map<String, String> params = tokenParams();
		params.put("isCollected", String.valueOf(isCollected));
		if (isCollected == 1) {
			params.put("kpIDS", String.valueOf(kpId));
			return post(ConstantValue.DELETE_FROM_FAVORITES, params, listener, errorListener);
		}
		params.put("kpID", String.valueOf(kpId));
		return post(ConstantValue.ADD_TO_FRAVORITES, params, listener, errorListener);
	}

	/** 点赞（flag 1）或点踩（flag 2）知识点 */
	public StringRequest requestKpPage(Response.Listener listener, Response.ErrorListener errorListener,
			int kpId, int flag) {
		Map<String, String> params = tokenParams();
		params.put("kpID", String.valueOf(kpId));
		params.put("flag", String.valueOf(flag));
		return post(ConstantValue.COMMONT_KNOLEDGE, params, listener, errorListener);
	}

	/** 扣除自己的积分为知识点的考试充值 */
	public StringRequest requestCharge(Response.Listener listener, Response.ErrorListener errorListener,
			Integer examId, Integer examScore, int kpId) {
		Map<String, String> params = tokenParams();
		params.put("examID", String.valueOf(examId));
		params.put("score", String.valueOf(examScore));
		params.put("kpID", String.valueOf(kpId));
		return post(ConstantValue.ADD_SCORE_TO_EXAM_URL, params, listener, errorListener);
	}

	/** 以表单POST参数的请求 */
	StringRequest post(String url, Map<String, String> params, Response.Listener listener,
			Response.ErrorListener errorListener) {
		StringRequest request = new ParamStringRequest(this, StringRequest.Method.POST, url, listener,
				errorListener, params);
		request.setTag(requestTag);
		return request;
	}

	/**
	 * 身份过期后用保存的账号重新登录，新token由LoginResponseListener保存
	 */
	public StringRequest createRetryRequest() {
		PreferenceStore account = BagApplication.getSPAccount();
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account.getAccount());
		params.put("password", account.getPassword());
		params.put("imie", account.getImei());
		return post(ConstantValue.LOGIN_URL, params, new LoginResponseListener(this),
				new NoOpErrorListener(this));
	}

	/** 带token参数的表单 */
	/** 修改密码：旧密码和新密码都已编码；回复为0失败、1成功、2原密码错误 */
	public StringRequest changePassword(Response.Listener listener, Response.ErrorListener errorListener,
			String oldPassword, String newPassword) {
		Map<String, String> params = tokenParams();
		params.put("oldPassword", oldPassword);
		params.put("newPassword", newPassword);
		return post(ConstantValue.SETTING_CHANGEPASSWORD_URL, params, listener, errorListener);
	}

	/** 提交意见反馈；回复为1成功、0失败 */
	public StringRequest submitFeedback(Response.Listener listener, Response.ErrorListener errorListener,
			String suggestion) {
		Map<String, String> params = tokenParams();
		params.put("suggestion", suggestion);
		return post(ConstantValue.SETTING_FEEDBACK, params, listener, errorListener);
	}

	/** 积分等级列表 */
	public StringRequest getIntegralLevels(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.SCORE_LEVELS_URL, tokenParams(), listener, errorListener);
	}

	/** 积分规则列表 */
	public StringRequest getIntegralRules(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.GET_INTEGRAL_RULES_URL, tokenParams(), listener, errorListener);
	}

	/** 注销：清除服务器上的token；回复{"ret":0} */
	public StringRequest createLogoutRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.EXIT_FROM_SERVER_URL, tokenParams(), listener, errorListener);
	}

	/** 标记关注的知识点列表，pageNumber从1开始 */
	public StringRequest createFocusListRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber, int screenWidth) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
		return post(ConstantValue.GET_FOCUS_LISET_URL, params, listener, errorListener);
	}

	private Map<String, String> tokenParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", BagApplication.getSPAccount().getToken());
		return params;
	}

	/** 当前用户已授权的卡片（应用组件）列表 */
	public StringRequest createHonorInfoRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.GET_APP_LIST_URL, tokenParams(), listener, errorListener);
	}

	/**
	 * 订阅或退订卡片
	 * @param flag "subscribe"或"unsubscribe"
	 * @param acid 卡片的类型id
	 */
	public StringRequest createSubscribeRequest(Response.Listener listener, Response.ErrorListener errorListener,
			String flag, int acid) {
		Map<String, String> params = tokenParams();
		params.put("flag", flag);
		params.put("acid", String.valueOf(acid));
		return post(ConstantValue.ADD_OR_DELETE_URL, params, listener, errorListener);
	}

	/** 首页卡片的内容 */
	public StringRequest createStringRequest(Response.Listener listener, Response.ErrorListener errorListener,
			String compoCode) {
		Map<String, String> params = tokenParams();
		params.put("compoCode", compoCode);
		return post(ConstantValue.GET_CARD_CONTENT_URL, params, listener, errorListener);
	}

	/** 公告列表（今日和以前） */
	public StringRequest createProclamationRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.MICRO_NOTICE_URL, tokenParams(), listener, errorListener);
	}

	/** 联系人列表（选人页的根） */
	public StringRequest getAllContactsRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.IM_INTERFACE_GET_CONTACTS, tokenParams(), listener, errorListener);
	}

	/** 组织及其直属成员；orgId为null时取根组织 */
	public StringRequest getOrgInfoRequest(String orgId, Response.Listener listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		if (orgId != null) {
			params.put("orgID", orgId);
		}
		return post(ConstantValue.GET_ORG_LIST, params, listener, errorListener);
	}

	/** 按关键字分页搜索同事 */
	public StringRequest getSearchUserRequest(String keyword, int pageIndex, Response.Listener listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		params.put("keyWord", keyword);
		params.put("pageIndex", String.valueOf(pageIndex));
		return post(ConstantValue.DOMAIN_NAME + "/searchUser.mob", params, listener, errorListener);
	}

	/** 当前目标人群（studyObjectID）的知识体系列表 */
	public StringRequest createNodeListRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		params.put("studyObjectID", String.valueOf(BagApplication.getSPNormal().getRoleCode()));
		return post(ConstantValue.NODE_LIST_URL, params, listener, errorListener);
	}

	/** 当前用户的基本信息（用户名、头像、性别、总积分、总排名），回复为Personal的JSON */
	public StringRequest createPersonalInfoRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.GETUSERBASEINFO, tokenParams(), listener, errorListener);
	}

	/** 今日的看图猜词关卡，回复{"ret":0,"data":[...]}，-3今日已玩完、-4没有更多关卡 */
	public StringRequest createPuzzleSourceRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.GAME_RESOURCE_URL, tokenParams(), listener, errorListener);
	}

	/** 组织结构：当前用户所在组织在前，其后为各级上级组织，回复为OrgMap的JSON数组 */
	public StringRequest createOrgMapListRequest(Response.Listener listener, Response.ErrorListener errorListener) {
		return post(ConstantValue.DOMAIN_NAME + "/getOrgMapList.mob", tokenParams(), listener, errorListener);
	}

	/**
	 * 某组织分享（审核通过）的知识点，分页；回复为ShareMainDataBean的JSON（list、isBoss、examCount）
	 * @param orderType 1按发布时间、2按阅读数
	 */
	public StringRequest createKnowledgeListRequest(int orgId, int orderType, int pageNumber, int adapterSize,
			Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		params.put("orgID", String.valueOf(orgId));
		params.put("orderType", String.valueOf(orderType));
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("adapterSize", String.valueOf(adapterSize));
		return post(ConstantValue.SHARE_PASSD_LIST_URL, params, listener, errorListener);
	}

	// ---- creating and sharing knowledge points (upload screens, keywords, my shares) ----

	/** Adds the value unless it is null (Volley cannot send a null form value). */
	private static void putKpParam(Map<String, String> params, String key, Object value) {
		if (value != null) {
			params.put(key, String.valueOf(value));
		}
	}

	/** 知识点标题查重：回复{"ret":..,"data":1}表示标题已被占用 */
	public StringRequest createUploadRequest(Response.Listener listener, Response.ErrorListener errorListener,
			String title) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "title", title);
		return post(ConstantValue.TEST_KNOWLEDGE_TITLE_URL, params, listener, errorListener);
	}

	/** 关键词拆分：回复为SpliteKeywordBean的JSON，data为以';'分隔的关键词 */
	public StringRequest createSplitKeywordRequest(String content, Response.Listener listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "content", content);
		return post(ConstantValue.DOMAIN_NAME + "/splitKeyWords.mob", params, listener, errorListener);
	}

	/**
	 * 新建知识点（微课、微例、百问、百科、标杆案例）：回复为UploadBean的JSON（kpID，文件上传服务器的ip、port），
	 * kpID为-1表示失败。fileURL为以';'分隔的附件文件名
	 */
	public StringRequest createKpRequest(String title, int flag, String content, String fileURL, int caseType,
			String contentAgo, String contentAfter, String imgAgo, String imgAfter, int mapID, String keyWords,
			int exampleID, int exampleScore, int isReplace, int replaceUserId, String problem, String answer,
			Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "title", title);
		putKpParam(params, "flag", flag);
		putKpParam(params, "content", content);
		putKpParam(params, "fileURL", fileURL);
		putKpParam(params, "caseType", caseType);
		putKpParam(params, "contentAgo", contentAgo);
		putKpParam(params, "contentAfter", contentAfter);
		putKpParam(params, "imgAgo", imgAgo);
		putKpParam(params, "imgAfter", imgAfter);
		putKpParam(params, "mapID", mapID);
		putKpParam(params, "keyWords", keyWords);
		putKpParam(params, "exampleID", exampleID);
		putKpParam(params, "exampleScore", exampleScore);
		putKpParam(params, "isReplace", isReplace);
		putKpParam(params, "replaceUserId", replaceUserId);
		putKpParam(params, "problem", problem);
		putKpParam(params, "answer", answer);
		return post(ConstantValue.NEW_CREATE_KP, params, listener, errorListener);
	}

	/** 收藏知识点（网页版详情）：回复{"saveOK":1}为收藏成功，-1为失败 */
	public StringRequest createKpRequest(Response.Listener listener, Response.ErrorListener errorListener, int kpID) {
		Map<String, String> params = tokenParams();
		params.put("kpID", String.valueOf(kpID));
		return post(ConstantValue.ADD_TO_FRAVORITES, params, listener, errorListener);
	}

	/** 新建改善案例（flag为"improveKP"，imgJson为改善前后图文的JSON）：回复同createKpRequest */
	public StringRequest createImprovedKpRequest(String title, String flag, String fileURL, String imgJson,
			int mapID, String keyWords, int exampleID, int exampleScore, int isReplace, int replaceUserId,
			Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "title", title);
		putKpParam(params, "flag", flag);
		putKpParam(params, "fileURL", fileURL);
		putKpParam(params, "imgJson", imgJson);
		putKpParam(params, "mapID", mapID);
		putKpParam(params, "keyWords", keyWords);
		putKpParam(params, "exampleID", exampleID);
		putKpParam(params, "exampleScore", exampleScore);
		putKpParam(params, "isReplace", isReplace);
		putKpParam(params, "replaceUserId", replaceUserId);
		return post(ConstantValue.NEW_CREATE_KP, params, listener, errorListener);
	}

	/**
	 * 修改已上传的知识点：回复为UploadBean的JSON（同createKpRequest）。sourceType为1时fileURL列出要重新上传的文件名
	 */
	public StringRequest createUpdateKpRequest(int kpID, int sourceType, String title, String content, int flag,
			int caseType, String problem, String answer, String fileURL, String contentAgo, String contentAfter,
			String imgAgo, String imgAfter, int mapID, int exampleID, int exampleScore, int isReplace,
			int replaceUserId, String iconURL, String imgJson, String body, String keyWords,
			Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "kpID", kpID);
		putKpParam(params, "sourceType", sourceType);
		putKpParam(params, "title", title);
		putKpParam(params, "content", content);
		putKpParam(params, "flag", flag);
		putKpParam(params, "caseType", caseType);
		putKpParam(params, "problem", problem);
		putKpParam(params, "answer", answer);
		putKpParam(params, "fileURL", fileURL);
		putKpParam(params, "contentAgo", contentAgo);
		putKpParam(params, "contentAfter", contentAfter);
		putKpParam(params, "imgAgo", imgAgo);
		putKpParam(params, "imgAfter", imgAfter);
		putKpParam(params, "mapID", mapID);
		putKpParam(params, "exampleID", exampleID);
		putKpParam(params, "exampleScore", exampleScore);
		putKpParam(params, "isReplace", isReplace);
		putKpParam(params, "replaceUserId", replaceUserId);
		putKpParam(params, "iconURL", iconURL);
		putKpParam(params, "imgJson", imgJson);
		putKpParam(params, "body", body);
		putKpParam(params, "keyWords", keyWords);
		return post(ConstantValue.DOMAIN_NAME + "/updateKnowledgeMoreParam.mob", params, listener, errorListener);
	}

	/** 修改已上传的改善案例（flag为"improveKP"）：回复同createUpdateKpRequest */
	public StringRequest createUpdateImprovedKpRequest(int kpID, int sourceType, String title, String flag,
			String fileURL, String imgJson, int mapID, String keyWords, int exampleID, int exampleScore,
			int isReplace, int replaceUserId, Response.Listener listener, Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		putKpParam(params, "kpID", kpID);
		putKpParam(params, "sourceType", sourceType);
		putKpParam(params, "title", title);
		putKpParam(params, "flag", flag);
		putKpParam(params, "fileURL", fileURL);
		putKpParam(params, "imgJson", imgJson);
		putKpParam(params, "mapID", mapID);
		putKpParam(params, "keyWords", keyWords);
		putKpParam(params, "exampleID", exampleID);
		putKpParam(params, "exampleScore", exampleScore);
		putKpParam(params, "isReplace", isReplace);
		putKpParam(params, "replaceUserId", replaceUserId);
		return post(ConstantValue.DOMAIN_NAME + "/updateKnowledgeMoreParam.mob", params, listener, errorListener);
	}

	/** 我上传的知识点（服务器端状态），分页：回复为KpUploadListBean的JSON数组 */
	public StringRequest createUploadedListRequest(int pageNumber, Response.Listener listener,
			Response.ErrorListener errorListener) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		return post(ConstantValue.GET_UPLOAD_HISTORY_URL, params, listener, errorListener);
	}

	/** 再编辑用的知识点详情（含附件）：回复为KnowledgeBean的JSON，"{}"表示没有 */
	public StringRequest createKnowledgeRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int kpID) {
		Map<String, String> params = tokenParams();
		params.put("kpID", String.valueOf(kpID));
		return post(ConstantValue.KNOWLEDGE_INFOR_URL, params, listener, errorListener);
	}

	// ---- finding knowledge (search, reviews, role-model rankings, knowledge map) ----

	/** 热词列表的第pageNumber页：回复为Search的JSON数组（hotWord） */
	public StringRequest getHotWordRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		return post(ConstantValue.SEARCH_KEYWORD_URL, params, listener, errorListener);
	}

	/** 按关键词搜索知识点，paramSearch为Search的JSON（hotWord、studyObjectID、pageNumber）；回复为Search的JSON（list） */
	public StringRequest getSearchRequest(Response.Listener listener, Response.ErrorListener errorListener,
			com.dorredex.bag.bean.Search search, int screenWidth) {
		Map<String, String> params = tokenParams();
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
		params.put("paramSearch", com.alibaba.fastjson.JSON.toJSONString(search));
		return post(ConstantValue.SEARCH_BY_KEYWORD, params, listener, errorListener);
	}

	/** 评论（点评）列表的第pageNumber页：回复为ReviewItem的JSON数组 */
	public StringRequest fetchReviews(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber, int screenWidth) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
		return post(ConstantValue.GETREVIEWLIST, params, listener, errorListener);
	}

	/** 累计积分达人榜：回复{"list":[AwesomeBean...],"me":AwesomeBean} */
	public StringRequest getTotalScoreRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber) {
		return post(ConstantValue.TOTAL_INTEGRAL_AWESOME_LIST, pageParams(pageNumber), listener, errorListener);
	}

	/** 学习积分达人榜：回复同getTotalScoreRequest */
	public StringRequest getLearnScoreRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber) {
		return post(ConstantValue.STUDY_AWESOME_LIST, pageParams(pageNumber), listener, errorListener);
	}

	/** 分享积分达人榜：回复同getTotalScoreRequest */
	public StringRequest getShareScoreRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int pageNumber) {
		return post(ConstantValue.SHARE_AWESOME_LIST, pageParams(pageNumber), listener, errorListener);
	}

	private Map<String, String> pageParams(int pageNumber) {
		Map<String, String> params = tokenParams();
		params.put("pageNumber", String.valueOf(pageNumber));
		return params;
	}

	/**
	 * 知识地图的分支：nodeId为null时取当前目标人群的顶层节点，否则取该节点的子节点；回复{"list":[Branch...]}
	 * （getNodeList.mob回复的是Branch数组，由NodeListTask解析，所以这里都用getNextNodeList.mob）
	 */
	public StringRequest createBranchRequest(Response.Listener listener, Response.ErrorListener errorListener,
			Integer nodeId) {
		Map<String, String> params = tokenParams();
		if (nodeId == null) {
			params.put("studyObjectID", String.valueOf(BagApplication.getSPNormal().getRoleCode()));
		} else {
			params.put("nodeID", String.valueOf(nodeId));
		}
		return post(ConstantValue.NODE_CHILD_LIST, params, listener, errorListener);
	}

	/** 无限级知识地图：节点的子节点和知识点（可按分类筛选，0为全部）；回复为InfinitiKpBean的JSON（mapList、kpList） */
	public StringRequest createKpListRequest(Response.Listener listener, Response.ErrorListener errorListener,
			int nodeId, int categoryId, int pageNumber) {
		Map<String, String> params = tokenParams();
		params.put("nodeID", String.valueOf(nodeId));
		params.put("categoryID", String.valueOf(categoryId));
		params.put("pageNumber", String.valueOf(pageNumber));
		return post(ConstantValue.INFINITI_KP_URL, params, listener, errorListener);
	}
}

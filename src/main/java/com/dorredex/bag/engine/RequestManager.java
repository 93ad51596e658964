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
}

/*
 * Holds app-wide constants as implicit public static final interface fields: server endpoints
 * built by appending a path to DOMAIN_NAME, action and key strings, integer codes for font sizes,
 * network states and title tabs, and storage paths. Most strings here are compile-time constants
 * that the compiler inlines into the classes using them, so changing one needs those classes
 * recompiled. The paths built from Environment are not compile-time constants and are computed
 * once, when the interface is first initialised. Several names share one value, so code that
 * compares values cannot tell those names apart.
 */
package com.jallevan.bag;

import android.os.Environment;

/**
 * 该接口用来保存常用变量
 */
public interface ConstantValue {
	int THUMB_SIZE = 100;
	int FONT_SIZE_BIG = 0;
	int FONT_SIZE_NORMAL = 1;
	int FONT_SIZE_SMALL = 2;
	/**
	 * Equals FONT_SIZE_BIG (0), so the default is the first of the three codes, which run 0 to 2
	 * from big to small.
	 */
	int DEFAULT_FONT_SIZE = 0;
    /**
     * ip and port are plain strings, and DOMAIN_NAME below is a literal that does not use them, so
     * editing these two alone changes no endpoint.
     */
    String ip = "bag.example";
    String  port = "8080";
  String VERSION ="COMMON";
   String APP_ID ="your_wechat_app_id";
    /**
     * Each endpoint below that appends a path is built from this base; for example, LOGIN_URL is
     * DOMAIN_NAME followed by /login.mob. Changing the host here moves all of them at once, while
     * WECHAT_DOMAIN_NAME is a separate literal and must be changed on its own.
     */
    String DOMAIN_NAME = "http://bag.example/BagServer";
    String AWESOME_USER_CENTER_URL = DOMAIN_NAME+"/getUserInfoByExample.mob";
    String WECHAT_DOMAIN_NAME = "http://bag.example";
    String TEST_KNOWLEDGE_TITLE_URL = DOMAIN_NAME+"/duplicateTitleTestForKnowledge.mob";//知识题目重复测试
    String KNOWLEDGE_INFOR_URL = DOMAIN_NAME+"/getKPByUpdate.mob";//获取知识点详情(含附件)
    String SHARE_KNOWLEDGE_URL = DOMAIN_NAME+"/shareKnowledge.share";//分享知识点
    String GET_HEAD_ICON = DOMAIN_NAME+"/getAvatar4Login.mob";//获取头像和个人积分信息
    String GET_INTEGRAL_HISTORY_URL = DOMAIN_NAME+"/getIntegralHisList.mob";
    String COMPARE_CACHE_TIME = DOMAIN_NAME+"/isRefreshKp.mob";
    String VERIFY_QR_CODE_URL = DOMAIN_NAME+"/valifyQRCode.mob";//二维码账号验证
    String LOGIN_URL = DOMAIN_NAME+"/login.mob";//登录
    /**
     * Plain key strings such as AUTO_LOGIN and the two SP_NAME values are not endpoints, and their
     * exact text is what gets matched. SP_NAME_ACCOUNT keeps the spelling sp_acount, and
     * correcting it would point callers at a different name.
     */
    String AUTO_LOGIN = "autoLogin";
    String SP_NAME_NORMAL = "sp_bag";
    String SP_NAME_ACCOUNT = "sp_acount";
    /**
     * The path suffix differs between endpoints (.mob, .mup, .share, .updateIcon, .circle, .wc).
     * It is part of the address, so each one must be kept exactly as written.
     */
    String THEME_OR_HEADICON_CHANGE = DOMAIN_NAME+"/updateIcon.updateIcon";//单个字段信息更新
    String ADD_INTEGRAL = DOMAIN_NAME+"/addIntegral.mob";
    String GET_VERIFY_CODE_URL = DOMAIN_NAME+"/sentValifyCode.mob";//获取验证码
    String PERSONAL_ACTIVATE_URL = DOMAIN_NAME+"/activeTryoutUser.mup";//个人激活
    String NEW_COMPANY_ACTIVATE_URL = DOMAIN_NAME+"/activeUser.mup";//企业激活
    String SET_PASSWORD_URL = DOMAIN_NAME+"/initPassword.mob";//设置密码
    /**
     * Chinese user-facing text asking the user to confirm the phone number, because that number is
     * used for later login and password recovery; it contains no formatting placeholders.
     */
    String ACTIVATE_DIALOG_TEXT = "手机号码用于今后账号登录和找回密码，请确定您填写的手机号是否正确";

    String NIGHT_MODE = "nightMode";
    String WEB_ACTIVATE_UPLOAD_HEAD_ICON = DOMAIN_NAME+"/uploadimgalone.mup";
    String TOKEN_STR = "token";
    String KNOWLEDGE_STR = "knowledge";
    String KNOWLEDGE_DOWLOAD_DETAIL = DOMAIN_NAME+"/getDownloadKPInfo.mob";
    /**
     * KNOWLEDGE_LIST_BY_NODE_URL, KNOWLEDGE_LIST_BY_CATEGORY and KNOWLEDGE_LIST_URL all resolve to
     * the same getKnowledgeList.mob endpoint, so the address alone does not tell the node and
     * category cases apart.
     */
    String KNOWLEDGE_LIST_BY_NODE_URL = DOMAIN_NAME+"/getKnowledgeList.mob";//按知识点分页信息
    String KNOWLEDGE_LIST_BY_CATEGORY = DOMAIN_NAME+"/getKnowledgeList.mob";//按知识点分页信息
    String START_FROM_SETTINGS = "FROM_SETTINGS";
    String DOWNLOAD_RESOURCE_URL = DOMAIN_NAME+"/downloadResource.mob";//统计图片下载个数
    String READ_MICRO_NOTICE = DOMAIN_NAME+"/readNoticeDetail.mob";//标记文章已读
    String SETTING_CHECKUPDATE = DOMAIN_NAME+"/checkForUpdate.mob";//检查更新
    String GET_CONTACT_NUM = DOMAIN_NAME+"/getContactNumber.mob";//获取联系人人数
    String GET_ORG_LIST = DOMAIN_NAME+"/getOrgAndUnderUserInfo.mob";//获取组织名称
    String GET_ORG_TOTAL_NUM = DOMAIN_NAME+"/getOrgTotalUserNumber.mob";//获取所有用户数
    String GET_INTEGRAL_RULES_URL = DOMAIN_NAME+"/getIntegralRuleList.mob";
    String CARD_MANAGE_LIST_URL = DOMAIN_NAME+"/getAppComponetnList.mob";//卡片集列表（卡片管理）
    String CHANGE_PHONE_NUMBER_URL = DOMAIN_NAME+"/updatePhoneNumber.mob";//更换绑定手机
    String GET_VERIFYCODE_FOR_CHANGE = DOMAIN_NAME+"/sendSMSForChangeNumber.mob";//修改绑定手机（验证码）
    String VERIFY_PHONE_NUMBER = DOMAIN_NAME+"/validateSMSCode.mob";//短信验证
    String GETREVIEWLIST = DOMAIN_NAME+"/getPostListByCID.mob";
    String KNOWLEDGE_ALL_INFORMATION = DOMAIN_NAME+"/getDetailForAllKPInfo.mob";
    String PERSONAL_INFORMATION_URL = DOMAIN_NAME+"/getPersionalInfoByID.mob";
    String ROLE_URL = DOMAIN_NAME+"/getStudyObjectList.mob";//目标人群
    String FOCUS_FRIEND_URL = DOMAIN_NAME+"/focusUser.mob";//关注、取消关注
    String IMPROVE_CASE_ACTION = "improve_case";
    String AWESOME_CASE_ACTION = "awesome_case";
    String DEFAULT_WIKI_ACTION = "default_wiki_case";
    String BAIKE_CASE_ACTION = "baike_case";
    String BAIWEN_CASE_ACTION = "baiwen_case";
    String MICRO_COURSE_ACTION = "micro_course";
    /**
     * Some action values share a dotted prefix, while others, such as the *_CASE_ACTION values
     * above, are bare words. Matching compares the exact text, so sender and receiver should both
     * use the same constant.
     */
    String KP_DOWNLOAD_ACTION = "com.dorredex.bag.download";
    String UPLOAD_ACTION = "com.dorredex.bag.upload";
    String LOCAL_STUDY_ACTION = "com.dorredex.bag.download.study";//去往我的下载
    String DOWNLOAD_PROGRESS_ACTION = "com.dorredex.bag.download.progress";//监听下载进度
    String SHARE_UPLOAD_PROGRESS_ACTION = "com.dorredex.bag.upload.progress";//监听上传进度
    String STUDY_AWESOME_LIST = DOMAIN_NAME+"/studyExample.mob";
    String GETMAINAWESOMELIST = DOMAIN_NAME+"/totalExample.mob";//累计达人列表
    String TOTAL_INTEGRAL_AWESOME_LIST = DOMAIN_NAME+"/totalExampleWithMe.mob";//累计积分达人
    String SHARE_AWESOME_LIST = DOMAIN_NAME+"/shareExample.mob";
    String AWESOME_LEARN_SHARE_URL = DOMAIN_NAME+"/getExampleList.mob";//达人分享获取
    String AWESOME_USER_INFOR_URL = DOMAIN_NAME+"/getModelUserInfo.mob";//达人信息获取
	String FONT_SIZE = "fontSize";
	String DELETE_FROM_FAVORITES = DOMAIN_NAME+"/deleteMyCollected.mob";
	String ADD_TO_FRAVORITES = DOMAIN_NAME+"/collectKnowledge.mob";
	String SHARE_PASSD_LIST_URL = DOMAIN_NAME+"/getPassShareList.mob";//审核通过知识点
	String SHARE_EXAMINE_LIST_URL = DOMAIN_NAME+"/getExamineShareList.mob";//待审核知识点
	String START_WAITING_TASK_ACTION = "com.dorredex.bag.download.waiting";

    String PERSONAL_ACTIVATE_ACTION = "personal_user_activate";
    String COMPANY_ACTIVATE_ACTION = "company_user_activate";
    String AUTO_REFRESH = "autoRefresh";
    String AUTO_UPDATE = "autoupdate";
    String ADD_SCORE = DOMAIN_NAME+"/addIntegralSystem.mob";//积分增加
    String SHARED_ADDSCORE_ACTION = "com.dorredex.bag.shared.add";
    String TAKE_PHOTO = "action.take.photo";
    String TAKE_VIDEO = "action.take.video";
    String GET_PERSONAL_FULL_INFO = DOMAIN_NAME + "/personalInfo.mob";
    String SHAKE_KNOWLEDGE_URL = DOMAIN_NAME + "/shakeKnowledge.mob";//摇一摇

    String GET_KNOWLEDGE_AND_FLOWERSLIST_URL = DOMAIN_NAME + "/getKPListWithFlower.mob";//KP加载

    String LOAD_MORE_KP_LIST_URL = DOMAIN_NAME+"/kpListNoFlower.mob";//加载更多
    String KP_DETAIL_NEW_URL = DOMAIN_NAME+"/kpDetail4New.mob";//知识点详情
    /**
     * Unlike its neighbours, this endpoint sits under an extra /app/asyn/ path segment, as does
     * GAME_RESOURCE_URL further down.
     */
    String GET_CARD_CONTENT_URL = DOMAIN_NAME+"/app/asyn/getCommonDataOfSubscriptionForDisplayingOnMainActivity.mob";//获取卡片内容
    String MY_FAVORITE_ACTION = "my_favorite_action";
    String STUDY_CANLENDAR_ACTION = "study_canlendar_action";
    String MY_SUBJECT_ACTION = "my_subject_action";
    String MY_NOTICE_ACTION = "my_notice_action";

    String LOG_TAG_TITLEMANAGER = "TitleManager";
    String SELECT_ROLE_FROM_SETTING = "com.dorredex.bag.role";
    /**
     * A bare relative path with no storage root, unlike the cache paths further down, which are
     * prefixed with the external storage directory.
     */
    String APK_LOCAL_URL = "/bag/apk/";


    String DELETE_CREATED_KP = DOMAIN_NAME+"/delKPbyID.mob";
    String ADD_OR_DELETE_URL = DOMAIN_NAME+"/subscribeOrNot.mob";
    String CATEGORY_LIST_URL = DOMAIN_NAME+"/getCategoryList.mob";
    String KNOWLEDGE_LIST_URL = DOMAIN_NAME+"/getKnowledgeList.mob";
    String NODE_LIST_URL = DOMAIN_NAME+"/getNodeList.mob";
    String NODE_CHILD_LIST = DOMAIN_NAME+"/getNextNodeList.mob";
    String HOT_KNOWLEDGE_LIST_URL = DOMAIN_NAME+"/getHotKnowledgeList.mob";
    String COMMENT_URL = DOMAIN_NAME+"/posts.mob";//回复其他回复
    String SCAN_GROUP_URL = DOMAIN_NAME+"/getCircleInfoByQRCode.mob";//扫描二维码获取圈子信息
    String GROUP_LIST_URL = DOMAIN_NAME+"/classListByExample.mob";
    String KNOWLEDGE_COMMENT_ACTION = "com.dorredex.bag.knowledge.comment";
    String PERSONAL_COMMENT_ACTION = "com.dorredex.bag.personal.comment";
    String PERSONAL_POST_URL = DOMAIN_NAME+"/getMyPostList.mob";
    String KNOWLEDGE_COMMENTS_URL =DOMAIN_NAME+"/getPostList.mob";//获取点评列表
    String KNOWLEDGE_CONTENT_URL =DOMAIN_NAME+"/getKnowledgeDetailByID.mob";//获取知识内容详情
    String RELATED_KP_LIST_URL=DOMAIN_NAME+"/getRelateKPList.mob";
    String SCORE_LEVELS_URL =DOMAIN_NAME+"/getIntegralLevelList.mob";
    String ADD_TO_PLAN =  DOMAIN_NAME+"/addStudyPlan.mob";
    String ADD_SCORE_TO_EXAM_URL =  DOMAIN_NAME+"/addScore4Exam.mob";
    String PLANS_URL =  DOMAIN_NAME+"/getStudyPlanList.mob";
    String HONOR_INFORMATION_URL =  DOMAIN_NAME+"/userHonorInfo.mob";
    String FAVORITES_LIST =  DOMAIN_NAME+"/getMyCollectionList.mob";
    String KP_START_DOWNLOAD_SERVICE_ACTION = "com.dorredex.bag.download.service";
    String PUSH_MSG = "pushMsg";
    String PUSH_NOTICE_HISTORY = DOMAIN_NAME+"/getNoticeHisList.mob";
    String PUSH_HISTORY_ACTION = "com.dorredex.bag.push.history";
    /**
     * These int codes (2, 5, 6, 7) are not contiguous, and 2 also equals NET_WORK_LOWSPEED. A
     * single switch cannot list both as case labels, because Java rejects duplicate case values.
     */
    int NO_NETWORK = 2;
    int TIME_OUT_ERROR = 5;
    int NOTICE_DIALOG = 6;
    int SYSTEM_DIALOG = 7;
    String REFRESH_PUSH_NOTICE_ACTION = "refresh_pushHistory";
    String MICRO_NOTICE_URL = DOMAIN_NAME+"/getMicroNoticeList.mob";
    String EXITAPP_BROADCAST_ACTION = "ExitApp";
    String SEARCH_KEYWORD_URL = DOMAIN_NAME+"/getHotWordList.mob";//热词列表
    String DOWNLOAD_KPINFOR = DOMAIN_NAME+"/downloadKP4Exam.mob";
    String THEME_URL_BUNDLE_KEY = "themeurl";
    String READ_PUSH_HISTORY = DOMAIN_NAME+"/readPushHisDetail.mob";
    /**
     * The six title indexes run 0 to 5 without gaps. COMMON_TITLE_PERSONAL_CENTER_INDEX breaks the
     * naming pattern but still sits at 4, between FRIENDS and MYSUBJECT.
     */
    int COMMON_TITLE_INDEX_HOT = 0;
    int COMMON_TITLE_INDEX_LEARNING = 1;
    int COMMON_TITLE_INDEX_AWESOME = 2;
    int COMMON_TITLE_INDEX_FRIENDS = 3;
    int COMMON_TITLE_PERSONAL_CENTER_INDEX = 4;
    int COMMON_TITLE_INDEX_MYSUBJECT = 5;
    /**
     * Network state codes run 0 to 4, from disconnected through the speed levels. The separate
     * NETWORK_TYPE values 3 and 4 reuse the numbers of NET_WORK_FASTSPEED and NET_WORK_HIGHPEED,
     * so a value from one group cannot be told apart from the other by number.
     */
    int NET_WORK_DISCONNECTED = 0;
    int NET_WORK_WIFI = 1;
    int NET_WORK_LOWSPEED = 2;
    int NET_WORK_FASTSPEED = 3;
    int NET_WORK_HIGHPEED = 4;
    int NETWORK_TYPE_MOBILE = 3;
    int NETWORK_TYPE_WIFI = 4;
    int AUTO_LOGIN_FAILED = 1;
    String KNOWLEDGE_ID = "knowledgeId";
    String STUDY_HISTRY_URL = DOMAIN_NAME+"/getStudyHistoryByUserID.mob";
    String INFINITI_KP_URL = DOMAIN_NAME+"/getMapAndKP.mob";//无限级知识点地图
    String GETUSERBASEINFO = DOMAIN_NAME+"/getUserBaseInfo.mob";
    String SEARCH_BY_KEYWORD = DOMAIN_NAME+"/searchKnowledgeByHotWord.mob";
    String MOBILE_NET_WORK_VIDEO = "mobileNetWork";
    String UPDATE_INFORMATION = DOMAIN_NAME+"/updatePersionalInfo.mob";
    String UPDATE_INFORMATION_NEW = DOMAIN_NAME+"/updatePersionalInfoNew.mob";
    String EXIT_FROM_SERVER_URL = DOMAIN_NAME+"/cleanTokenInfo.mob";
    String COMMONT_KNOLEDGE = DOMAIN_NAME+"/commonKnowledge.mob";
    String UPLOAD_SUCCESS = "com.dorredex.bag.upload.success";
    /**
     * The File returned by Environment.getExternalStorageDirectory() becomes its path string
     * through the concatenation. The trailing slash lets a file name be appended directly, as in
     * IMG_CACHE_URL plus a name.
     */
    String IMG_CACHE_URL = Environment.getExternalStorageDirectory()+ "/bag/cache/img/";
    /**
     * Uses the dot-prefixed .download folder, while KP_IMG_CACHE_OLD_PATH keeps the undotted
     * download folder; both sit under the same bag directory, so they name two distinct locations.
     */
    String KP_IMG_CACHE = Environment.getExternalStorageDirectory()+"/bag/.download/";
    String KP_IMG_CACHE_OLD_PATH = Environment.getExternalStorageDirectory()+"/bag/download/";
    String IM_CIRCLE_QUIT = DOMAIN_NAME+"/quitCircle.mob";
    /**
     * Holds the same address as IM_CIRCLE_joinCircleByTwoDemisionCode, so either constant reaches
     * the same endpoint.
     */
    String JOIN_GROUP_BY_QR = DOMAIN_NAME+"/joinCircleByTwoDemisionCode.mob";
    String WX_SHARE = DOMAIN_NAME+"/getWeChatShareLink.wc";
    String SETTING_FEEDBACK = DOMAIN_NAME+"/addSuggestion.mob";
    String CACHE_FILE_DIR = "file";
   //以下的是IM需要的链接
    String IM_USER_INFORMATION = DOMAIN_NAME+"/getUserInfoByChat.mob";
    String IM_GROUP_COUNT = DOMAIN_NAME+"/getCircleNumber.mob";
    String IM_CIRCLE_GET_GROUP_ICON = DOMAIN_NAME+"/getCircleIconByID.mob";
    String IM_INTERFACE_GET_CONTACTS = DOMAIN_NAME+"/getContactList.mob";
    String IM_CIRCLE_GET_GROUP_INFO = DOMAIN_NAME+"/getCircleDetail.mob";
    String IM_INTERFACE_GET_CIRLE_LIST = DOMAIN_NAME+"/getCircleList.mob";
    /**
     * IM_INTERFACE_CREATE_CIRLE and IM_INTERFACE_MODIFY_CIRLE share circleService.circle, so the
     * address alone does not distinguish create from modify.
     */
    String IM_INTERFACE_CREATE_CIRLE = DOMAIN_NAME+"/circleService.circle";
    String IM_INTERFACE_REMOVE_FRIEND = DOMAIN_NAME+"/removeContact.mob";
    String IM_INTERFACE_MODIFY_CIRLE = DOMAIN_NAME+"/circleService.circle";
    String IM_INTERFACE_REMOVE_CIRLE = DOMAIN_NAME+"/removeCircle.mob";
    String IM_INTERFACE_REMOVE_CIRLE_NEW = DOMAIN_NAME+"/removeCircleNew.mob";
    String IM_CIRCLE_joinCircleByTwoDemisionCode = DOMAIN_NAME+"/joinCircleByTwoDemisionCode.mob";
    String IM_GETUSERNAME_ICON = DOMAIN_NAME+"/getUserNameAndHeadIconByID.mob";
    String NEW_CREATE_KP = DOMAIN_NAME+"/shareKnowledgeMoreParam.mob";

    String SUBJECT_LIST = DOMAIN_NAME + "/getSubjectList.mob";//主题列表
    String SUBJECT_DETAIL = DOMAIN_NAME + "/getSubjectDetail.mob";//主题详情
    String SUBJECT_DETAIL_FROM_2CODE = DOMAIN_NAME + "/getSubjectByTwoDimensionCode.mob";//主题扫一扫
    String SUBJECT_DETAIL_FOCUS = DOMAIN_NAME + "/keepSubject.mob";//主题收藏

    String GET_APP_LIST_URL = DOMAIN_NAME+"/getAuthAppComponent.mob";
    
    String GAME_RECORDHASPLAYGAME = DOMAIN_NAME+"/recordHasPlayGame.mob";  //游戏播放记录
    
    String GET_GAME_RESOURCE = DOMAIN_NAME+"/getGmaeList.mob";  //获取游戏资源
    /**
     * GET_GAME_RESOURCE and GAME_RESOURCE_URL are different paths, so the two constants are not
     * interchangeable even though they sound alike.
     */
    String GAME_RESOURCE_URL = DOMAIN_NAME+"/app/asyn/game/get_day_game.mob";  //获取游戏资源
    
    String CONTROL_CARD_URL = DOMAIN_NAME+"/getControlCardMain.mob";//卡片集字段
    
    String GET_KP_LIST_BY_NODE_AND_CATEGORY = DOMAIN_NAME+"/getKPListByNode.mob"; // 获取指定知识点的图谱

    String GET_UPLOAD_HISTORY_URL = DOMAIN_NAME + "/getKgListByUpload.mob"; //上传知识点历史

    /**
     * The F suffix is required: a plain 0.618 is a double literal and would not compile when
     * assigned to a float field.
     */
    float GOLDENRATIO = 0.618F;
    String GET_FOCUS_LISET_URL = DOMAIN_NAME+"/focusListFHonor.mob";
    String LAST_NOTICE_FOR_HONOR = DOMAIN_NAME+"/getNoticeLast4Honor.mob";
    String PERSONAL_QRCODE_ACTIVATE_ACTON = "com.dorredex.bag.qrcode";
    String POST_STATU_URL = DOMAIN_NAME+"/getPostStatus.mob";
    String RECHARGE_HISTORY_LIST_URL = DOMAIN_NAME+"/getESList.mob";
    String SCORE_RULE_ACTION = "com.dorredex.bag.score_rule";
    String SETTING_CHANGEPASSWORD_URL = DOMAIN_NAME+"/updatePWD.mob";
    String SHAKE = "shake";
    /**
     * Bare-word values such as SHAKE and STUDY_HISTORY_ACTION keep their spelling as written,
     * including study_hirysto_action, so code matching them should use these constants rather than
     * retyped text.
     */
    String STUDY_HISTORY_ACTION = "study_hirysto_action";

}

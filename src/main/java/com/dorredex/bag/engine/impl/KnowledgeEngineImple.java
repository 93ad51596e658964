/*
 * Wraps the server's knowledge, study-plan, favourites, history, comment and review endpoints.
 * Each public method fills a parameter map, posts it with HttpUtil.post and inspects the reply
 * string, then parses it with fastjson, returns it raw, or calls itself again. A network failure
 * (a null, empty or "TIMEOUTERROR" reply) repeats the same request, while a "-2" reply first gets
 * a new token through the inherited relogin and then repeats. Every method draws on one retry
 * budget, relogincount, which a success resets to 5. Several methods keep their last result in
 * instance fields, and that field is what a recursive retry hands back to its caller.
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.bean.Category;
import com.dorredex.bag.bean.Comments;
import com.dorredex.bag.bean.KnowledgeContent;
import com.dorredex.bag.bean.KnowledgeDefault;
import com.dorredex.bag.bean.KnowledgeParam;
import com.dorredex.bag.bean.KnowledgePoint;
import com.dorredex.bag.bean.ReviewItem;
import com.dorredex.bag.engine.dao.KnowledgeEngine;
import com.dorredex.bag.util.DeviceUtil;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.LogUtils;
import com.dorredex.bag.util.PreferenceStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 知识章接口
 *
 */
public class KnowledgeEngineImple extends ReLoginImpl  implements KnowledgeEngine{

    /**
     * Last list parsed by getKnowledgePoints, getFavoritesList or getHistoryList. All three write
     * and return this one field, so a failed call returns whatever list any of them parsed
     * earlier, or null if none has.
     */
    private ArrayList<KnowledgePoint> knowledgePoints;
    /**
     * Last detail parsed by getKnowleddgeDetail. A nested retry sets it and the outer call returns
     * it, because the nested call's return value is not used.
     */
    private KnowledgeContent knowledgeContent;
    /**
     * Last object parsed by getAllKpInformation, returned unchanged when a reply cannot be parsed.
     */
    private KnowledgePoint knowledgePoint;
    // 评论列表
    private ArrayList<Comments> commentsList;
    //评论返回
    private int commontResult = 0;
    //添加收藏知识点返回
    private int addResult = 0;
    //删除收藏知识点返回
    private int deleteResult = 0;


    /**
     * Retry budget shared by every method of the instance. Each retry checks that it is not
     * negative and then decrements it, so from 5 a run of failures allows six repeated requests
     * (passes at 5, 4, 3, 2, 1 and 0, then -1 stops), seven posts in all. It stays at -1 until
     * some call succeeds and resets it, so until then each method makes one attempt.
     */
    private int relogincount = 5;

    public KnowledgeEngineImple(){
        super();
    }

    /**
     * Ignores spUtil and returns the token produced by the inherited relogin(); callers pass that
     * token into the repeated request.
     */
    @Override
    public String reLogin(PreferenceStore spUtil) {
        return super.relogin();
    }

    /**
     * 获取知识点列表
     * @param spUtil
     * @param token 凭证
     * @param kpParam 知识点列表接口用到的参数，结构详情请见参数实体KnowledgeParam
     * @return 知识点列表
     */
    @Override
    public ArrayList<KnowledgePoint> getKnowledgePoints(PreferenceStore spUtil, String token, KnowledgeParam kpParam) {
        HashMap<String, String> params = new HashMap<String, String>();
        // A zero user ID, page number or study object ID skips the request and returns the shared
        // list as it stands, which may be null or a list from an earlier call.
        if (kpParam.getUserID() == 0 || kpParam.getPageNumber() == 0 || kpParam.getStudyObjectID() == 0)
            return knowledgePoints;
        // The whole KnowledgeParam is serialised to one JSON string and sent as the single form
        // field "paramKP", next to the token.
        String paramKP = JSON.toJSONString(kpParam);
        //参数光提交到后台吧
        params.put("token", token);
        params.put("paramKP", paramKP);
        String result = HttpUtil.post("http://app.example/BagServer/getKnowledgeList.mob", params);
        // The raw reply is logged before any check, so failed replies also appear in the log.
        LogUtils.log("getKnowledgePoints", result);
        // "{}" counts as a failed reply here, like a timeout, so an empty object is requested
        // again rather than parsed.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("{}")) {
            if (relogincount < 0) {
                return knowledgePoints;
            } else {
                relogincount--;
                // The nested call stores any parsed list in knowledgePoints. Its return value is
                // dropped, and the outer call returns that field at the end.
                getKnowledgePoints(spUtil, token, kpParam);
            }

        } else {
            // A reply starting with "[{" is taken as a JSON array of objects. The exact
            // two-character reply "[{" fails the length test and leaves the field unchanged.
            if (result.substring(0, 2).equals("[{")) {
                if (result.length() > 2) {
                    knowledgePoints = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {
                    });
                    // A parsed list restores the shared budget to 5, which gives the next failing
                    // call of any method its full retries.
                    relogincount = 5;
                }
            } else if (result.substring(0, 2).intern().equals("-2".intern())) {
                if (relogincount < 0) {
                    return knowledgePoints;
                } else {
                    relogincount--;
                    String TOKEN = reLogin(spUtil);
                    getKnowledgePoints(spUtil, TOKEN, kpParam);
                }
            }
        }
        return knowledgePoints;
    }

    /**
     * 获取知识点详情的方法
     * @param spUtil
     * @param token 用户凭证
     * @param kpId 知识点id
     * @param readFlag 阅读标记
     * @return 知识点内容
     */
    @Override
    public KnowledgeContent getKnowleddgeDetail(PreferenceStore spUtil, String token, int kpId, int readFlag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        params.put("readFlag", String.valueOf(readFlag));
        String result = HttpUtil.post("http://app.example/BagServer/getKnowledgeDetailByID.mob", params);
        // "[]" is a failure here and is retried, because a detail is expected as an object.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("[]")) {
            if (relogincount < 0) {
                return knowledgeContent;
            } else {
                relogincount--;
                getKnowleddgeDetail(spUtil, token, kpId, readFlag);
            }
        } else {
            // Only replies starting with "{" and longer than two characters are parsed, so "{}"
            // leaves knowledgeContent as it was.
            if (result.substring(0, 1).equals("{")) {
                if (result.length() > 2) {
                    knowledgeContent = JSON.parseObject(result, KnowledgeContent.class);
                    relogincount = 5;
                }
            } else if (result.substring(0, 2).intern().equals("-2".intern())) {
                if (relogincount < 0) {
                    return knowledgeContent;
                } else {
                    relogincount--;
                    String TOKEN = reLogin(spUtil);
                    getKnowleddgeDetail(spUtil, TOKEN, kpId, readFlag);
                }
            }
        }
        return knowledgeContent;
    }

    /**
     * 获取默认的知识章列表
     * @param pageNum 获取的页数
     * @param order 排序方式
     * @param nodeID 知识点主题id
     * @param screenWinth 屏幕的宽度
     * @return 知识点列表
     */
    @Override
    public KnowledgeDefault getKnowledgeDefault(int pageNum, int order, int nodeID,int screenWinth) throws IOException {
    	// This method reads the token from spAccount instead of taking one, and starts from a
    	// local null. A failed call therefore returns null rather than an earlier result.
    	KnowledgeDefault _knowledges = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("pageNumber", String.valueOf(pageNum));
        params.put("order", String.valueOf(order));
        params.put("nodeID", String.valueOf(nodeID));
        // The screen width is passed through DeviceUtil.matchStandardWidth, and the value it
        // returns is sent as adapterSize.
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWinth)));
        String result = HttpUtil.post("http://app.example/BagServer/getKPListWithFlower.mob", params);
        boolean isError = isRequestError(result);
        // On "-2" with budget left, the login is renewed and the counter decremented, but no
        // second request is made here. The call returns null, and the caller must ask again to use
        // the new token.
        if ("-2".equals(result) && relogincount >= 0) {
            relogin();
            relogincount--;
        } else if(!isError){
        	_knowledges = JSON.parseObject(result, KnowledgeDefault.class);
            // 请求成功则恢复计数器
            relogincount = 5;
            // 返回不为空则缓存内容
            if (_knowledges != null) {
                // The cache key joins node and page with no separator, so nodeID 12 and pageNum 3
                // give "knowlesgePage123". getKpListNoFlower writes under the same key pattern, so
                // for equal node and page the two methods share one cache entry.
                cache(result, "knowlesgePage" + nodeID + pageNum);
            }
        } 
        return _knowledges;
    }

    /**
     * 获取学习计划列表
     * @param spUtil 参数上传
     * @param token 凭证
     * @param beforeDate 开始日期
     * @param afterDate 结束日期
     * @param flag 标记
     * @return 学习计划列表
     */
    @Override
    public String getPlans(PreferenceStore spUtil, String token, String beforeDate, String afterDate, int flag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // Empty or null dates are left out of the request. "".equals(null) is false, so a null
        // date still reaches the null test and is skipped.
        if (!("".equals(beforeDate) || beforeDate == null)) {
            params.put("beforeDate", beforeDate);
        }
        if (!("".equals(afterDate) || afterDate == null)) {
            params.put("afterDate", afterDate);
        }
        params.put("flag", String.valueOf(flag));
        String result = HttpUtil.post("http://app.example/BagServer/getStudyPlanList.mob", params);
        // Network failures repeat the request and return the nested result directly, instead of
        // going through a field.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return null;
            } else {
                relogincount--;
                return getPlans(spUtil, token, beforeDate, afterDate, flag);
            }
        } else {
            // An empty object or array ends the call with null at once, without a retry.
            if ("{}".equals(result) || "[]".equals(result)) {
                return null;
            } else if (result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return null;
                } else {
                    relogincount--;
                    // The repeated request uses the token returned by reLogin and sends
                    // beforeDate, afterDate and flag again unchanged.
                    return getPlans(spUtil, reLogin(spUtil), beforeDate, afterDate, flag);
                }
            } else {
                // Any other reply is handed back as the raw string, unparsed, and resets the
                // budget.
                relogincount = 5;
                return result;
            }
        }
    }

    /**
     * 添加学习计划
     * @param spUtil
     * @param token 用户的凭证
     * @param kpid 知识点的id
     * @param title 章的名称
     * @param planTime 计划学习的时间
     * @return 添加结果
     */
    @Override
    public int add2Plans(PreferenceStore spUtil, String token, String title, int kpid, String planTime) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpid));
        params.put("title", title);
        params.put("planTime", planTime);
        String result = HttpUtil.post("http://app.example/BagServer/addStudyPlan.mob", params);
        // addResult is shared with add2Favorites, so a failed call may return a value set by
        // either method.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return addResult;
            } else {
                relogincount--;
                add2Plans(spUtil, token, title, kpid, planTime);
            }
        } else {
            // A one-character reply that is not "-" is a plain result code: "1" becomes 1 and
            // resets the budget. "-1" is stored as -1 without a reset. A longer reply matching
            // neither prefix, such as "10", leaves addResult unchanged.
            if (result.length() < 2 && !result.subSequence(0, 1).equals("-")) {
                addResult = Integer.valueOf(result);
                relogincount = 5;
            } else if (result.length() > 1 && result.subSequence(0, 2).equals("-1")) {
                addResult = Integer.valueOf(result);
            } else if (result.length() > 1 && result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return addResult;
                } else {
                    relogincount--;
                    add2Plans(spUtil, reLogin(spUtil), title, kpid, planTime);
                }
            }
        }
        return addResult;
    }

    /**
     * 点赞知识点
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @param flag 点赞标记
     * @return 服务器返回的结果
     */
    @Override
    public int commontKnowledge(PreferenceStore spUtil, String token, int kpId, int flag) {
        // commontResult is shared with knowledgePost, so the value returned after a failure may
        // come from either method.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        params.put("flag", String.valueOf(flag));
        try {
            String result = HttpUtil.post("http://app.example/BagServer/commonKnowledge.mob", params);
            // A timeout is retried with the same token. A null or empty reply falls into the next
            // branch and ends without a retry or any change to commontResult.
            if ("TIMEOUTERROR".equals(result)) {
                if (relogincount < 0) {
                    return commontResult;
                } else {
                    relogincount--;
                    commontKnowledge(spUtil, token, kpId, flag);
                }
            } else if (result == null || "".equals(result) || "-2".equals(result)) {
                if ("-2".equals(result)) {
                    if (relogincount < 0) {
                        return commontResult;
                    } else {
                        relogincount--;
                        commontKnowledge(spUtil, reLogin(spUtil), kpId, flag);
                    }
                }
            } else {
                // Any other reply is parsed as an integer. A non-numeric reply raises
                // NumberFormatException, which the handler below prints, and the previous
                // commontResult is returned.
                commontResult = Integer.valueOf(result);
                relogincount = 5;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            if (e1 != null) {
                e1.printStackTrace();
            }
        }

        return commontResult;
    }

    /**
     * 收藏知识点
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @return 收藏结果
     */
    @Override
    public int add2Favorites(PreferenceStore spUtil, String token, int kpId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        String result = HttpUtil.post("http://app.example/BagServer/collectKnowledge.mob", params);
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return addResult;
            } else {
                relogincount--;
                add2Favorites(spUtil, token, kpId);
            }
        } else {
            // Any reply shorter than two characters is parsed as the result code; for example "1"
            // gives 1 and resets the budget.
            if (result.length() < 2) {
                addResult = Integer.valueOf(result);
                relogincount = 5;
            } else if (result.length() >= 2 && result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return addResult;
                } else {
                    relogincount--;
                    add2Favorites(spUtil, reLogin(spUtil), kpId);
                }
            } else if (result.length() >= 2 && result.subSequence(0, 2).equals("-1")) {
                addResult = Integer.valueOf(result);
            }
        }
        return addResult;
    }

    /**
     * 获取我的收藏里面的知识点内容的列表
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param screenWidth 屏幕的宽度
     * @return 我的收藏里面的知识点内容
     */
    @Override
    public ArrayList<KnowledgePoint> getFavoritesList(PreferenceStore spUtil, String token, int screenWidth) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // The screen width is mapped through matchStandardWidth before it is sent, as in the other
        // list requests.
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
        String result = HttpUtil.post("http://app.example/BagServer/getMyCollectionList.mob", params);
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return knowledgePoints;
            } else {
                relogincount--;
                getFavoritesList(spUtil, token, screenWidth);
            }
        } else {
            // Unlike getHistoryList, an empty array is a valid answer here. It replaces the shared
            // list with a new empty one and does not reset the counter.
            if ("[]".equals(result)) {
                knowledgePoints = new ArrayList<KnowledgePoint>();
            } else if (result.substring(0, 2).equals("[{")) {
                if (result.length() > 2) {
                    knowledgePoints = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {
                    });
                    relogincount = 5;
                }
            } else if (result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return knowledgePoints;
                } else {
                    relogincount--;
                    getFavoritesList(spUtil, reLogin(spUtil), screenWidth);
                }
            }
        }
        return knowledgePoints;
    }

    /**
     * 删除收藏或者收藏
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param ids 知识点的id
     * @param flag 操作标记
     * @return 操作结果
     */
    @Override
    public int deleteFromFavorites(PreferenceStore spUtil, String token, String ids, int flag) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        // ids is sent as given under "kpIDS"; its format is set by the caller.
        params.put("kpIDS", ids);
        params.put("flag", String.valueOf(flag));
        String result = HttpUtil.post("http://app.example/BagServer/deleteMyCollected.mob", params);
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return deleteResult;
            } else {
                relogincount--;
                deleteFromFavorites(spUtil, token, ids, flag);
            }
        } else {
            // A reply starting with "-" other than "-1" is an error code. Only "-2" leads to
            // re-login, and other codes leave deleteResult unchanged. Everything else, "-1"
            // included, is parsed as an integer and resets the budget: "-1" gives -1 and "2" gives
            // 2.
            if (result.subSequence(0, 1).equals("-") && (!result.subSequence(0, 2).equals("-1"))) {
                if (result.length() > 1 && result.subSequence(0, 2).equals("-2")) {
                    if (relogincount < 0) {
                        return deleteResult;
                    } else {
                        relogincount--;
                        deleteFromFavorites(spUtil, reLogin(spUtil), ids, flag);
                    }
                }
            } else {
                deleteResult = Integer.valueOf(result);
                relogincount = 5;
            }
        }
        return deleteResult;
    }

    /**
     * 获取历史记录里面的知识点内容列表
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param pageNumber 获取的页数
     * @param screenWidth 屏幕的宽度
     * @return 历史记录里面的知识点内容
     */
    @Override
    public ArrayList<KnowledgePoint> getHistoryList(PreferenceStore spUtil, String token, int pageNumber, int screenWidth) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWidth)));
        String result = HttpUtil.post("http://app.example/BagServer/getStudyHistoryByUserID.mob", params);
        // An empty array is treated as a failure and repeated. A page with no entries therefore
        // ends when the budget runs out, returning the shared list as last set, possibly by
        // another method.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("[]")) {
            if (relogincount < 0) {
                return knowledgePoints;
            } else {
                relogincount--;
                getHistoryList(spUtil, token, pageNumber, screenWidth);
            }
        } else {
            if (result.substring(0, 2).equals("[{")) {
                if (result.length() > 2) {
                    knowledgePoints = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {
                    });
                    relogincount = 5;
                }
            } else if (result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return knowledgePoints;
                } else {
                    relogincount--;
                    getHistoryList(spUtil, reLogin(spUtil), pageNumber, screenWidth);
                }
            }
        }
        return knowledgePoints;
    }

    /**
     * 获取知识点的全部信息
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @return 知识点
     */
    @Override
    public KnowledgePoint getAllKpInformation(PreferenceStore spUtil, String token, int kpId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        String result = HttpUtil.post("http://app.example/BagServer/getDetailForAllKPInfo.mob", params);
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return knowledgePoint;
            } else {
                relogincount--;
                try {
                    // A 500 ms pause comes before each network retry here. An interrupt is
                    // printed, and the retry still happens.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                getAllKpInformation(spUtil, token, kpId);
            }
        } else {
            if (result.substring(0, 1).equals("{")) {
                if (result.length() > 2) {
                    knowledgePoint = JSON.parseObject(result, KnowledgePoint.class);
                    relogincount = 5;
                }
            } else if (result.length() >= 2 && result.substring(0, 2).intern().equals("-2".intern())) {
                if (relogincount < 0) {
                    return knowledgePoint;
                } else {
                    relogincount--;
                    String _token = reLogin(spUtil);
                    getAllKpInformation(spUtil, _token, kpId);
                }
            }
        }
        return knowledgePoint;
    }

    /**
     * 获取知识点评论列表
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @param pageNumber 获取的页数
     * @return 知识点评论列表
     */
    @Override
    public ArrayList<Comments> getKnowledgePosts(PreferenceStore spUtil, String token, int kpId, int pageNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        params.put("pageNumber", String.valueOf(pageNumber));
        String result = HttpUtil.post("http://app.example/BagServer/getPostList.mob", params);
        // "OTHERERROR" and "[]" are retried as well, after a 200 ms pause. Once the budget is
        // spent the method returns null, so an empty page also ends as null.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("OTHERERROR") || "[]".equals(result)) {
            if (relogincount < 0) {
                return null;
            } else {
                relogincount--;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return getKnowledgePosts(spUtil, token, kpId, pageNumber);
            }
        } else if (result.length() > 2 && result.substring(0, 2).equals("[{")) {
            commentsList = JSON.parseObject(result, new TypeReference<ArrayList<Comments>>() {
            });
            relogincount = 5;
            return commentsList;
        } else {
            // A reply that is not a failure, not an array of objects and not "-2" returns null.
            if (result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return null;
                } else {
                    relogincount--;
                    return getKnowledgePosts(spUtil, reLogin(spUtil), kpId, pageNumber);
                }
            }
        }
        return null;
    }

    /**
     * 添加评论
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @param content 评论内容
     * @return 评论结果
     */
    @Override
    public int knowledgePost(PreferenceStore spUtil, String token, int kpId, String content) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        params.put("content", content);
        String result = HttpUtil.post("http://app.example/BagServer/posts.mob", params);
        // Uses the same wait-and-retry scheme as getKnowledgePosts, but drops the nested call's
        // return value; commontResult carries its outcome.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("OTHERERROR")) {
            if (relogincount < 0) {
                return commontResult;
            } else {
                relogincount--;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                knowledgePost(spUtil, token, kpId, content);
            }
        } else {
            // Result codes follow add2Plans: a single character other than "-" is parsed ("1"
            // gives 1), and "-1" is stored without a budget reset.
            if (result.length() < 2 && !result.subSequence(0, 1).equals("-")) {
                commontResult = Integer.valueOf(result);
                relogincount = 5;
            } else if (result.length() > 1 && result.subSequence(0, 2).equals("-1")) {
                commontResult = Integer.valueOf(result);
            } else if (result.length() > 1 && result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return commontResult;
                } else {
                    relogincount--;
                    knowledgePost(spUtil, reLogin(spUtil), kpId, content);
                }
            }
        }
        return commontResult;
    }

    /**
     * 获取相关知识点列表
     * @param kpId 知识点的id
     * @param studyObjectID 学习对象id
     * @return 相关知识点列表
     *
     */
    @Override
    public ArrayList<KnowledgePoint> getRelatedList(int kpId,int studyObjectID) throws IOException {
        ArrayList<KnowledgePoint> _knowledges = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("kpID", String.valueOf(kpId));
        params.put("studyObjectID", String.valueOf(studyObjectID));
        String result = HttpUtil.post("http://app.example/BagServer/getRelateKPList.mob", params);
        // isRequestError is evaluated first, but "-2" is matched directly. Once the budget is
        // negative, a "-2" reply falls through to the second branch and is handled by that check.
        boolean isError = isRequestError(result);
        // The budget is decremented before relogin here, and the list from the recursive call is
        // returned directly.
        if ("-2".equals(result) && relogincount >= 0) {
            relogincount--;
            relogin();
            _knowledges = getRelatedList(kpId,studyObjectID);
        } else if(!isError){
        	_knowledges = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {});
            // 请求成功则恢复计数器
            relogincount = 5;
            // 返回不为空则缓存内容
            if (_knowledges != null) {
                // The key uses kpId alone, so 42 gives "relatedList42"; studyObjectID is not part
                // of it.
                cache(result, "relatedList" + kpId);
            }
        }
        return _knowledges;
    }

    /**
     * 获取考试用的知识点下载信息
     * @param kpId 知识点的id
     * @param adapterSize 手机截屏宽度
     * @return 下载信息
     *
     */
    @Override
    public String getKpDownloadInfor(int kpId, int adapterSize) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("kpID", String.valueOf(kpId));
        params.put("adapterSize", String.valueOf(adapterSize));
        String result = HttpUtil.post("http://app.example/BagServer/downloadKP4Exam.mob", params);
        // There is no retry. Any reply that isRequestError flags becomes null; any other reply is
        // returned raw.
        if (isRequestError(result)) {
            result = null;
        }
        return result;
    }

    /**
     * 获取下载知识点信息
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param kpId 知识点的id
     * @return 下载知识点信息
     *
     */
    @Override
    public String getKnowledgeForDownload(PreferenceStore spUtil, String token, int kpId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("kpID", String.valueOf(kpId));
        String result = HttpUtil.post("http://app.example/BagServer/getDownloadKPInfo.mob", params);
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result)) {
            if (relogincount < 0) {
                return null;
            } else {
                relogincount--;
                return getKnowledgeForDownload(spUtil, token, kpId);
            }

        } else {
            // Only an object reply longer than two characters is returned. Any other reply that is
            // not "-2" ends as null.
            if (result.substring(0, 1).equals("{")) {
                if (result.length() > 2) {
                    relogincount = 5;
                    return result;
                }
            } else if (result.substring(0, 2).intern().equals("-2".intern())) {
                if (relogincount < 0) {
                    return null;
                } else {
                    relogincount--;
                    String TOKEN = reLogin(spUtil);
                    return getKnowledgeForDownload(spUtil, TOKEN, kpId);
                }
            }
        }
        return null;
    }

    /**
     * 获取个人评论列表
     * @param spUtil 上传到后台需要的参数
     * @param token 用户的凭证
     * @param pageNumber 获取的页数
     * @return 个人评论列表
     */
    @Override
    public ArrayList<Comments> getPersonalPosts(PreferenceStore spUtil, String token, int pageNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("pageNumber", String.valueOf(pageNumber));
        String result = HttpUtil.post("http://app.example/BagServer/getMyPostList.mob", params);
        // Same handling as getKnowledgePosts, including the 200 ms pause and the shared
        // commentsList, for the user's own post list.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("OTHERERROR") || "[]".equals(result)) {
            if (relogincount < 0) {
                return null;
            } else {
                relogincount--;
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return getPersonalPosts(spUtil, token, pageNumber);
            }
        } else if (result.length() > 2 && result.substring(0, 2).equals("[{")) {
            commentsList = JSON.parseObject(result, new TypeReference<ArrayList<Comments>>() {
            });
            relogincount = 5;
            return commentsList;
        } else {
            if (result.subSequence(0, 2).equals("-2")) {
                if (relogincount < 0) {
                    return null;
                } else {
                    relogincount--;
                    return getPersonalPosts(spUtil, reLogin(spUtil), pageNumber);
                }
            }
        }
        return null;
    }

    /**
     * 获取复习题列表
     * @param pageNumber 获取的页数
     * @param screenWinth 屏幕的宽度
     * @return 复习题列表
     */
    @Override
    public ArrayList<ReviewItem> getReviewList(int pageNumber,int screenWinth) throws IOException {
    	ArrayList<ReviewItem> _knowledges = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWinth)));
        String result = HttpUtil.post("http://app.example/BagServer/getPostListByCID.mob", params);
        boolean isError = isRequestError(result);
        if ("-2".equals(result) && relogincount >= 0) {
            relogincount--;
            relogin();
            _knowledges = getReviewList(pageNumber,screenWinth);
        } else if(!isError){
        	// The reply is parsed into ReviewItem entries and cached per page; page 2 is stored
        	// under "reviewpage2".
        	_knowledges = JSON.parseObject(result, new TypeReference<ArrayList<ReviewItem>>() {});
            // 请求成功则恢复计数器
        	relogincount = 5;
            // 返回不为空则缓存内容
            if (_knowledges != null) {
                cache(result, "reviewpage" + pageNumber);
            }
        }
        return _knowledges;
    }

    /**
     * 获取考试激励列表
     * @param kpId 知识点的id
     * @param examId 试题id
     * @param pageNumber 获取的页数
     * @return 考试激励列表
     */
    @Override
    public String getRechargeList(int kpId, int examId, int pageNumber) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The token comes from BagApplication.getSPAccount() rather than the inherited spAccount.
        // The reply is returned raw, or null, with no retry.
        params.put("token", BagApplication.getSPAccount().getToken());
        params.put("kpID", String.valueOf(kpId));
        params.put("examID", String.valueOf(examId));
        params.put("pageNumber", String.valueOf(pageNumber));
        String result = HttpUtil.post("http://app.example/BagServer/getESList.mob", params);
        if (isRequestError(result)) {
            result = null;
        }
        return result;
    }

    /**
     * 获取知识体系列表
     */
    @Override
    public ArrayList<Branch> getNodeList() {

    	ArrayList<Branch> branchdata = null;
        HashMap<String, String> params = new HashMap<String, String>();
        // Both stores come from BagApplication. The account store supplies the token, and the
        // other store's role code is sent as studyObjectID and also forms the cache key: role code
        // 7 gives "getNodeList_7".
        PreferenceStore spUtil = BagApplication.getSPAccount();
        PreferenceStore spNormal = BagApplication.getSPNormal();
        params.put("token", spUtil.getToken());
        params.put("studyObjectID", String.valueOf(spNormal.getRoleCode()));
        String result = HttpUtil.post("http://app.example/BagServer/getNodeList.mob", params);

        if (result != null && !"".equals(result) && !"TIMEOUTERROR".equals(result) && !result.equals("[]")) {
            if (result.substring(0, 2).equals("[{")) {
                if (result.length() > 2) {
                    branchdata = JSON.parseObject(result, new TypeReference<ArrayList<Branch>>() {
                    });
                    relogincount = 5;
                    // 解析出内容则缓存
                    if (branchdata != null) {
                        // A failure while caching is swallowed, so the parsed list is still
                        // returned.
                        try {
                        	cache(result, "getNodeList_" + spNormal.getRoleCode());
                        } catch (Exception e) {

                        }
                    }
                }
            } else if (result.substring(0, 2).intern().equals("-2".intern())) {
                if (relogincount < 0) {
                    return branchdata;
                } else {
                    relogincount--;
                    // After re-login the repeated request reads the token from the account store
                    // again rather than receiving it as an argument.
                    relogin();
                    branchdata = getNodeList();
                }
            }
        } else {
            // Null, empty, timeout and "[]" replies all arrive here and repeat the request while
            // the budget lasts. The result of the recursion is kept and returned.
            if (relogincount < 0) {
                return branchdata;
            } else {
                relogincount--;
                branchdata = getNodeList();
            }
        }
        return branchdata;
    }

    /**
     * 获取知识点章列表
     */
    @Override
    public ArrayList<KnowledgePoint> getKpListByNodeAndCategory(int pageNumber,int nodeID,int categoryID, int screenWinth) throws IOException {
    	ArrayList<KnowledgePoint> _knowledges = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("pageNumber", String.valueOf(pageNumber));
        params.put("nodeID", String.valueOf(nodeID));
        params.put("categoryID", String.valueOf(categoryID));
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWinth)));
        String result = HttpUtil.post("http://app.example/BagServer/getKPListByNode.mob", params);
        boolean isError = isRequestError(result);
        if ("-2".equals(result) && relogincount >= 0) {
            relogincount--;
            relogin();
            _knowledges = getKpListByNodeAndCategory(pageNumber,nodeID,categoryID,screenWinth);
        } else if (!isError) {
        	// The reply is parsed as a list of KnowledgePoint, and success restores the shared
        	// budget.
        	_knowledges = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {});
            // 请求成功则恢复计数器
        	relogincount = 5;
            // 返回不为空则缓存内容
            if (_knowledges != null) {
                // Node, category and page are joined with no separator, so 1, 2 and 3 give
                // "categoryKpPage123".
                cache(result, "categoryKpPage"+nodeID + categoryID + pageNumber);
            }
        } 
        return _knowledges;
    }

    /**
     * 获取知识点分类列表
     * @return 知识点分类列表
     */
    @Override
    public ArrayList<Category> getCategoryList() throws IOException {
        ArrayList<Category> _categoryList = null;
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("token", BagApplication.getSPAccount().getToken());
        String result = HttpUtil.post("http://app.example/BagServer/getCategoryList.mob", params);
        // Retries continue while the budget is zero or more and return the nested list. Once it is
        // negative the method returns null.
        if (result == null || "".equals(result) || "TIMEOUTERROR".equals(result) || result.equals("[]")) {
            if (relogincount >= 0) {
                relogincount--;
                _categoryList = getCategoryList();
            }
        } else {
            if (result.substring(0, 2).equals("[{")) {
                if (result.length() > 2) {
                    _categoryList = JSON.parseObject(result, new TypeReference<ArrayList<Category>>() {});
                    // 请求成功则恢复计数器
                    relogincount = 5;
                    // 返回不为空则缓存内容
                    if (_categoryList != null) {
                        // The key is fixed, so each successful call replaces the one cached
                        // category list.
                        cache(result, "getCategoryList");
                    }
                }
            } else if (result.substring(0, 2).equals("-2")) {
                if (relogincount >= 0) {
                    relogincount--;
                    relogin();
                    _categoryList = getCategoryList();
                }
            }
        }
        return _categoryList;
    }

    /**
     * 获取不带花的知识点列表
     *
     * @param nodeID  知识点主题id
     * @param flowerIDS 花的id
     * @param order   排序方式
     * @param pageNum 获取的页数
     * @param screenWinth 屏幕的宽度
     * @return 知识点列表
     */
    @Override
    public ArrayList<KnowledgePoint> getKpListNoFlower(int pageNum, int order, int nodeID,String flowerIDS, int screenWinth) throws IOException {
        ArrayList<KnowledgePoint> _categoryList = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", spAccount.getToken());
        params.put("pageNumber", String.valueOf(pageNum));
        params.put("order", String.valueOf(order));
        params.put("nodeID", String.valueOf(nodeID));
        // flowerIDS is passed through unchanged; its format is set by the caller.
        params.put("flowerIDS", flowerIDS);
        params.put("adapterSize", String.valueOf(DeviceUtil.matchStandardWidth(screenWinth)));
        String result = HttpUtil.post("http://app.example/BagServer/kpListNoFlower.mob", params);
        boolean isError = isRequestError(result);
        if ("-2".equals(result) && relogincount >= 0) {
            relogincount--;
            relogin();
            _categoryList = getKpListNoFlower(pageNum,order,nodeID,flowerIDS,screenWinth);
        } else if(!isError){
            // Handled like getKnowledgeDefault, except that the reply is parsed as a list of
            // KnowledgePoint.
            _categoryList = JSON.parseObject(result, new TypeReference<ArrayList<KnowledgePoint>>() {});
            // 请求成功则恢复计数器
            relogincount = 5;
            // 返回不为空则缓存内容
            if (_categoryList != null) {
                cache(result, "knowlesgePage" + nodeID + pageNum);
            }
        }
        return _categoryList;
    }

    /**
     * Fetches the post status and writes it to the normal preference store; nothing is returned.
     */
    @Override
    public void getPostStatu() {
        HashMap<String, String> params = new HashMap<String, String>();
        PreferenceStore spUtil = BagApplication.getSPAccount();
        PreferenceStore spNormal = BagApplication.getSPNormal();
        params.put("token", spUtil.getToken());
        String result = HttpUtil.post("http://app.example/BagServer/getPostStatus.mob", params);
        Integer _postStatus = null;
        // The == tests compare interned strings, so here they behave like equals. A null reply is
        // tested first, so intern() is never called on null.
        if (result == null|| "".intern() == result.intern() || "TIMEOUTERROR".intern() == result.intern()) {
            // A retrying call returns right after the nested call, so only the innermost call
            // writes the status.
            if (relogincount >= 0) {
                relogincount--;
                getPostStatu();
                return;
            }
        } else if(result.substring(0, 1).intern() == "0".intern()){
            _postStatus = Integer.valueOf(result);
        } else if(result.substring(0, 1).intern() == "1".intern()){
            _postStatus = Integer.valueOf(result);
        } else if (result.length() >= 2 && result.substring(0, 2).intern() == "-2".intern()) {
            if (relogincount >= 0) {
                relogincount--;
                relogin();
                getPostStatu();
                return;
            }
        }
        // Reached when a status was parsed, when the budget is spent, or for any reply that
        // matches no branch; in the last two cases null is stored.
        spNormal.setPostStatus(_postStatus);
    }
}

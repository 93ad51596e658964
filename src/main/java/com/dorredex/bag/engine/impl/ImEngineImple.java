/*
 * Wraps the server's chat, group, contact and organization requests: each method posts form fields
 * with the account token through HttpUtil, checks the text response and returns it raw, as a
 * number, or parsed by fastjson into beans. The shared retryCount field links the methods. When a
 * response is "-2" (or, in some methods, any request error), the method calls relogin or reLogin,
 * lowers retryCount and calls itself again. A successful response resets the count to 2. Failures
 * end in null, 0 or -1 rather than an exception, because parse and runtime errors are caught and
 * printed.
 */
package com.dorredex.bag.engine.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.jallevan.bag.ConstantValue;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.ChatGroup;
import com.dorredex.bag.bean.GroupInfo;
import com.dorredex.bag.bean.OrgInfoBean;
import com.dorredex.bag.bean.ScanGroupInfoBean;
import com.dorredex.bag.engine.dao.ImEngine;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.util.HttpUtil;
import com.dorredex.bag.util.PreferenceStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * ImEngine接口实现类
 */
public class ImEngineImple extends ReLoginImpl implements ImEngine {
    /**
     * Retry budget shared by every method, decremented before each relogin and checked with >= 0,
     * so one chain allows three relogins (2→1→0→-1). It is reset to 2 only on success, so after a
     * failed chain the next calls skip relogin until some request succeeds.
     */
    private int retryCount = 2;

    /**
     * 创建群组
     *
     * @param spAccount
     * @param flag
     * @param buddyIDS
     * @param circleName
     * @param circleInfo
     * @param picSuffix
     * @param picFile
     */
    @Override
    public int createCicle(PreferenceStore spAccount, int flag, String buddyIDS, String circleName, String circleInfo, String picSuffix, File picFile) {
        // The pic suffix and file go in the multipart upload alongside these text fields. The
        // member IDs are passed as the single caller-built string buddyIDS.
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("flag", flag + "");
        param.put("buddyIDS", buddyIDS);
        param.put("circleName", circleName);
        param.put("circleInfo", circleInfo);
        param.put("picSuffix", picSuffix);
        HashMap<String, File> picFiles = new HashMap<>();
        picFiles.put("picFile", picFile);

        try {
            HttpUtil.upload(ConstantValue.IM_INTERFACE_CREATE_CIRLE, param, picFiles);
        } catch (IOException e) {
            e.printStackTrace();
        }


        // Returns 0 whatever the upload does, because the upload result is not read and an
        // IOException is only printed.
        return 0;
    }

    /**
     * 修改群组信息接口
     *
     * @param spAccount
     * @param flag
     * @param currentIconURL
     * @param circleName
     * @param circleInfo
     * @param picSuffix
     * @param picFile
     * @param addBuddyIDS
     * @param delBuddyIDS
     */
    @Override
    public int editCirle(PreferenceStore spAccount, int flag, String currentIconURL, String circleName, String circleInfo, String picSuffix, File picFile, String addBuddyIDS, String delBuddyIDS) {
        return 0;
    }

    /**
     * 获取用户群组总数
     */
    @Override
    public int getCircleCount() {
        // Stays 0 when the request fails, retries run out or the body is not an integer.
        int res = 0;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", BagApplication.getSPAccount().getToken());
        String s = HttpUtil.post("http://server.example/BagServer/getCircleNumber.mob", param);
        boolean b = isRequestError(s);
        // A "-2" body triggers relogin and a recursive call while budget remains; other request
        // errors fall through with res still 0.
        if (s.equals("-2") && retryCount >= 0) {
            retryCount--;
            relogin();
            // The recursive result replaces res, so the count comes from the last attempt in the
            // chain.
            res = getCircleCount();
        } else if (!b) {
            retryCount = 2;
            try {
                // Integer.valueOf throws NumberFormatException on a non-numeric body; it is caught
                // and res stays 0.
                res = Integer.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();

            } catch (Error error) {
                error.printStackTrace();
            }
        }

        return res;
    }

    /**
     * 获取联系人总数
     */
    @Override
    public int getContactNumber() {
        int res = 0;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        String s = HttpUtil.post("http://server.example/BagServer/getContactNumber.mob", param);
        boolean b = isRequestError(s);

        // Parses when the response is not an error and is either not "-2" or the budget is spent.
        // Any other case, including non-"-2" errors, goes to relogin. Example: with retryCount 2,
        // an error response makes one relogin and recursion, leaving retryCount at 1.
        if (!b && (!s.equals("-2") || retryCount < 0)) {
            retryCount = 2;
            try {
                res = Integer.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();

            } catch (Error error) {
                error.printStackTrace();
            }
        } else if (retryCount >= 0) {
            retryCount--;
            relogin();
            res = getContactNumber();
        }
        return res;
    }

    /**
     * 获取群组图标
     *
     * @param spAccount
     * @param circleID
     */
    @Override
    public String getGroupIcon(PreferenceStore spAccount, String circleID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("circleID", circleID);
        // Returns the server text as is, with no error check or relogin.
        return HttpUtil.post("http://server.example/BagServer/getCircleIconByID.mob", param);
    }

    /**
     * 获取分组详细信息
     *
     * @param spAccount
     * @param circleID
     */
    @Override
    public GroupInfo getGroupInfo(PreferenceStore spAccount, String circleID) {

        GroupInfo groupInfo = null;
        HashMap<String, String> stringStringHashMap = new HashMap<>();
        stringStringHashMap.put("token", spAccount.getToken());
        stringStringHashMap.put("circleID", circleID);
        // A null response skips all handling and returns null.
        String s = HttpUtil.post("http://server.example/BagServer/getCircleDetail.mob", stringStringHashMap);
        if (s != null) {
            boolean requestError = isRequestError(s);
            // Unlike the count methods, any request error as well as "-2" spends retry budget.
            // Once it is below 0, groupInfo stays null.
            if (s.equals("-2") || requestError) {
                if (retryCount >= 0) {
                    retryCount--;
                    relogin();
                    groupInfo = getGroupInfo(spAccount, circleID);
                }
            } else {
                try {
                    groupInfo = JSON.parseObject(s, GroupInfo.class);
                    // The reset happens only after parsing succeeds, so an unparseable body leaves
                    // the budget unchanged.
                    retryCount = 2;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
        }
        return groupInfo;
    }

    /**
     * 获取当前公司组织结构与指定id组织下人员信息
     *
     * @return
     */
    @Override
    public OrgInfoBean getOrgConstruct(String orgID) {
        HashMap<String, String> param = new HashMap<>();
        OrgInfoBean orgInfo = null;
        param.put("token", BagApplication.getSPAccount().getToken());
        // Without orgID the request carries only the token.
        if (orgID != null)
            param.put("orgID", orgID);
        String response = HttpUtil.post("http://server.example/BagServer/getOrgAndUnderUserInfo.mob", param);
        boolean b = isRequestError(response);

        // Error responses retry while budget remains, otherwise null. A "-2" body with budget
        // spent is not an error here and falls to the else branch, where it is handed to the JSON
        // parser.
        if (b || (response.equals("-2") && retryCount >= 0)) {
            if (retryCount >= 0) {
                retryCount--;
                relogin();
                orgInfo = getOrgConstruct(orgID);
            }
        } else {
            retryCount = 2;
            // Unlike most methods, parsing here is not wrapped in try/catch, so a fastjson
            // exception reaches the caller.
            orgInfo = JSON.parseObject(response, OrgInfoBean.class);
        }
        return orgInfo;
    }

    /**
     * 获取组织节点总人数
     *
     * @return 总人数，请求失败为0
     */
    @Override
    public int getOrgTotalUserNumber() {
        int res = 0;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", BagApplication.getSPAccount().getToken());
        String s = HttpUtil.post("http://server.example/BagServer/getOrgTotalUserNumber.mob", param);
        boolean b = isRequestError(s);

        // Same decision as getContactNumber: parse on non-error text unless it is "-2" with budget
        // left; otherwise relogin and recurse while retryCount >= 0, and the result is 0 on
        // failure.
        if (!b && (!s.equals("-2") || retryCount < 0)) {
            retryCount = 2;
            try {
                res = Integer.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();

            } catch (Error error) {
                error.printStackTrace();
            }
        } else if (retryCount >= 0) {
            retryCount--;
            relogin();
            res = getOrgTotalUserNumber();
        }
        return res;
    }

    /**
     * 扫描二维码
     *
     * @param circleId
     */
    @Override
    public ScanGroupInfoBean getScanInfo(String circleId) {
        ScanGroupInfoBean infoBean = null;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("circleID", circleId);
        String s = HttpUtil.post("http://server.example/BagServer/getCircleInfoByQRCode.mob", param);
        boolean b = isRequestError(s);

        // Same branching as getOrgConstruct, but parse failures are caught, leaving infoBean null.
        if (b || (s.equals("-2") && retryCount >= 0)) {
            if (retryCount >= 0) {
                retryCount--;
                relogin();
                infoBean = getScanInfo(circleId);
            }
        } else {
            retryCount = 2;
            try {
                infoBean = JSON.parseObject(s, ScanGroupInfoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }

        }
        return infoBean;
    }

    /**
     * 获取聊天用户信息
     *
     * @param spAccount
     * @param token
     * @param userId
     */
    @Override
    public String getUserInfor(PreferenceStore spAccount, String token, int userId) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("chatUserID", String.valueOf(userId));
        String s = HttpUtil.post("http://server.example/BagServer/getUserInfoByChat.mob", param);
        boolean requestError = isRequestError(s);
        // Returns the raw body on success and null on any error. The "-2" retry returns the
        // recursive result directly.
        if (s.equals("-2") && retryCount >= 0) {
            retryCount--;
            relogin();
            return getUserInfor(spAccount, token, userId);
        } else if (!requestError) {
            retryCount = 2;
            return s;
        }
        return null;
    }

    //添加好友时回显的信息
    @Override
    public ImBaseUser getUserNameAndHeadIconByID(PreferenceStore spAccount, String userID) {
        ImBaseUser user = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", spAccount.getToken());
        params.put("chatUserID", userID);
        String s = HttpUtil.post("http://server.example/BagServer/getUserNameAndHeadIconByID.mob", params);
        // Treats "[]", "TIMEOUTERROR", "-2" and any body of 12 characters or fewer as no user.
        // Only "-2" retries, and it uses reLogin with the passed account rather than relogin.
        if (s.equals("[]") || s.equals("TIMEOUTERROR") || s.equals("-2") || s.length() <= 12) {
            if (s.equals("-2") && retryCount >= 0) {
                retryCount--;
                reLogin(spAccount);
                user = getUserNameAndHeadIconByID(spAccount, userID);

            }
        } else {
            user = JSON.parseObject(s, ImBaseUser.class);
            retryCount = 2;
        }
        return user;
    }

    @Override
    public ImBaseUser getUserNameAndHeadIconByID(String userID) {
        ImBaseUser user = null;
        HashMap<String, String> params = new HashMap<>();
        params.put("token", spAccount.getToken());
        params.put("chatUserID", userID);
        String s = HttpUtil.post("http://server.example/BagServer/getUserNameAndHeadIconByID.mob", params);

        // Single attempt with no relogin: parses only when the body is neither a request error nor
        // "-2", otherwise returns null.
        if (!isRequestError(s) && !s.equals("-2"))
            user = JSON.parseObject(s, ImBaseUser.class);

        return user;
    }

    /**
     * 获取群组列表
     *
     * @param spAccount
     */
    @Override
    public ArrayList<ChatGroup> getCircleList(PreferenceStore spAccount) {
        try {
            ArrayList<ChatGroup> groupList = null;
            HashMap<String, String> param = new HashMap<>();
            param.put("token", spAccount.getToken());
            String s = HttpUtil.post("http://server.example/BagServer/getCircleList.mob", param);
            // The == checks compare interned strings, so they match by content like equals. The
            // body must contain "[{" (a non-empty JSON array of objects) to be parsed. A null s
            // passes this test, and s.intern() below then throws, which the outer catch turns into
            // a null return.
            if (s == null || s.intern() == "-2".intern() || !s.contains("[{") || s.intern() == "TIMEOUTERROR") {
                if (s.intern() == "-2".intern() && retryCount >= 0) {
                    retryCount--;
                    relogin();
                    groupList = getCircleList(spAccount);
                }
            } else {
                // TypeReference keeps the generic element type so fastjson builds ChatGroup items
                // rather than plain maps.
                groupList = JSONObject.parseObject(s, new TypeReference<ArrayList<ChatGroup>>() {
                });
                retryCount = 2;
            }
            return groupList;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    @Override
    public ArrayList<ChatGroup> getCircleList() {
        ArrayList<ChatGroup> groupList = null;
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        String s = HttpUtil.post("http://server.example/BagServer/getCircleList.mob", param);

        // Any request error spends budget and relogs. The recursive call's list is not assigned,
        // so this call still returns null.
        if (isRequestError(s)) {
            if (retryCount >= 0) {
                retryCount--;
                relogin();
                getCircleList();
            }
        } else {
            groupList = JSONObject.parseObject(s, new TypeReference<ArrayList<ChatGroup>>() {
            });
            retryCount = 2;
        }
        return groupList;
    }

    /**
     * 获取联系人列表接口
     *
     * @param spAccount
     * @param lastRefreshTime
     */
    @Override
    public ArrayList<BaseUser> getContactList(PreferenceStore spAccount, String lastRefreshTime) {
        ArrayList<BaseUser> userList = null;
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("token", spAccount.getToken());
            // lastTime is sent only when given, presumably limiting the list to contacts changed
            // since then; without it the request has no time filter.
            if (lastRefreshTime != null)
                param.put("lastTime", lastRefreshTime);
            String s = HttpUtil.post("http://server.example/BagServer/getContactList.mob", param);
            // An empty array "[]" returns null, as do "-2" with budget spent and a null body (via
            // the caught exception from intern).
            if (s == null || s.intern() == "-2".intern() || s.intern() == "TIMEOUTERROR".intern() || s.intern() == "[]".intern()) {
                if (s.intern() == "-2".intern() && retryCount >= 0) {
                    retryCount--;
                    relogin();
                    userList = getContactList(spAccount, lastRefreshTime);
                } else if ("TIMEOUTERROR".intern() == s.intern()) {
                    // A timeout returns a one-element list whose user has ID -1, so callers can
                    // tell a timeout from an empty or failed result.
                    userList = new ArrayList<BaseUser>();
                    BaseUser user = new BaseUser();
                    user.setUserID(-1);
                    userList.add(user);
                }
            } else {
                userList = JSON.parseObject(s, new TypeReference<ArrayList<BaseUser>>() {
                });
                retryCount = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return userList;
    }

    @Override
    public ArrayList<BaseUser> getContactList(String lastRefreshTime) {
        ArrayList<BaseUser> userList = null;
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("token", spAccount.getToken());
            if (lastRefreshTime != null)
                param.put("lastTime", lastRefreshTime);
            String s = HttpUtil.post("http://server.example/BagServer/getContactList.mob", param);

            // Single attempt with no relogin or retry reset. Exceptions are caught, but Errors are
            // not.
            if (!isRequestError(s)) {
                userList = JSON.parseObject(s, new TypeReference<ArrayList<BaseUser>>() {
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userList;
    }




    /**
     * 加入群组
     *
     * @param circleID
     */
    @Override
    public Integer joinGroupByQR(String circleID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("circleID", circleID);
        // Stays -1 when retries run out or the body is not an integer, so -1 marks failure here
        // rather than 0.
        Integer rusult = -1;
        String s = HttpUtil.post("http://server.example/BagServer/joinCircleByTwoDemisionCode.mob", param);
        boolean b = isRequestError(s);
        // Any error or "-2" with budget left leads to relogin. An error with the budget spent
        // returns -1.
        if (b || (s.equals("-2") && retryCount >= 0)) {
            if (retryCount >= 0) {
                retryCount--;
                relogin();
                rusult = joinGroupByQR(circleID);
            }
        } else {
            retryCount = 2;
            try {
                rusult = Integer.valueOf(s);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }

        return rusult;
    }

    @Override
    public String modifyGroupInfo(int flag, String circleID, String circleName, String circleInfo) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", spAccount.getToken());
        param.put("flag", String.valueOf(flag));
        param.put("circleID", circleID);
        // Name and description are optional, so a call can change just one of them. flag is sent
        // as given.
        if (circleName != null)
            param.put("circleName", circleName);
        if (circleInfo != null)
            param.put("circleInfo", circleInfo);
        String s = HttpUtil.post("http://server.example/BagServer/circleService.circle", param);
        boolean b = isRequestError(s);
        // Only a "-2" body that isRequestError does not flag leads to relogin. Every other error,
        // and "-2" with budget spent, returns null.
        if (b || s.equals("-2")) {
            if (!b && s.equals("-2") && retryCount >= 0) {
                retryCount--;
                relogin();
                return modifyGroupInfo(flag, circleID, circleName, circleInfo);
            }
            s = null;
        } else {
            retryCount = 2;
        }
        return s;
    }

    @Override
    public String quiteGroup(PreferenceStore preferenceStore, String circleID) {
        HashMap<String, String> param = new HashMap<>();
        param.put("token", preferenceStore.getToken());
        param.put("circleID", circleID);
        String s = HttpUtil.post("http://server.example/BagServer/quitCircle.mob", param);
        try {
            boolean requestError = isRequestError(s);
            // On "-2" the recursive call runs before the decrement, and its result is not
            // returned, so this path ends in null.
            if (s.equals("-2") && retryCount >= 0) {
                relogin();
                quiteGroup(preferenceStore, circleID);
                retryCount--;
            } else if (!requestError) {
                retryCount = 2;
                return s;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return null;
    }

    @Override
    public String removeCircle(PreferenceStore preferenceStore, int circleID) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", preferenceStore.getToken());
        params.put("circleID", circleID + "");
        String s = HttpUtil.post("http://server.example/BagServer/removeCircleNew.mob", params);
        boolean requestError = isRequestError(s);
        if (!requestError) {
            retryCount = 2;
        } else {
            // On error, "-2" retries and returns the recursive result, "TIMEOUTERROR" becomes
            // null, and any other error text is returned unchanged.
            if (s.intern() == "-2".intern() && retryCount >= 0) {
                retryCount--;
                relogin();
                s = removeCircle(preferenceStore, circleID);
            } else if (s.intern() == "TIMEOUTERROR".intern()) {
                s = null;
            }
        }
        return s;
    }

    @Override
    public int removeFriend(PreferenceStore spAccount, int userID) {
        int removeState = 0;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("token", spAccount.getToken());
            params.put("removeUserID", String.valueOf(userID));
            String s = HttpUtil.post("http://server.example/BagServer/removeContact.mob", params);
            // A null or timeout body, or "-2" with budget spent, leaves removeState at 0.
            if (s == null || s.contains("TIMEOUTERROR") || s.intern() == "-2".intern()) {
                if (s != null && s.intern() == "-2".intern() && retryCount >= 0) {
                    retryCount--;
                    reLogin(spAccount);
                    removeState = removeFriend(spAccount, userID);
                } else if ("TIMEOUTERROR".intern() == s.intern()) {
                }
            } else {
                // The numeric body becomes the result; a non-numeric one throws, is caught, and
                // returns 0.
                removeState = Integer.valueOf(s);
                retryCount = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error error) {
            error.printStackTrace();
        }
        return removeState;
    }
}

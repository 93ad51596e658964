package com.dorredex.bag.engine.dao;

import com.dorredex.bag.bean.BaseUser;
import com.dorredex.bag.bean.ChatGroup;
import com.dorredex.bag.bean.GroupInfo;
import com.dorredex.bag.bean.OrgInfoBean;
import com.dorredex.bag.bean.ScanGroupInfoBean;
import com.dorredex.bag.im.model.ImBaseUser;
import com.dorredex.bag.util.PreferenceStore;

import java.io.File;
import java.util.ArrayList;

/**
 * FLAG_CREATE and FLAG_EDIT tell creating a circle apart from editing one.
 */
public interface ImEngine {

    int FLAG_CREATE = 1;
    int FLAG_EDIT = 2;

    /**
     * The CIRCLE_EDIT_STATE_ codes are result values. Note that failure is negative while the
     * over-limit case is positive.
     */
    int CIRCLE_EDIT_STATE_SUCCESS = 1; //成功
    int CIRCLE_EDIT_STATE_FAILED = -1; //失败
    int CIRCLE_EDIT_STATE_MORE_THAN_50 = 2; //圈子人数超过50人


    /**
     * 获取联系人数量
     */
    int getContactNumber();

    /**
     * 获取联系人
     */

    ArrayList<BaseUser> getContactList(String account);
    /**
     * Same lookup as the single-argument overload, but it also receives the PreferenceStore.
     */
    ArrayList<BaseUser> getContactList(PreferenceStore prefs, String account);

    /**
     * 获取组织机构人数
     */
    int getOrgTotalUserNumber();

    /**
     * 获取组织架构
     */

    OrgInfoBean getOrgConstruct(String account);

    /**
     * 创建圈子
     *
     * @param prefs
     * @param circleId
     * @param circleName
     * @param circleIntr
     * @param tags
     * @param notice
     * @param icon
     */
    int createCicle(PreferenceStore prefs, int circleId, String circleName, String circleIntr, String tags, String notice, File icon);

    /**
     * 编辑
     * @param prefs
     * @param circleId
     * @param circleName
     * @param circleIntr
     * @param tags
     * @param notice
     * @param icon
     * @param imName
     * @param newIconUrl
     */
    int editCirle(PreferenceStore prefs, int circleId, String circleName, String circleIntr, String tags, String notice, File icon, String imName, String newIconUrl);

    /**
     * 获取圈子个数
     */
    int getCircleCount();

    /**
     * 获取圈子列表
     */
    ArrayList<ChatGroup> getCircleList();

    /**
     * 获取圈子列表
     */
    ArrayList<ChatGroup> getCircleList(PreferenceStore prefs);

    /**
     * 查找用户的头像地址和用户名
     */

    ImBaseUser getUserNameAndHeadIconByID(String account);

    /**
     * Overload that also receives the PreferenceStore. Group ids elsewhere here are int in
     * removeCircle and modifyGroupInfo but String in quiteGroup and joinGroupByQR.
     */
    ImBaseUser getUserNameAndHeadIconByID(PreferenceStore prefs, String account);

    /**
     * 解散圈子
     */
    String removeCircle(PreferenceStore prefs, int groupId);

    /**
     * 退出圈子
     */
    String quiteGroup(PreferenceStore prefs, String groupId);

    /**
     * 删除好友
     */
    int removeFriend(PreferenceStore prefs, int account);

    /**
     * 获取账户信息
     *
     * @param prefs
     * @param searchKey
     * @param itemNum
     */
    String getUserInfor(PreferenceStore prefs, String searchKey, int itemNum);

    /**
     * 修改圈子信息
     *
     * @param groupId
     * @param groupName
     * @param groupIntr
     * @param tags
     */
    String modifyGroupInfo(int groupId, String groupName, String groupIntr, String tags);

    /**
     * 查找圈子头像的地址
     */
    String getGroupIcon(PreferenceStore prefs, String imId);

    /**
     * 获取扫码信息
     * @param code
     */
    ScanGroupInfoBean getScanInfo(String code);

    /**
     * 获取群聊信息
     * @param prefs
     * @param imId
     */
    GroupInfo getGroupInfo(PreferenceStore prefs,String imId);

    /**
     * 加群
     * @param groupId
     */
    public Integer joinGroupByQR(String groupId);
}

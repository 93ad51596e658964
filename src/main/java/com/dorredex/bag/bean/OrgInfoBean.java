/*
 * Groups an organization view: a total member count, a list of OrgBean units and a list of OrgUser
 * people. Serialization works for the whole object graph because both element types are
 * Serializable too. The lists are stored and returned by reference and start as null.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OrgInfoBean implements Serializable {
    private int memberCount; //成员总数
    private ArrayList<OrgBean> orgList; //部门列表
    private ArrayList<OrgUser> userList; //用户列表

    public int getMemberCount() {
        return memberCount;
    }

    public ArrayList<OrgBean> getOrgList() {
        return orgList;
    }

    public ArrayList<OrgUser> getUserList() {
        return userList;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOrgList(ArrayList<OrgBean> orgList) {
        this.orgList = orgList;
    }

    public void setUserList(ArrayList<OrgUser> userList) {
        this.userList = userList;
    }

}

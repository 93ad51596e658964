/*
 * Plain bean for one entry of a knowledge-point group. It carries the same kpId, m_i, m_n, m_s and
 * msg fields as KpMsg, plus the sender's id, name and head icon URL. It has no logic: each String
 * stays null and kpId stays 0 until its setter is called, and getters return exactly what was set.
 */
package com.dorredex.bag.im.model;

public class GroupProperty {
    private int kpId;//知识点ID
    private String m_i;
    private String m_n;
    private String m_s;
    private String msg;
    private String userHeadUrl;
    private String userID;
    private String userName;

    public int getKpId() {
        return kpId;
    }

    public String getM_i() {
        return m_i;
    }

    public String getM_n() {
        return m_n;
    }

    public String getM_s() {
        return m_s;
    }

    public String getMsg() {
        return msg;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }

    public void setM_i(String m_i) {
        this.m_i = m_i;
    }

    public void setM_n(String m_n) {
        this.m_n = m_n;
    }

    public void setM_s(String m_s) {
        this.m_s = m_s;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setUserHeadUrl(String userHeadUrl) {
        this.userHeadUrl = userHeadUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Plain holder for an address-book entry: a user's ids and token, two boolean flags and a list of
 * BaseUser entries, with no parceling or logic beyond field access.
 */
package com.dorredex.bag.bean;

import java.util.ArrayList;

/**
 * 通讯录JavaBean
 */
public class Contacts {
    private int userId;
    private String jid;
    private boolean isNew;
    private boolean onLineState;
    private int rosterID;
    private String tocken;
    /**
     * The list reference is stored and returned as given, so callers share the same ArrayList
     * instance.
     */
    private ArrayList<BaseUser> list;

    public String getJid() {
        return jid;
    }

    public ArrayList<BaseUser> getList() {
        return list;
    }

    public int getRosterID() {
        return rosterID;
    }

    public String getTocken() {
        return tocken;
    }

    /**
     * Returns the int field widened to long, while setUserId still only accepts an int.
     */
    public long getUserId() {
        return userId;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isOnLineState() {
        return onLineState;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public void setList(ArrayList<BaseUser> list) {
        this.list = list;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setOnLineState(boolean onLineState) {
        this.onLineState = onLineState;
    }

    public void setRosterID(int rosterID) {
        this.rosterID = rosterID;
    }

    public void setTocken(String tocken) {
        this.tocken = tocken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

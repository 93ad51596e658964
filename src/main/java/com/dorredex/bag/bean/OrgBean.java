/*
 * Describes one organization unit: an id, a name, an icon address, a member count and a user
 * number. It implements Serializable so it can be written with Java serialization. OrgInfoBean,
 * which holds a list of these, relies on that.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;

public class OrgBean implements Serializable {
    private int memberCount;
    /**
     * userNumber is a boxed Integer and may be null, while memberCount is an int that defaults to
     * 0.
     */
    private Integer userNumber;
    private String orgID;
    private String orgName;
    private String iconUrl;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getOrgName() {
        return orgName;
    }

    public Integer getUserNumber() {
        return userNumber;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setOrgID(String orgID) {
        this.orgID = orgID;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public void setUserNumber(Integer userNumber) {
        this.userNumber = userNumber;
    }
}

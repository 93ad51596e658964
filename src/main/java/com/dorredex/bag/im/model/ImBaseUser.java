/*
 * Bean with no logic; LoginTask.connect reads only getUserName, and only when the lookup returned
 * a non-null object.
 */
package com.dorredex.bag.im.model;

/**
 * 根据用户ID查询该用户的头像URL及用户名称
 */
public class ImBaseUser {
    private String headIcon;
    private String userName;

    public String getHeadIcon() {
        return headIcon;
    }

    public String getUserName() {
        return userName;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

/*
 * Bean for one row of a conversation list. Every value, including the time, is kept as a plain
 * String with no parsing or validation. Anything that sorts or compares lastTime must therefore
 * convert it first, for example with DateUtil.parseDate, which returns null for text that does not
 * match its pattern.
 */
package com.dorredex.bag.im.model;

/**
 * 会话实体类
 */
public class ImConversation {
    private String sessionId;//会话ID
    private String title;//会话标题
    private String lastMessage;//会话最后一条消息
    private String lastTime;//会话时间
    private String avatarUrl;//会话头像URL

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}

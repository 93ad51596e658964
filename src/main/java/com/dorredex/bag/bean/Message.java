/*
 * Describes one chat message: the user it belongs to, when it happened, which way it went, what
 * kind it is and its text body. It is a plain holder. msgDirection and msgType are bare ints with
 * no constants or checks here, so their meaning comes from the code that sets them.
 */
package com.dorredex.bag.bean;

public class Message {
    private int userId;//用户ID
    /**
     * timestamp is a long; this class does not fix its unit.
     */
    private long timestamp;//时间戳
    private int msgDirection;//消息方向
    private int msgType;//消息类型
    private String msgBody; //消息主体

    public String getMsgBody() {
        return msgBody;
    }

    public int getMsgDirection() {
        return msgDirection;
    }

    public int getMsgType() {
        return msgType;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getUserId() {
        return userId;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public void setMsgDirection(int msgDirection) {
        this.msgDirection = msgDirection;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}

/*
 * Bean for a shared knowledge point decoded from a chat text. parseShare removes the marker and
 * lets fastjson fill the fields by matching JSON keys kpId, m_i, m_n, m_s and msg to the bean's
 * setters. Keys with no matching setter are ignored, and missing keys leave the fields at null or
 * 0.
 */
package com.dorredex.bag.im.model;

import com.alibaba.fastjson.JSON;

public class KpMsg {
    private int kpId;//知识点ID
    private String m_i;
    private String m_n;
    private String m_s;
    private String msg;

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

    /**
     * The share a chat text carries: a text longer than the "[kp_share]" marker that contains it,
     * with every marker removed, parsed as one KpMsg. Null for any other text, including exactly
     * the marker, and for a rest that does not parse.
     */
    public static KpMsg parseShare(String content) {
        // The marker is 10 characters long. "[kp_share]" alone fails the length test and returns
        // null, while "[kp_share]{"kpId":7}" passes both tests.
        if (content == null || content.length() <= "[kp_share]".length() || !content.contains("[kp_share]")) {
            return null;
        }
        try {
            // Every occurrence of the marker is removed wherever it sits, so
            // "[kp_share]{"kpId":7}" becomes {"kpId":7} and yields kpId 7.
            return JSON.parseObject(content.replace("[kp_share]", ""), KpMsg.class);
        } catch (Exception e) {
            // Malformed JSON makes fastjson throw; the error is printed and treated the same as a
            // text that carries no share.
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Serializable holder for a title, an icon URL and an int id.
 */
package com.dorredex.bag.bean;

import java.io.Serializable;

public class FlowerKnowledge implements Serializable {
    /**
     * Fixed version id. Changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = -1783557683229884776L;
    private String title;
    private String iconURL;
    private int kpID;

    public String getIconURL() {
        return iconURL;
    }

    public int getKpID() {
        return kpID;
    }

    public String getTitle() {
        return title;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public void setKpID(int kpID) {
        this.kpID = kpID;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

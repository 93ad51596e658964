/*
 * Tags a LinearLayout chat-list row with three integers, kpId, flag and index, which callers set
 * and read back; index starts at -1 until setIndex is called, and the other two start at 0.
 */
package com.dorredex.bag.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ChatListKpItem extends LinearLayout {
    private int kpId;
    private int flag;
    private int index = -1;
    public ChatListKpItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getFlag() {
        return flag;
    }

    public int getIndex(){
        return index;
    }

    public int getKpId() {
        return kpId;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIndex(int index){
        this.index = index;
    }

    public void setKpId(int kpId) {
        this.kpId = kpId;
    }
}

/*
 * Reads one page of knowledge-point items with the fragment's local query and converts the cursor
 * to a list. It then sends the list under "kp_list" to contentObserverHelper with the caller's
 * message code.
 */
package com.dorredex.bag.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.InfinitiKpItem;
import com.dorredex.bag.database.KnowledgeSync;

import java.util.ArrayList;

class InfinitiSubPageLoadTask implements Runnable {
    final InfinitiSubPageFragment fragment;
    final int messageWhat;
    final int page;

    /**
     * The first int is the page and the second is the message code, the reverse of the field order
     * above.
     */
    InfinitiSubPageLoadTask(InfinitiSubPageFragment fragment, int i, int j) {
        this.fragment = fragment;
        page = i;
        messageWhat = j;
    }

    @Override
    public void run() {
        try {
            Cursor cursor = fragment.queryKps(page);
            ArrayList<InfinitiKpItem> arraylist = KnowledgeSync.getInstance().readKpItems(cursor);
            Message message = fragment.contentObserverHelper.obtainMessage(messageWhat);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("kp_list", arraylist);
            message.setData(bundle);
            fragment.contentObserverHelper.sendMessage(message);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

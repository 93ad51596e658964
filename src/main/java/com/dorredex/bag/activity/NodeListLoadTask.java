/*
 * Reads the fragment's node rows into Branch objects and posts them as what 5 under "node_list".
 * The handler then creates the adapter from them or passes them to setBranches.
 */
package com.dorredex.bag.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.bean.Branch;
import com.dorredex.bag.database.KnowledgeSync;

import java.util.ArrayList;

/**
 * 加载知识树列表任务
 */
class NodeListLoadTask implements Runnable
{
    final InfinitiSubPageFragment fragment;
    NodeListLoadTask(InfinitiSubPageFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        try
        {
            // The query runs on the calling thread. A failure anywhere in the task is printed, and
            // no message is sent.
            Cursor cursor = fragment.queryNodes();
            Message msg = fragment.contentObserverHelper.obtainMessage(5);
            ArrayList<Branch> branches = KnowledgeSync.getInstance().readBranches(cursor);
            Bundle data = new Bundle();
            data.putParcelableArrayList("node_list", branches);
            msg.setData(data);
            fragment.contentObserverHelper.sendMessage(msg);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}

/*
 * Reloads the fragment's first page with loadPage(3, 1) whenever the observed content changes,
 * unless pendingRefresh is set. The Handler passed in decides which thread onChange runs on.
 */
package com.dorredex.bag.activity;

import android.database.ContentObserver;
import android.os.Handler;

final class InfinitiSubPageObserver extends ContentObserver
{
    final InfinitiSubPageFragment fragment;
    public InfinitiSubPageObserver(InfinitiSubPageFragment fragment,
            Handler handler)
    {
        super(handler);
        this.fragment = fragment;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        super.onChange(selfChange);
        try
        {
            // 保存目录期间不重新加载
            if (!fragment.pendingRefresh)
            {
                fragment.loadPage(3, 1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}

/*
 * Main-thread handler that turns background results into the notice screen's state, holding the
 * fragment only weakly so that a message arriving after it is gone is dropped. Message 1 carries a
 * parcelable notice list under "noticeList"; the list is shown split into today's and older
 * notices, or the empty view and a snackbar replace it. Message 3 reads the updateInfo field that
 * UpdateCheckTask fills in before posting, and either reports the current version or opens the
 * update dialog.
 */
package com.dorredex.bag.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.util.DateUtil;
import com.dorredex.bag.util.UpdateManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

class NoticeMessageHandler extends Handler
{
    /**
     * Weak so that pending messages do not keep a destroyed fragment alive.
     */
    private WeakReference<NoticeFragment> fragmentRef;

    public NoticeMessageHandler(NoticeFragment fragment)
    {
        fragmentRef = new WeakReference<NoticeFragment>(fragment);
    }
    
    /**
     * Copies every notice whose push time is today into a new list and leaves the rest in the
     * passed list, which is changed in place. For example, five notices with two from today give
     * the adapter two today and three older.
     */
    private void splitNotices(NoticeFragment fragment, ArrayList<PushNotice> arrayList)
    {
        final ArrayList<PushNotice> todayList = new ArrayList<PushNotice>();  
        int size = arrayList.size();
        for(int i = 0;i < size; i++)
        {
            if(DateUtil.isToday(arrayList.get(i).getPushTime()))
            {
                todayList.add(arrayList.get(i));
            }
        }
        
        // removeAll drops the very objects collected above, so today's entries no longer appear in
        // the older list.
        arrayList.removeAll(todayList);      
        fragment.adapter.setNotices(todayList, arrayList);
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        NoticeFragment fragment = fragmentRef.get();

        if (fragment != null)
        {
            // Progress is hidden for every message before what is checked, including codes this
            // switch ignores.
            fragment.hideProgress();
            switch (msg.what)
            {
                case 1:
                    try
                    {
                        Bundle bundle = msg.getData();
                        // A null bundle, a null list and an empty list all end in the same empty
                        // state: empty text shown, list hidden, snackbar, redraw.
                        if (bundle != null)
                        {
                            ArrayList<PushNotice> arrayList = bundle
                                    .getParcelableArrayList("noticeList");

                            if (arrayList != null)
                            {
                                if (arrayList.size() != 0)
                                {
                                    fragment.emptyText.setVisibility(View.GONE);
                                    fragment.listView.setVisibility(View.VISIBLE);
                                    splitNotices(fragment, arrayList);
                                    
                                }
                                else
                                {
                                    fragment.emptyText.setVisibility(View.VISIBLE);
                                    fragment.listView.setVisibility(View.GONE);
                                    
                                    fragment.showSnackBar("暂时没有收到推送的消息~");
                                    fragment.getView().invalidate();
                                }
                            }
                            else
                            {
                                fragment.emptyText.setVisibility(View.VISIBLE);
                                fragment.listView.setVisibility(View.GONE);

                                fragment.showSnackBar("暂时没有收到推送的消息~");
                                fragment.getView().invalidate();
                            }
                        }
                        else
                        {
                            fragment.emptyText.setVisibility(View.VISIBLE);
                            fragment.listView.setVisibility(View.GONE);

                            fragment.showSnackBar("暂时没有收到推送的消息~");                         
                            fragment.getView().invalidate();
                        }
                            
                    }
                    catch (Exception e)
                    {
                        // Any failure while reading the bundle or filling the adapter is only
                        // logged; the progress was already hidden above.
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    // 校验版本是否最新版本
                    if (null != fragment.updateInfo)
                    {
                        // Result 0 reports the version as current and 1 opens the update dialog;
                        // any other result shows nothing.
                        if (fragment.updateInfo.getResult() == 0)
                        {
                            fragment.showSnackBar("已经是最新版本");
                        }
                        else if (fragment.updateInfo.getResult() == 1)
                        {
                            // 有新版本，弹出升级提醒对话框
                            UpdateManager manager = new UpdateManager();
                            manager.showUpdateDialog(fragment.getActivity(),
                                    fragment.updateInfo).show();
                        }
                            
                    }
                    else
                    {
                        fragment.showSnackBar("已经是最新版本");
                    }                   
                    break;
            }
        }
    }

}

/*
 * Adapter callbacks for the proclamation list: a notice click does nothing, while marking a page
 * read passes that page number to the fragment's loadPage.
 */
package com.dorredex.bag.fragment;

import com.dorredex.bag.bean.PushNotice;
import com.dorredex.bag.view.adapter.NoticeClickListener;

class NoticeItemListener implements NoticeClickListener
{

    final ProclamationFragment fragment;
    
    NoticeItemListener(ProclamationFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void onNoticeClick(int position, int resId, PushNotice pushNotice)
    {
       
    }
    
    @Override
    public void onMarkRead(int page)
    {
        fragment.loadPage(page);
    }
    
}

/*
 * Background job that reports a page of micro notices as read for the saved account and its token,
 * then posts a message to the fragment's handler.
 */
package com.dorredex.bag.fragment;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.PersonalCenterEngine;
import com.dorredex.bag.util.BeanFactory;

class MicroNoticeTask implements Runnable
{   
    final ProclamationFragment fragment;
    final int page;
    
    MicroNoticeTask(ProclamationFragment fragment, int page)
    {
        this.fragment = fragment;
        this.page = page;   
    }
        
    
    @Override
    public void run()
    {
        Message msgs = fragment.handler.obtainMessage();
        
        // arg1 is 2 and what keeps its default 0. The message is sent even when the read call
        // throws an exception.
        msgs.arg1 = 2;
        PersonalCenterEngine pcEngine = BeanFactory.getImpl(PersonalCenterEngine.class);
        try
        {
            pcEngine.readMicroNotice(BagApplication.getSPAccount(),
                    BagApplication.getSPAccount().getToken(), page);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        fragment.handler.sendMessage(msgs);
    }

}

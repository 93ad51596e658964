/*
 * Loads one user's info on a background thread and hands it to the activity's UI handler. run gets
 * the engine from BeanFactory, fetches the record for activity.userId, stores it in
 * activity.userInfo and sends it as message obj with arg1 2. Any exception is only printed, and
 * then no message is sent.
 */
package com.dorredex.bag.activity;

import android.os.Message;

import com.dorredex.bag.bean.AwesomeUserInfor;
import com.dorredex.bag.engine.dao.AwesomeEngine;
import com.dorredex.bag.util.BeanFactory;

class AwesomeUserInfoLoader implements Runnable
{
    final AwesomePersonalInforActivity activity;

    AwesomeUserInfoLoader(AwesomePersonalInforActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        AwesomeEngine awesomeengine = BeanFactory.getImpl(AwesomeEngine.class);
        try
        {
            AwesomeUserInfor awesomeuserinfor = awesomeengine.getAwesomeUserInfor(activity.userId);
            Message message = activity.uiHandler.obtainMessage();
            message.arg1 = 2;
            message.obj = awesomeuserinfor;
            activity.userInfo = awesomeuserinfor;
            activity.uiHandler.sendMessage(message);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

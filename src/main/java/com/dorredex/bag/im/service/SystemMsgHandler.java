/*
 * Handles messages with arg1 1 from the system message service. It shows a dialog whose body is
 * the message's obj string, stops the IM services and turns off auto-online so the app does not
 * sign in again by itself. Other arg1 values are ignored.
 */
package com.dorredex.bag.im.service;

import android.os.Handler;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.view.widget.MessageDialog;

import java.lang.ref.WeakReference;

class SystemMsgHandler extends Handler
{
    /**
     * A weak reference keeps the handler from holding the service alive; if the service is gone,
     * the failure is caught and printed.
     */
    private WeakReference<IMSystemMsgService> serviceRef;


    public SystemMsgHandler(IMSystemMsgService imsystemmsgservice)
    {
        serviceRef = new WeakReference<IMSystemMsgService>(imsystemmsgservice);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        try
        {
            if(message.arg1 == 1)
            {
                (new MessageDialog(serviceRef.get().getApplicationContext(), "\u6E29\u99A8\u63D0\u793A", (String)message.obj, 7)).show();
                serviceRef.get().stopImServices();
                BagApplication.getSPNormal().setAutoOnline(false);
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }
}

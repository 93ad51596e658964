/*
 * Runs on the service's handler thread to finish group notifications. When a message with arg1 2
 * arrives and the service has both a notification manager and a builder, it sets the large icon
 * from the service's avatarPath, adds the small icon and posts the notification. Any failure,
 * including a collected service, is printed and swallowed.
 */
package com.dorredex.bag.im.service;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.util.BagImageLoader;

import java.lang.ref.WeakReference;

class GroupNotificationHandler extends Handler
{
    /**
     * Held weakly so pending messages don't keep a destroyed service in memory.
     */
    private WeakReference<IMGroupService> serviceRef;

    public GroupNotificationHandler(IMGroupService imgroupservice)
    {
        serviceRef = new WeakReference<IMGroupService>(imgroupservice);
    }

    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        try
        {
            if(message.arg1 == 2 && serviceRef.get().notificationManager != null && serviceRef.get().notificationBuilder != null)
            {
                try
                {
                    // Both Exception and Error are caught, so a failed or oversized image load
                    // still lets the notification go out without a large icon.
                    Bitmap bitmap = BagImageLoader.getInstance(BagApplication.getInstance()).getBitmap(serviceRef.get().avatarPath);
                    if(bitmap != null)
                        serviceRef.get().notificationBuilder.setLargeIcon(bitmap);
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                catch(Error error)
                {
                    error.printStackTrace();
                }
                serviceRef.get().notificationBuilder.setSmallIcon(R.drawable.icon_logo_notification_small_icon);
                // Always id 0, so each new group notification replaces the previous one instead of
                // stacking.
                serviceRef.get().notificationManager.notify(0, serviceRef.get().notificationBuilder.build());
            }
        }
        catch (Exception exception2)
        {
            exception2.printStackTrace();
        }
    }
}

/*
 * Abstract base Service that answers whether a given Activity class is the top activity of the
 * most recent running task, and makes subclasses unbindable by returning null from onBind.
 */
package com.dorredex.bag.im.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.util.List;

public abstract class ServiceCommonMethod extends Service {
    /**
     * 判断是否为顶部activity
     */
    public boolean isTopActivity(Context context, Class<?> cls) {
        if (context == null || cls == null) return false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the most recent task is requested; a null or empty list counts as not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos == null || runningTaskInfos.size() <= 0)
            return false;
        //true 已经存在交互活动线程
        //判断当前活动页面所在活动线程是否属于程序
        String cmpNameTemp = runningTaskInfos.get(0).topActivity.getClassName();
        String cmpNameTempTarget = cls.getName();
        // Both names are interned so == compares text; KpDetailActivity on top matches cls
        // KpDetailActivity.
        if (cmpNameTemp != null && cmpNameTempTarget != null && cmpNameTemp.intern() == cmpNameTempTarget.intern())
            return true;
        return false;
    }


    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }
}

/*
 * Background job that asks SettingEngine for update information using the saved version code and
 * name, stores it in the fragment's updateInfo and posts message 3 to its handler.
 */
package com.dorredex.bag.fragment;

import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.dao.SettingEngine;
import com.dorredex.bag.util.BeanFactory;

class UpdateCheckTask implements Runnable
{
    final NoticeFragment fragment;
    
    UpdateCheckTask(NoticeFragment fragment)
    {
        this.fragment = fragment;
    }
    
    @Override
    public void run()
    {
        Message msgs = fragment.handler.obtainMessage();
        // 检查更新结果
        msgs.what = 3;
        SettingEngine settingEngine = BeanFactory.getImpl(SettingEngine.class);
        try
        {
            fragment.updateInfo = settingEngine.checkUpdate(BagApplication.getSPAccount(),
                    BagApplication.getSPNormal().getVersionCode(),
                    BagApplication.getSPNormal().getVersionName());
        }
        catch (Exception e)
        {
            // On failure updateInfo keeps its earlier value, and the message below is still sent.
            e.printStackTrace();
        }

        fragment.handler.sendMessage(msgs);
    }
}

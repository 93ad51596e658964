/*
 * Fills NewPersonalCenterActivity's profile fields on the main thread from the Personal object
 * that PersonalInfoLoader posts as message 1 under "info". The loading dialog is dismissed for
 * every message, even when the activity is gone. Progress is hidden only while the activity is
 * still alive. A null profile shows an info Crouton instead, and any exception is dropped without
 * logging.
 */
package com.dorredex.bag.activity;

import android.os.Handler;
import android.os.Message;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Personal;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.lang.ref.WeakReference;

class PersonalCenterHandler extends Handler {
    
    private WeakReference<NewPersonalCenterActivity> activityRef;
    
    public PersonalCenterHandler(NewPersonalCenterActivity activity) {
        activityRef = new WeakReference<NewPersonalCenterActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            NewPersonalCenterActivity activity = activityRef.get();
            // Dismissal comes before the null check, so the dialog closes even after the activity
            // has been collected.
            BagApplication.getInstance().dismissLoadingDialog();
            if (activity != null) {
                activity.hideProgress();
                switch (msg.what) {
                    case 1:
                        Personal personal = msg.getData().getParcelable("info");
                        if (personal != null) {
                            activity.setThemeImage(personal.getUserThemeUrl());
                            activity.setUserInfo(personal.getHeadIconUrl(), personal.getGender());
                            activity.setUsername(personal.getUserName());
                            activity.setPhone(personal.getPhoneNumber());
                            activity.setIntro(personal.getNewsFeed());
                            activity.setCompany(personal.getCompanyName());
                            activity.setOrg(personal.getDepartmentName());
                            activity.setPosition(personal.getPositionName());
                            // The name is also kept in the activity's username field, besides
                            // being shown.
                            activity.username = personal.getUserName();
                        } else {
                            // A null profile can come from the loader, which posts the DAO result
                            // without checking it.
                            Crouton.makeText(activity, "没有数据啊~", Style.INFO,
                                    R.layout.new_personal_center).show();
                        }
                        break;
                }
            }
        } catch (Exception ignored) {
        
        }
        
    }
    
}

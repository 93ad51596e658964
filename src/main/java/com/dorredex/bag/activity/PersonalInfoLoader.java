/*
 * Reads the Personal record for the user ID in the normal shared preferences through UserDao, off
 * the main thread. It posts the record as message 1 under "info" to the activity's handler, which
 * PersonalCenterHandler applies.
 */
package com.dorredex.bag.activity;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.bean.Personal;
import com.dorredex.bag.database.UserDao;

class PersonalInfoLoader implements Runnable {
    final NewPersonalCenterActivity activity;
    
    PersonalInfoLoader(NewPersonalCenterActivity activity1) {
        activity = activity1;
    }
    
    @Override
    public void run() {
        UserDao userDao = new UserDao();
        Personal personal = userDao.queryPersonal(BagApplication.getSPNormal().getUserId());
        Message message = activity.handler.obtainMessage(1);
        Bundle bundle = new Bundle();
        // A null record is still sent, and the handler then shows its no-data notice.
        bundle.putParcelable("info", personal);
        message.setData(bundle);
        activity.handler.sendMessage(message);
    }
}

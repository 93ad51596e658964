/*
 * Sends activity.phoneNumber and the given string, with type 1, to verifyPhonenumber, stores the
 * answer in activity.verifyResult, then sends message 5 so LoginHandler can continue or show the
 * error.
 */
package com.dorredex.bag.activity.more;

import android.os.Message;

class PhoneVerifyRunnable implements Runnable {
    final NewLoginActivity activity;
    final String phone;

    PhoneVerifyRunnable(NewLoginActivity activity, String phone) {

        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage();
        message.arg1 = 5;
        this.activity.verifyResult = this.activity.loginEngine.verifyPhonenumber(this.activity.phoneNumber, this.phone, 1);
        this.activity.handler.sendMessage(message);
    }
}

/*
 * Calls login2server with the given phone number, password and device id, stores the result in
 * activity.loginResult, then sends message 1 so LoginHandler can act on it.
 */
package com.dorredex.bag.activity.more;

import android.os.Message;

class LoginRunnable2 implements Runnable {
    final NewLoginActivity activity;
    final String deviceId;
    final String password;
    final String phoneNumber;

    LoginRunnable2(NewLoginActivity activity, String phoneNumber, String password, String deviceId) {

        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.deviceId = deviceId;
    }

    @Override
    public void run() {
        // Message.obtain with the handler sets it as the target, and arg1 1 selects the login
        // case.
        Message message = Message.obtain(this.activity.handler);
        message.arg1 = 1;
        // The result is assigned before sending because LoginHandler reads the field, not the
        // message.
        this.activity.loginResult = this.activity.loginEngine.login2server(this.activity.accountPrefs, this.phoneNumber, this.password, this.deviceId);
        this.activity.handler.sendMessage(message);
    }
}

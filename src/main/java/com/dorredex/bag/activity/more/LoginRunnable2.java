package com.dorredex.bag.activity.more;

import android.os.Message;

class LoginRunnable2 implements Runnable {
    final NewLoginActivity activity;
    final String companyCode;
    final String password;
    final String userName;

    LoginRunnable2(NewLoginActivity activity, String userName, String password, String companyCode) {

        this.activity = activity;
        this.userName = userName;
        this.password = password;
        this.companyCode = companyCode;
    }

    @Override
    public void run() {
        Message message = Message.obtain(this.activity.handler);
        message.arg1 = 1;
        this.activity.loginResult = this.activity.loginEngine.login2server(this.activity.accountPrefs, this.userName, this.password, this.companyCode);
        this.activity.handler.sendMessage(message);
    }
}

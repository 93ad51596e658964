/*
 * Asks the server to send a verification code to activity.phoneNumber using activity.verifyType,
 * stores the returned status in activity.pendingState, then sends message 2 for LoginHandler.
 */
package com.dorredex.bag.activity.more;

import android.os.Message;

class VerifyCodeFetcher implements Runnable {
    final NewLoginActivity activity;

    VerifyCodeFetcher(NewLoginActivity activity) {

        this.activity = activity;
    }

    @Override
    public void run() {
        Message message = this.activity.handler.obtainMessage();
        message.arg1 = 2;
        this.activity.pendingState = this.activity.loginEngine.getVerifyCode(this.activity.phoneNumber, this.activity.verifyType);
        this.activity.handler.sendMessage(message);
    }
}

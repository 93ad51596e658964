/*
 * Sends a new password for the account to the server, stores the returned code in
 * activity.loginCode, and always follows with message 6 for LoginHandler.
 */
package com.dorredex.bag.activity.more;

import android.os.Message;

class PasswordResetRunnable implements Runnable {
    final NewLoginActivity activity;
    final String account;
    final int codeType;
    final String password;

    PasswordResetRunnable(NewLoginActivity activity, String account, String password, int codeType) {

        this.activity = activity;
        this.account = account;
        this.password = password;
        this.codeType = codeType;
    }

    @Override
    public void run() {
        try {
            // If setPassword throws, loginCode keeps whatever it held before, and message 6 is
            // still sent.
            this.activity.loginCode = this.activity.loginEngine.setPassword(this.account, this.password, this.codeType);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Message message = this.activity.handler.obtainMessage();
        message.arg1 = 6;
        this.activity.handler.sendMessage(message);
    }
}

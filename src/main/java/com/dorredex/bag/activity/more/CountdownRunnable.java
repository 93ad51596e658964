/*
 * Runs once a second on the activity handler. It counts countdownSeconds down and reposts itself
 * until the count reaches zero, then sends message 4 so LoginHandler stops the countdown.
 */
package com.dorredex.bag.activity.more;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final NewLoginActivity activity;

    CountdownRunnable(NewLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.countdownSeconds--;
        Message message = this.activity.handler.obtainMessage();
        if(this.activity.countdownSeconds > 0) {
            // While a non-empty code is stored in normalPrefs, every tick sends message 3, which
            // copies that code into the code field.
            if(this.activity.normalPrefs.getVerifyCode() != null && !this.activity.normalPrefs.getVerifyCode().equals("")) {
                message.arg1 = 3;
                this.activity.handler.sendMessage(message);
            }

            this.activity.verifyCodeTimeText.setText("" + this.activity.countdownSeconds);
            this.activity.handler.postDelayed(this, 1000L);
        } else {
            message.arg1 = 4;
            this.activity.handler.sendMessage(message);
        }

    }
}

/*
 * Runnable that calls loginEngine.login2server with the given phone number, password and
 * clientTag. It stores the reply in the activity's loginResult and then sends what 1 to the
 * activity's handler.
 */
package com.dorredex.bag.activity;

import android.os.Message;

class WebActivateLoginTask implements Runnable {

    final WebActivateActivity activity;
    final String phoneNumber;
    final String password;
    final String clientTag;

    WebActivateLoginTask(WebActivateActivity activity, String phoneNumber, String password,
            String clientTag) {
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.password = password;
        this.clientTag = clientTag;
    }

    @Override
    public void run() {
        Message message = Message.obtain(activity.handler);
        message.what = 1;
        // The result is assigned before the message goes out, because the handler reads it from
        // the activity rather than from the message.
        activity.loginResult = activity.loginEngine.login2server(activity.accountPrefs, phoneNumber,
                password, clientTag);
        activity.handler.sendMessage(message);
    }

}

/*
 * Background thread that looks up the portrait URL for one phone number and posts it to
 * LoginHandler as message 8 under the "iconUrl" key.
 */
package com.dorredex.bag.activity.more;

import android.os.Bundle;
import android.os.Message;

import com.dorredex.bag.util.NetworkUtil;

class PortraitLoader extends Thread {
    final NewLoginActivity activity;
    private String phone;

    public PortraitLoader(NewLoginActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void run() {
        // Nothing is sent when the network is unavailable, so the head image stays as it was.
        if(NetworkUtil.isNetworkAvailable(this.activity.app)) {
            String portraitUrl = null;

            try {
                portraitUrl = this.activity.loginEngine.getUserPortrait(this.phone);
            } catch (Exception e) {
                // A failed lookup leaves the URL null, which the handler turns into the default
                // icon.
                e.printStackTrace();
            }

            try {
                Message message = this.activity.handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("iconUrl", portraitUrl);
                message.arg1 = 8;
                message.setData(data);
                this.activity.handler.sendMessage(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}

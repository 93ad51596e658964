/*
 * Opens UserInforActivity for the person behind a tapped head icon, passing a numeric "userId",
 * but only when NetworkUtil reports a connection. For an incoming message, the id is the part of
 * the sender JID before '@': "1024@host" gives 1024. For an outgoing message, it is the signed-in
 * user's id from normalPrefs. Any other type sends -1.
 */
package com.dorredex.bag.im.activity;

import android.content.Intent;
import android.view.View;

import com.dorredex.bag.im.model.IMMessage;
import com.dorredex.bag.util.NetworkUtil;

/**
 * Jump to user info views.
 *
 */
class UserInfoClickListener implements View.OnClickListener {
    final ChatMessageAdapter2 adapter;

    private IMMessage message;

    public UserInfoClickListener(ChatMessageAdapter2 adapter, IMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        int userId = -1;
        String jid = "";
        if (message.getMsgType() == 0) {// incoming
            jid = message.getFromSubJid();
            String[] arrayJid = jid.split("@");
            if (arrayJid != null) {
                userId = Integer.valueOf(arrayJid[0]);
            }
        } else if (message.getMsgType() == 1) {// outgoing
            userId = adapter.activity.normalPrefs.getUserId();
        }
        Intent intent = new Intent(adapter.activity.getApplicationContext(),
                UserInforActivity.class);
        intent.putExtra("userId", userId);
        if (NetworkUtil.isNetworkAvailable(adapter.activity
                .getApplicationContext())) {
            adapter.activity.startActivity(intent);
        }
    }
}

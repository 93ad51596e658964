/*
 * Exposes the methods that scripts in WebGroupActivity's page can call: picking an icon,
 * announcing a new circle, and opening a group chat, a user profile or a knowledge-point detail.
 * Activities are started from the stored context, and ID strings from the page are parsed as
 * decimal integers.
 */
package com.dorredex.bag.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.im.activity.GroupChatActivity;

/**
 * Js bridge.
 */
public class WebGroupJsBridge {
    final WebGroupActivity activity;
    private Context context;
    public WebGroupJsBridge(WebGroupActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void chooseIcon() {
        activity.imageChooser();
    }

    @JavascriptInterface
    public void newCircleInfo(String circleID, String cName, String url) {
        activity.sendBroad(cName, circleID, url);
    }

    @JavascriptInterface
    public void toChat(String circleID, String roomName) {
        Intent intent = new Intent();
        intent.putExtra("groupSimpleName", roomName);
        intent.putExtra("circleID", circleID);
        intent.setClass(context, GroupChatActivity.class);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void detail(String aweUserID, String aweUserName) {
        // A non-numeric aweUserID throws NumberFormatException, which is caught and printed, so
        // nothing opens.
        try {
            Intent intent = new Intent();
            // Another user's ID opens their profile with the parsed ID as an extra; the signed-in
            // user's own ID goes to the personal center instead.
            if (Integer.parseInt(aweUserID) != BagApplication.getSPNormal().getUserId()) {
                intent.setClass(context, AwesomePersonalInforActivity.class);
                intent.putExtra("aweUserID", Integer.parseInt(aweUserID));
            } else {
                NewPersonalCenterActivity.launch(context);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void kpDetail(String kpId) {
        // kpId must be a decimal integer string; otherwise nothing opens.
        try {
            KpDetailActivity.launch(context, Integer.parseInt(kpId), null);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}

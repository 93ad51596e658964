/*
 * Parses the response into an OrgInfoBean and sends it to the handler under "org_full_info". A
 * null parse result still sends a message, just without data.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.OrgInfoBean;

public class OrgInfoTask extends HandlerResponseListener {

  public OrgInfoTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }

  public void parseOrgInfo(String response) {
    try {
      OrgInfoBean orgInfo = JSON.parseObject(response, OrgInfoBean.class);
      // The message is obtained before the null check, so a null result still produces a message
      // for the handler.
      Message msg = handlerRef.get().obtainMessage(messageWhat);
      Bundle bundle = new Bundle();
      if (orgInfo != null) {
        bundle.putSerializable("org_full_info", orgInfo);
        msg.setData(bundle);
      }
      handlerRef.get().sendMessage(msg);
    } catch (Exception e) {
      try {
        // an expired session ("-2") is not reported as a failure
        if ("-2".equals(response) && sessionListener != null) {
          sessionListener.onSessionExpired();
        }
        // This is the complement of the check above, so at most one listener fires. For example,
        // "-2" with no session listener falls through to the failure listener, and a null failure
        // listener means no one is told.
        if ((!"-2".equals(response) || sessionListener == null) && failureListener != null) {
          failureListener.onFailure();
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }

      e.printStackTrace();
    }
  }

  @Override
  public void onResponse(Object responseInfo) {
    parseOrgInfo((String) responseInfo);
  }
}

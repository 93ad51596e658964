/*
 * Parses a response that is itself a JSON array of branches and sends the list to the handler
 * under "nodelist". Unlike the "list"-field variant, it caches nothing.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

public class NodeListTask extends HandlerResponseListener {

  public NodeListTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }

  public void parseNodeList(String response) {
    try {
      ArrayList<Branch> nodelist =
        JSON.parseObject(response, new NodeListTypeRef(this));
      // When parsing yields null, no message is sent at all, so the handler hears nothing.
      if (nodelist != null) {
        Message msg = handlerRef.get().obtainMessage(messageWhat);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("nodelist", nodelist);
        msg.setData(bundle);
        handlerRef.get().sendMessage(msg);
      }
    } catch (Exception e) {
      // Both parse errors and errors from getting the handler end here. A response of "-2" goes to
      // the session listener if one exists, and any other response goes to the failure listener.
      try {
        // "-2" means the session has expired
        if ("-2".equals(response) && sessionListener != null) {
          sessionListener.onSessionExpired();
        } else {
          failureListener.onFailure();
        }
      } catch (Exception e2) {
        e2.printStackTrace();
      }
    }
  }

  @Override
  public void onResponse(Object responseInfo) {
    parseNodeList((String) responseInfo);
  }
}

/*
 * Turns a response whose "list" field holds branch records into a list of Branch objects and sends
 * that list to the handler in a message under "nodeList". It also writes the raw list text to the
 * disk cache. The message is sent from the finally block, so it goes out whether or not parsing
 * succeeds. If parsing fails before setData, the message carries no bundle.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorredex.bag.bean.Branch;

import java.util.ArrayList;

public class BranchListTask extends HandlerResponseListener {

  /**
   * When non-null, this is appended to the cache key so each suffix gets its own cache entry; null
   * keeps the plain key.
   */
  private Integer suffix;

  public BranchListTask(Handler handler, int msg_what, Integer suffix) {
    super(handler, msg_what);
    this.suffix = suffix;
  }

  public void parseBranchList(String response) {
    // With no handler there is nowhere to deliver, so no message is built, no listener is told and
    // nothing is cached.
    Handler handler = handlerRef.get();
    if (handler == null) {
      return;
    }
    Message msg = handler.obtainMessage(messageWhat);
    Bundle bundle;
    try {
      JSONObject jsonObj = JSON.parseObject(response);
      // The "list" field is read back as text and parsed a second time with the typed reference,
      // so that its elements become Branch objects rather than generic JSON maps.
      ArrayList<Branch> nodelist = JSON.parseObject(jsonObj.getString("list"), new BranchListTypeRef(this));
      if (nodelist != null) {
        bundle = new Bundle();
        bundle.putParcelableArrayList("nodeList", nodelist);
        msg.setData(bundle);
        // For example, a suffix of 3 stores the text under "nodeList3", while null stores it under
        // "nodeList".
        if (null == suffix) {
          writeDiskCache(jsonObj.getString("list"), "nodeList");
        } else {
          writeDiskCache(jsonObj.getString("list"), "nodeList" + suffix);
        }
      }
    } catch (Exception e) {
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

      e.printStackTrace();
    }
    finally {
      handler.sendMessage(msg);
    }
  }

  @Override
  public void onResponse(Object responseInfo) {
    parseBranchList((String) responseInfo);
  }
}

/*
 * Parses a JSON array into OrgMap objects and sends the list to the handler under "org_map_info".
 * A null result still sends a message, but with no bundle attached.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.dorredex.bag.bean.OrgMap;

import java.util.ArrayList;

public class OrgMapListTask extends HandlerResponseListener {

  public OrgMapListTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }

  public void parseOrgMapList(String response) {
    try {
      // JSONArray.parseObject is the static method inherited from JSON, so this parses exactly as
      // JSON.parseObject would. The type reference keeps the element type as OrgMap.
      ArrayList<OrgMap> orgmaplist =
          JSONArray.parseObject(response, new OrgMapListTypeRef(this));
      Message msg = handlerRef.get().obtainMessage(messageWhat);
      Bundle bundle = new Bundle();
      // When the parse result is null, the message carries no bundle, so the handler must treat
      // missing data as an empty result.
      if (orgmaplist != null) {
        bundle.putParcelableArrayList("org_map_info", orgmaplist);
        msg.setData(bundle);
      }
      handlerRef.get().sendMessage(msg);
    } catch (Exception e) {
      try {
        // an expired session ("-2") is not reported as a failure
        if ("-2".equals(response) && sessionListener != null) {
          sessionListener.onSessionExpired();
        }
        // This is the complement of the session check, so at most one listener fires. "-2" reaches
        // the failure listener only when there is no session listener, and a null failure listener
        // is skipped.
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
    parseOrgMapList((String) responseInfo);
  }
}

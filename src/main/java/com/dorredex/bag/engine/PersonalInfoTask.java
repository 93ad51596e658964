/*
 * Parses the response into a Personal object and sends it to the handler as a Parcelable under
 * "personal_info". A null parse result still sends a message, but without data.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.dorredex.bag.bean.Personal;

public class PersonalInfoTask extends HandlerResponseListener {

  public PersonalInfoTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }


  public void parsePersonal(String response) {
    try {
      Personal personal = JSON.parseObject(response, Personal.class);
      Message msg = handlerRef.get().obtainMessage(messageWhat);
      // The bundle is created only when there is data, so the handler receives a message with no
      // bundle when the result is null.
      if (personal != null) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("personal_info", personal);
        msg.setData(bundle);
      }
      handlerRef.get().sendMessage(msg);
    } catch (Exception e) {
      try {
        // an expired session ("-2") is not reported as a failure
        if ("-2".equals(response) && sessionListener != null) {
          sessionListener.onSessionExpired();
        }
        // This is the complement of the session check, so at most one listener fires. "-2" with no
        // session listener counts as a failure, and a null failure listener means no one is told.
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
    parsePersonal((String) responseInfo);
  }
}

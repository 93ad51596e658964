/*
 * Hands the raw response string to the handler under "chargeResult" without parsing or checking
 * it.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class ChargeResultTask extends HandlerResponseListener {

  public ChargeResultTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }

  public void parseChargeResult(String response) {
    try {
      Bundle bundle = new Bundle();
      // If getting the handler or sending throws, the catch tells the session listener when the
      // response is exactly "-2" and a session listener exists. Otherwise it tells the failure
      // listener.
      Message msg = handlerRef.get().obtainMessage(messageWhat);
      bundle.putString("chargeResult", response);
      msg.setData(bundle);
      handlerRef.get().sendMessage(msg);
    } catch (Exception e) {
      try {
        // "-2" means the session has expired
        if ("-2".equals(response) && sessionListener != null) {
          sessionListener.onSessionExpired();
        } else {
          failureListener.onFailure();
        }
      } catch (Exception e2) {
        // A listener that throws is caught here, so the outer stack trace below still prints.
        e2.printStackTrace();
      }

      e.printStackTrace();
    }
  }

  @Override
  public void onResponse(Object responseInfo) {
    parseChargeResult((String) responseInfo);
  }

}

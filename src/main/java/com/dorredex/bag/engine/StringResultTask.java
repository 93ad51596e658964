/*
 * Hands the raw response to the handler under "result" without parsing it. Whenever a handler
 * exists, exactly one message is sent, from the finally block.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class StringResultTask extends HandlerResponseListener {

  public StringResultTask(Handler handler, int msg_what) {
    super(handler, msg_what);
  }

  public void parseResult(String response) {
    // With no handler, the method returns before any message is built, so no listener is told
    // either.
    Handler handler = handlerRef.get();
    if (handler == null) {
      return;
    }
    Message msg = handler.obtainMessage(messageWhat);
    Bundle bundle;
    try {
      bundle = new Bundle();
      bundle.putString("result", response);
      msg.setData(bundle);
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
      // Sending from finally means the handler gets the message even when the catch has already
      // notified a listener. In that case the message may lack the bundle.
      handler.sendMessage(msg);
    }

  }


  @Override
  public void onResponse(Object responseInfo) {
    parseResult((String) responseInfo);
  }
}

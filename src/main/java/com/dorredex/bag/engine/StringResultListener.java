/*
 * Posts the raw reply text, unparsed, under "result" to the weakly held Handler. A "-2" reply also
 * triggers the session listener, and the message is still sent afterwards from the finally block.
 */
package com.dorredex.bag.engine;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class StringResultListener extends HandlerResponseListener {
    public StringResultListener(Handler handler, int what) {
        super(handler, what);
    }


    public void parseResult(String result) {
        Handler handler = handlerRef.get();
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(messageWhat);
        try {
            // Example: the reply "-2" with a session listener set calls onSessionExpired, then
            // still sends "-2" in the bundle.
            if ("-2".equals(result) && sessionListener != null) {
                sessionListener.onSessionExpired();
            }
            Bundle bundle = new Bundle();
            bundle.putString("result", result);
            msg.setData(bundle);
        } catch (Exception e) {
            // Reached only if the session callback itself throws; for "-2" the callback is then
            // called a second time.
            try {
                if (("-2".equals(result)) && sessionListener != null) {
                    sessionListener.onSessionExpired();
                } else {
                    failureListener.onFailure();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            e.printStackTrace();
        } finally {
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onResponse(String response) {
        parseResult(response);
    }
}

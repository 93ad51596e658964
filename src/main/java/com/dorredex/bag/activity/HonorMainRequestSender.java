/*
 * When the adapter reports an unsubscribe, builds a subscribe request whose results go to a
 * RetCodeEngine tied to the activity's handler with code 5, then adds it to the activity's request
 * queue.
 */
package com.dorredex.bag.activity;

import com.android.volley.toolbox.StringRequest;
import com.dorredex.bag.engine.RequestManager;
import com.dorredex.bag.engine.RetCodeEngine;
import com.dorredex.bag.view.adapter.UnsubscribeListener;

class HonorMainRequestSender implements UnsubscribeListener {
    final HonorMainActivity activity;

    HonorMainRequestSender(HonorMainActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onUnsubscribe(String s, int i) {
        try {
            RetCodeEngine retcodeengine = new RetCodeEngine(activity.handler, 5);
            retcodeengine.setSessionListener(activity.requestListener);
            retcodeengine.setFailureListener(activity.requestCallback);
            // The engine is passed as both listener arguments, and the session and failure
            // callbacks are set on it before the request is queued.
            StringRequest request = RequestManager.getInstance().createSubscribeRequest(retcodeengine, retcodeengine, s, i);
            activity.requestQueue.add(request);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}

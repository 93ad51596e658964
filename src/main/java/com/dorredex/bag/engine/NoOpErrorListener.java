/*
 * Volley error listener whose callback does nothing, so errors on requests that use it are dropped
 * without notice.
 */
package com.dorredex.bag.engine;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class NoOpErrorListener implements Response.ErrorListener {
    final RequestManager owner;

    public NoOpErrorListener(RequestManager owner) {
        this.owner = owner;
    }

    public void onErrorResponse(VolleyError volleyerror) {
    }
}

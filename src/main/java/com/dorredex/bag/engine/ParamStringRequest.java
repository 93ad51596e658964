/*
 * Volley StringRequest that supplies its form parameters from the Map given at construction.
 * Volley calls getParams when it builds a POST or PUT body, and this returns the stored Map field.
 */
package com.dorredex.bag.engine;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

class ParamStringRequest extends StringRequest {
    final RequestManager owner;

    final Map params;

    ParamStringRequest(RequestManager owner, int method, String url,
                       Response.Listener listener, Response.ErrorListener errorListener, Map params) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }
}

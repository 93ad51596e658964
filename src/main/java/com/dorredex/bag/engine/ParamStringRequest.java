package com.dorredex.bag.engine;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

/**
 * A StringRequest whose form body comes from the map given at construction rather than from an
 * override.
 */
class ParamStringRequest extends StringRequest {
    final RequestManager owner;

    final Map params;

    ParamStringRequest(RequestManager requestmanager, int i, String s,
                       Response.Listener t1, Response.ErrorListener s1, Map map) {
        super(i, s, t1, s1);
        owner = requestmanager;
        params = map;
    }

    @Override
    protected Map<String, String> getParams() {
        // Volley reads this when building the request body.
        return params;
    }
}

/*
 * Volley string request that sends one knowledge point id and the account token as form
 * parameters. Volley reads getParams to build the body of POST and PUT requests.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.dorredex.bag.application.BagApplication;

import java.util.HashMap;
import java.util.Map;

class KnowledgePointRequest extends StringRequest
{
    final int kpId;
    final SharedListActivity activity;

    KnowledgePointRequest(SharedListActivity activity, int method, String url, Response.Listener listener, Response.ErrorListener errorListener, int j)
    {
        super(method, url, listener, errorListener);
        this.activity = activity;
        kpId = j;
    }

    @Override
    protected Map<String, String> getParams()
    {
        HashMap<String, String> hashmap = new HashMap<>();
        // The map is built fresh on each call: kpID comes from the constructor, sign is fixed to
        // 1, and the token is read from the stored account at send time.
        hashmap.put("kpID", String.valueOf(kpId));
        hashmap.put("sign", String.valueOf(1));
        hashmap.put("token", BagApplication.getSPAccount().getToken());
        return hashmap;
    }
}

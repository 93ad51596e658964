/*
 * Volley error callback for search requests that shows the network error toast through the
 * activity's application context; the error's details are not used.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.jallevan.bag.R;
import com.dorredex.bag.util.ToastUtils;

class SearchErrorListener implements Response.ErrorListener {
    final SearchActivity activity;

    SearchErrorListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showToastRes(activity.appContext, R.string._network_error);
    }
}

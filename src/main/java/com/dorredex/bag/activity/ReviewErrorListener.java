/*
 * Volley error callback for review requests that only hides the fragment's loading indicator; the
 * error itself is neither inspected nor reported.
 */
package com.dorredex.bag.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ReviewErrorListener implements Response.ErrorListener {
    final ReviewFragment fragment;

    ReviewErrorListener(ReviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.dismissLoading();
    }
}

/*
 * On a failed request, shows a short toast with a resource message about the server and closes the
 * app-wide loading dialog opened for that request.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

/**
 * Server is busy callback.
 */
class WebKpDetailServerBusyCallback implements FailureCallback{
    final WebKpDetailActivity activity;

    WebKpDetailServerBusyCallback(WebKpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity.getApplicationContext(),
                R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
        BagApplication.getInstance().dismissLoadingDialog();
    }
}

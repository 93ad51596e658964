/*
 * Failure callback that tells the user the server is not working with a short toast and closes the
 * application-wide loading dialog held by BagApplication.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ServerErrorCallback implements FailureCallback {
    private final KpDetailActivity activity;

    ServerErrorCallback(KpDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        Toast.makeText(activity.getApplicationContext(),
                R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
        BagApplication.getInstance().dismissLoadingDialog();
    }
}

package com.dorredex.bag.activity;

import android.widget.Toast;

import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.application.BagApplication;
import com.jallevan.bag.R;

class ImproveCaseErrorCallback implements FailureCallback {
    final ImproveCaseActivity activity;

    ImproveCaseErrorCallback(ImproveCaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        // Shows a short toast on the application context, then closes the shared
        // loading dialog so it does not stay open.
        Toast.makeText(activity.getApplicationContext(), R.string._server_out_of_working, Toast.LENGTH_SHORT).show();
        BagApplication.getInstance().dismissLoadingDialog();
    }
}

/*
 * Reports a server failure for ModelFragment with a short toast of the out-of-service string and
 * dismisses the application's shared loading dialog so the screen is not left blocked.
 */
package com.dorredex.bag.activity;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ModelFragmentServerErrorCallback implements FailureCallback {
    final ModelFragment fragment;
    
    ModelFragmentServerErrorCallback(ModelFragment modelFragment) {
        fragment = modelFragment;
    }
    
    @Override
    public void onFailure() {
        Toast.makeText(fragment.getActivity(), R.string._server_out_of_working, Toast.LENGTH_SHORT)
                .show();
        BagApplication.getInstance().dismissLoadingDialog();
    }
}

/*
 * When a card request fails, shows a short server-unavailable toast using the adapter's weakly
 * held context and dismisses the app's loading dialog.
 */
package com.dorredex.bag.view.adapter;

import android.widget.Toast;

import com.jallevan.bag.R;
import com.dorredex.bag.application.BagApplication;
import com.dorredex.bag.engine.FailureCallback;

class ServerErrorListener implements FailureCallback {

    final HonorCardAdapter owner;

    ServerErrorListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
        Toast.makeText(owner.contextRef.get(),
                R.string._server_out_of_working, Toast.LENGTH_SHORT)
                .show();
        BagApplication.getInstance().dismissLoadingDialog();
    }
}

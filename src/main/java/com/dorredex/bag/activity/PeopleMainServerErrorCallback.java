/*
 * Handles a server failure for PeopleMainFragment the same way as a network failure: a toast of
 * the out-of-service string, then the progress view is hidden.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainServerErrorCallback implements FailureCallback {
    final PeopleMainFragment fragment;
    
    PeopleMainServerErrorCallback(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onFailure() {
        ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string._server_out_of_working));
        fragment.hideProgress();
    }
}

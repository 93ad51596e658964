/*
 * Handles a network failure for PeopleMainFragment by toasting the out-of-service string and
 * hiding the fragment's progress view, so the screen does not stay in a loading state.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.FailureCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainNetErrorCallback implements FailureCallback {
    final PeopleMainFragment fragment;
    
    PeopleMainNetErrorCallback(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onFailure() {
        ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string._server_out_of_working));
        fragment.hideProgress();
    }
}

/*
 * Behaves the same as PeopleMainTokenExpiryCallback: on session expiry it toasts the token-timeout
 * string and hides the fragment's progress view, with no retry.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainTokenTimeoutCallback implements SessionExpiredCallback {
    final PeopleMainFragment fragment;
    
    PeopleMainTokenTimeoutCallback(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onSessionExpired() {
        ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.token_out_time));
        fragment.hideProgress();
    }
}

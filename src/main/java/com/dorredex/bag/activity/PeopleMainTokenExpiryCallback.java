/*
 * When the session expires, toasts the token-timeout string on PeopleMainFragment and hides its
 * progress view; unlike the ModelFragment callback, it makes no retry request.
 */
package com.dorredex.bag.activity;

import com.jallevan.bag.R;
import com.dorredex.bag.engine.SessionExpiredCallback;
import com.dorredex.bag.util.ToastUtils;

class PeopleMainTokenExpiryCallback implements SessionExpiredCallback {
    final PeopleMainFragment fragment;
    
    PeopleMainTokenExpiryCallback(PeopleMainFragment peopleMainFragment) {
        fragment = peopleMainFragment;
    }
    
    @Override
    public void onSessionExpired() {
        ToastUtils.showToast(fragment.getActivity(), fragment.getString(R.string.token_out_time));
        fragment.hideProgress();
    }
}

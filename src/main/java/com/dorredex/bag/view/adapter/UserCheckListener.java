/*
 * Forwards a user row's checkbox toggle to the holder's listener, with the holder's cached id,
 * name and head URL; nothing happens when there is no listener.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.view.custom.ToggleCallback;

class UserCheckListener implements ToggleCallback{
    final UserItemHolder holder;
    UserCheckListener(UserItemHolder holder){this.holder = holder;}
    @Override
    public void onStateChanged(boolean b){
        if(this.holder.listener != null){
            this.holder.listener.onUserChecked(this.holder.userId, this.holder.userName, this.holder.headUrl, b);
        }
    }
}

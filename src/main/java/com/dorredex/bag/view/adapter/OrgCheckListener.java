/*
 * Relays checkbox toggles on an organization row: it first stores the new state in the holder,
 * then reports it with the holder's cached id, name, icon and member count to the holder's
 * listener, if any. Exceptions are printed and dropped.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.view.custom.ToggleCallback;

class OrgCheckListener implements ToggleCallback {
    final OrgItemHolder holder;

    OrgCheckListener(OrgItemHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onStateChanged(boolean b) {
        try {
            this.holder.checked = b;
            if (this.holder.listener != null) {
                this.holder.listener.onOrgCheckedWithCount(this.holder.orgId, this.holder.name, this.holder.iconUrl, this.holder.iconVisible, b, this.holder.memberCount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

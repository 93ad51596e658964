/*
 * Sends the role card's top selection to HonorCardAdapter.moveCardToTop; it offers no delete
 * action.
 */
package com.dorredex.bag.view.adapter;

class RoleCardListener implements TopActionListener {

    final HonorCardAdapter owner;

    RoleCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onTopSelected(int position) {
        owner.moveCardToTop(position);
    }

}

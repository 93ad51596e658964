/*
 * Maps a group card's pin to HonorCardAdapter.moveCardToTop and its delete to removeCard, both
 * keyed by adapter position.
 */
package com.dorredex.bag.view.adapter;

class GroupCardListener implements GroupActionListener {

    final HonorCardAdapter owner;

    GroupCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onPin(int position) {
        owner.moveCardToTop(position);
    }

    @Override
    public void onDelete(int position) {
        owner.removeCard(position);
    }

}

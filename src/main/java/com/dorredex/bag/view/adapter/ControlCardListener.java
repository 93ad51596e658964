/*
 * Passes a control card's top and delete menu choices to HonorCardAdapter.moveCardToTop and
 * removeCard with the card's adapter position.
 */
package com.dorredex.bag.view.adapter;

class ControlCardListener implements ControlCardMenuListener {

    final HonorCardAdapter owner;

    ControlCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onTop(int position) {
        owner.moveCardToTop(position);
    }

    @Override
    public void onDelete(int position) {
        owner.removeCard(position);
    }

}

/*
 * Routes a common card's top and delete clicks to HonorCardAdapter, which reorders or removes the
 * card at that adapter position and refreshes the list.
 */
package com.dorredex.bag.view.adapter;

import com.dorredex.bag.view.card.CardActionListener;

class CommonCardListener implements CardActionListener {

    final HonorCardAdapter owner;

    CommonCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onTopClick(int position) {
        owner.moveCardToTop(position);
    }

    @Override
    public void onDeleteClick(int position) {
        owner.removeCard(position);
    }
}

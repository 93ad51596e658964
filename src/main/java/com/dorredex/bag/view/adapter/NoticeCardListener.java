/*
 * Lets the notice card only move itself to the top through HonorCardAdapter.moveCardToTop.
 */
package com.dorredex.bag.view.adapter;

class NoticeCardListener implements NoticeMenuListener {

    final HonorCardAdapter owner;

    NoticeCardListener(HonorCardAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onTopClick(int position) {
        owner.moveCardToTop(position);
    }
}

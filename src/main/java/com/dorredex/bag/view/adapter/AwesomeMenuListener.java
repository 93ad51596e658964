/*
 * Callbacks from the awesome card menu, each given the card's list position.
 */
package com.dorredex.bag.view.adapter;

public interface AwesomeMenuListener {
    void onTop(int position);

    void onDelete(int position);
}

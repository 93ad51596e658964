/*
 * Callback for the library card's pin entry, receiving the stored card position.
 */
package com.dorredex.bag.view.adapter;

public interface TopActionListener{
    void onTopSelected(int position);
}

/*
 * Callbacks a group card's menu fires, passing the stored card position.
 */
package com.dorredex.bag.view.adapter;

public interface GroupActionListener {
    void onPin(int postion);
    void onDelete(int postion);

}

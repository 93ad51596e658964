/*
 * Callback that receives the id of a tapped related item.
 */
package com.dorredex.bag.view.adapter;

public interface KpIdClickListener {

    public  void onClick(int kpId);
}

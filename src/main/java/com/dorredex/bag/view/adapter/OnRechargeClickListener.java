/*
 * Callback that KpDetailViewHolder calls when its recharge button is tapped.
 */
package com.dorredex.bag.view.adapter;

/**
 * 充值的点击回调
 */
public interface OnRechargeClickListener {
    boolean onRechargeClick();
}

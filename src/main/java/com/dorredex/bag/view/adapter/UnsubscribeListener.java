/*
 * Receives the action name and card type when HonorCardAdapter removes a card.
 */
package com.dorredex.bag.view.adapter;

public interface UnsubscribeListener {
	void onUnsubscribe(String action, int type);
}

/*
 * Callbacks that hand back a card's position from its two popup menu items.
 */
package com.dorredex.bag.view.card;

public interface CardActionListener {
	void onTopClick(int position);
	void onDeleteClick(int position);
}

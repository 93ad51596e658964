package com.dorredex.bag.view.viewpagerindicator;

/**
 * Scroll state
 */
enum ScrollState {

	/** rest state */
	IDLE,
	
	/** leftwards sliding state*/
	GOING_LEFT,
	
	/** rightwards sliding state */
	GOING_RIGHT;
}

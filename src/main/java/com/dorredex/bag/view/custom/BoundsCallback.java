/*
 * Callback interface reporting a rectangle as four integer edge coordinates.
 */
package com.dorredex.bag.view.custom;

public interface BoundsCallback {

	public void onBoundsChanged( int left , int top , int right , int bottom );
}

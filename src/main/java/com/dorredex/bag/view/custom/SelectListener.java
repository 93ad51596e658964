/*
 * Callback that receives the new integer index when it changes.
 */
package com.dorredex.bag.view.custom;

public interface SelectListener
 {
    public abstract void onIndexChanged(int i);
 }

/*
 * Single-method callback that reports a change in visibility as true or false.
 */
package com.dorredex.bag.activity;

public interface VisibilityCallback {
    void onVisibilityChanged(boolean visible);
}

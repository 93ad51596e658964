/*
 * Callback that carries a new width and height pair.
 */
package com.dorredex.bag.mediachooser.view;

public interface OnSizeChangedListener {

    void onSizeChanged(int w, int h);
}

/*
 * Callback with a single no-argument method signalling that some operation has finished.
 */
package com.dorredex.bag.activity;

public interface OnCompleteListener {

    /**
     * 完成时调用
     */
    public void onComplete();

}

/*
 * Declares no methods; HonorViewHolder keeps one passed through setCallback.
 */
package com.dorredex.bag.view.adapter;

public interface HonorListener {
}

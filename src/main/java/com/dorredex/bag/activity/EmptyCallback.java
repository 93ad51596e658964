/*
 * Declares no methods, so implementing it needs no code.
 */
package com.dorredex.bag.activity;

public interface EmptyCallback
{
    // 空回调
}

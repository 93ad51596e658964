/*
 * Declares one callback, onResult, which takes six values.
 */
package com.dorredex.bag.activity;

public interface KpResultListener
{
    // 完成
    void onResult(final int year, final String yearString, final int month,
            final int day, final int level, final int filter);
}

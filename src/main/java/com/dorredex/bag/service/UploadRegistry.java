/*
 * Holds TransferCallback instances in one static map keyed by long values, shared process-wide.
 */
package com.dorredex.bag.service;

import android.support.v4.util.LongSparseArray;

public class UploadRegistry {
    public static LongSparseArray<TransferCallback> tasks = new LongSparseArray<TransferCallback>();
}

/*
 * Read-only view of a cache entry's values as one open InputStream per value index; callers read
 * through getInputStream or getString and must close the snapshot to release the streams.
 */
package com.dorredex.bag.engine;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * 缓存条目值的快照。
 */
public final class CacheSnapshot implements Closeable {
    final DiskLruCache cache;
    private final String key;
    private final long sequenceNumber;
    private final InputStream[] ins;

    CacheSnapshot(DiskLruCache cache, String key, long sequenceNumber, InputStream[] ins) {
        this.cache = cache;
        this.key = key;
        this.sequenceNumber = sequenceNumber;
        this.ins = ins;
    }

    public InputStream getInputStream(int index) {
        return ins[index];
    }

    /** 以字符串形式返回这个索引的值。 */
    public String getString(int index) throws IOException {
        return DiskLruCache.inputStreamToString(getInputStream(index));
    }

    @Override
    public void close() {
        // Closes each stream quietly, so one failing close does not stop the rest.
        for (InputStream in : ins) {
            DiskLruCache.closeQuietly(in);
        }
    }
}

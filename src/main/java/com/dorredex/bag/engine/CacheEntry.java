/*
 * Holds one cache key's value lengths and edit state and derives its file names, for example key
 * "abc" with index 0 gives "abc.0" for the clean value and "abc.0.tmp" for an in-progress write.
 * setLengths and getLengths convert the lengths to and from journal text.
 */
package com.dorredex.bag.engine;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * 缓存条目。
 */
final class CacheEntry {
    final DiskLruCache cache;
    final String key;
    /** 当前正在进行的编辑，没有时为 null。 */
    CacheEditor currentEditor;
    /** 各个值文件的长度。 */
    final long[] lengths;
    boolean readable;
    long sequenceNumber;

    CacheEntry(DiskLruCache cache, String key) {
        this.cache = cache;
        this.key = key;
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Accepts exactly valueCount decimal strings; a wrong count or a non-number is reported as an
     * IOException naming the journal line.
     */
    void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
            throw invalidLengths(strings);
        }
        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        }
        catch (NumberFormatException e) {
            throw invalidLengths(strings);
        }
    }

    private IOException invalidLengths(String[] strings) throws IOException {
        throw new IOException("unexpected journal line: " + Arrays.toString(strings));
    }

    public File getCleanFile(int i) {
        return new File(cache.directory, key + "." + i);
    }

    /**
     * Puts a space before each length, so {12, 3} becomes " 12 3" and an empty array gives an
     * empty string.
     */
    public String getLengths() {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }

    /**
     * 返回此条目的脏文件for index。
     */
    public File getDirtyFile(int i) {
        return new File(cache.directory, key + "." + i + ".tmp");
    }
}

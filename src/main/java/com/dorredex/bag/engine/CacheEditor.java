/*
 * Tracks one in-progress edit of a cache entry: newOutputStream hands out streams to the entry's
 * temporary files, and commit or abort ends the edit through DiskLruCache.completeEdit. A failed
 * write on those streams sets hasErrors, which turns a commit into a discard plus removal of the
 * entry.
 */
package com.dorredex.bag.engine;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 反映对单个文件值的未提交更改
 * 
 */
public final class CacheEditor {
    final DiskLruCache cache;
    final CacheEntry entry;
    /**
     * Set by EditorOutputStream when a write, flush or close fails, and read by commit.
     */
    boolean hasErrors;

    CacheEditor(DiskLruCache cache, CacheEntry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    /**
     * 返回指定索引处的未提交值的输出流，写入该条目的临时文件。
     */
    public OutputStream newOutputStream(int index) throws FileNotFoundException {
        synchronized (cache) {
            if (entry.currentEditor != this) {
                throw new IllegalStateException();
            }
            return new EditorOutputStream(this, new FileOutputStream(entry.getDirtyFile(index)));
        }
    }

    /**
     * 将此值发布到日志。
     */
    public void commit() throws IOException {
        if (hasErrors) {
            // 移除不完整的条目。
            cache.completeEdit(this, false);
            cache.remove(entry.key);
        } else {
            cache.completeEdit(this, true);
        }
    }

    /**
     * 中止此次编辑。
     */
    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}

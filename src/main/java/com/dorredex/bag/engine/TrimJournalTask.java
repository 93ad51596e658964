/*
 * Background job that, while holding the cache's lock, calls trimToSize and rebuilds the journal
 * when journalRebuildRequired reports it, then resets redundantOpCount to zero; it does nothing
 * once journalWriter is null.
 */
package com.dorredex.bag.engine;

import java.io.IOException;
import java.util.concurrent.Callable;

class TrimJournalTask implements Callable<Void> {
    final DiskLruCache cache;
    
    TrimJournalTask(DiskLruCache cache){
        this.cache = cache;
    }
    
    @Override
    public Void call() throws IOException {
        synchronized (cache) {
            if (cache.journalWriter == null) {
                return null; // Closed.
            }
            cache.trimToSize();
            if (cache.journalRebuildRequired()) {
                cache.rebuildJournal();
                cache.redundantOpCount = 0;
            }
        }
        return null;
    }
}

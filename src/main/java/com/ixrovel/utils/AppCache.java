/*
 * One process-wide instance, created when the class loads, holds the shared caches.
 */
package com.ixrovel.utils;

import android.util.LruCache;

/**
 * In-memory caches shared by the screens; the colour cache maps an album id to its
 * {background, body text, title text} colours.
 */
public class AppCache {

    private static final AppCache INSTANCE = new AppCache();

    /**
     * Without a sizeOf override each entry counts as one, so at most 200 albums are kept and the
     * least recently used is evicted. Callers get the stored array itself, so changing it changes
     * the cached colours.
     */
    private final LruCache<Long, int[]> colorCache = new LruCache<>(200);

    private AppCache() {
    }

    public static AppCache getInstance() {
        return INSTANCE;
    }

    public LruCache<Long, int[]> getColorCache() {
        return colorCache;
    }
}

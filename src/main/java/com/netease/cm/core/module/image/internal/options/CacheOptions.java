package com.netease.cm.core.module.image.internal.options;

/**
 * Memory cache and bitmap pool sizes in bytes; 0 or less keeps Glide's default.
 */
public class CacheOptions {

    private final int memoryCacheSize;
    private final int bitmapPoolSize;

    public CacheOptions(int memoryCacheSize, int bitmapPoolSize) {
        this.memoryCacheSize = memoryCacheSize;
        this.bitmapPoolSize = bitmapPoolSize;
    }

    public int getMemoryCacheSize() {
        return memoryCacheSize;
    }

    public int getBitmapPoolSize() {
        return bitmapPoolSize;
    }
}

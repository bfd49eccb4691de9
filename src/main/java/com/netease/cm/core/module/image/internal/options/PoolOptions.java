package com.netease.cm.core.module.image.internal.options;

/**
 * Number of threads that decode images, and the disk cache directory and size in bytes; 0 or less
 * (or no directory) keeps Glide's default.
 */
public class PoolOptions {

    private final int threadCount;
    private final String diskCacheDirectory;
    private final int diskCacheSize;

    public PoolOptions(int threadCount, String diskCacheDirectory, int diskCacheSize) {
        this.threadCount = threadCount;
        this.diskCacheDirectory = diskCacheDirectory;
        this.diskCacheSize = diskCacheSize;
    }

    public int getThreadCount() {
        return threadCount;
    }

    public String getDiskCacheDirectory() {
        return diskCacheDirectory;
    }

    public int getDiskCacheSize() {
        return diskCacheSize;
    }
}

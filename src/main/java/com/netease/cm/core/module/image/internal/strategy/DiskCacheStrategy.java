package com.netease.cm.core.module.image.internal.strategy;

/**
 * What is kept in the disk cache: everything, the source data, the transformed result, or nothing.
 */
public enum DiskCacheStrategy {
    ALL,
    SOURCE,
    RESULT,
    NONE
}

package com.netease.cm.core.module.image.internal.strategy;

/**
 * Where an image may come from: memory and disk caches, or disk cache and network.
 */
public enum LoaderStrategy {
    MEMORY_DISK,
    DISK_NET
}

package com.netease.hearttouch.hthttpdns.model;

/**
 * State of a cached resolution: none, fresh, close to its TTL (still used, refreshed in the
 * background) or past it.
 */
public enum CacheStatus {
    NOCACHE,
    CACHED,
    EXPIRING,
    EXPIRED
}

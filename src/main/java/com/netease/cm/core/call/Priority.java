package com.netease.cm.core.call;

/**
 * Priority of a call, highest first.
 */
public enum Priority {
    IMMEDIATE,
    HIGH,
    NORMAL,
    LOW
}

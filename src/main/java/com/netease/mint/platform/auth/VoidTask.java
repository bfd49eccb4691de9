package com.netease.mint.platform.auth;

/**
 * Task with no arguments and no result; release is its only method.
 */
public interface VoidTask {
    void release();
}

package com.netease.mint.platform.auth;

/**
 * Task with no arguments and no result; run2 is its only method.
 */
public interface VoidTask {
    void run2();
}

/*
 * Enum with a single constant, giving one shared value that carries no data.
 */
package com.netease.pineapple.common.rx;

public enum Irrelevant {
    INSTANCE;
}

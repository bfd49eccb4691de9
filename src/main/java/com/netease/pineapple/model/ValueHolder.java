package com.netease.pineapple.model;

/**
 * Mutable box around one int, so code holding the same instance sees updates.
 */
public class ValueHolder {

    public int value;

    public ValueHolder(int value) {
        this.value = value;
    }
}

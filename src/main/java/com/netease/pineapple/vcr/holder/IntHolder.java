package com.netease.pineapple.vcr.holder;

/**
 * EventBus event carrying one int: 1 when a login completes, 2 after logout.
 */
public class IntHolder {

    public int value;

    public IntHolder(int value) {
        this.value = value;
    }
}

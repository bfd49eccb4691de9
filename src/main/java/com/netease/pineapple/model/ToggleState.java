package com.netease.pineapple.model;

/**
 * Mutable holder of one public boolean flag, false by default.
 */
public class ToggleState {

    public boolean enabled;
}

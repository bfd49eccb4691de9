package com.netease.pineapple.helper;

/**
 * Empty interface with no members; implementing it adds no behavior.
 */
public interface Marker {
}

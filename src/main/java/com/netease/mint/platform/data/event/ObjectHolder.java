/*
 * Holds one object, set by the constructor and only read afterwards.
 */
package com.netease.mint.platform.data.event;

public class ObjectHolder {
    private Object value;

    public ObjectHolder(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}

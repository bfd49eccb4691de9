package com.netease.mint.platform.data.bean.web;

/**
 * The keyboard height a page hears: positive when the keyboard shows, negative when it hides.
 */
public class KeyboardH {
    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}

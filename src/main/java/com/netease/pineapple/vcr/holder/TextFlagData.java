package com.netease.pineapple.vcr.holder;

/**
 * EventBus event with the same meaning as TextFlag: text is the topic id, flag the new
 * subscription state.
 */
public class TextFlagData {

    public String text;
    public Boolean flag;
}

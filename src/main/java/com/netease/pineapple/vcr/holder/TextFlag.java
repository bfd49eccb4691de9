package com.netease.pineapple.vcr.holder;

/**
 * EventBus event: a topic's subscription changed. text is the topic id, flag the new state.
 */
public class TextFlag {

    public String text;
    public Boolean flag;

    public TextFlag(String text, Boolean flag) {
        this.text = text;
        this.flag = flag;
    }
}

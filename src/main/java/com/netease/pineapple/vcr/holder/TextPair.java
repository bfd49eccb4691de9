package com.netease.pineapple.vcr.holder;

/**
 * EventBus event: a video's like state changed. text is the vid, extra a second id, flag the new
 * state.
 */
public class TextPair {

    public String text;
    public String extra;
    public boolean flag;

    public TextPair(String text, String extra, boolean flag) {
        this.text = text;
        this.extra = extra;
        this.flag = flag;
    }
}

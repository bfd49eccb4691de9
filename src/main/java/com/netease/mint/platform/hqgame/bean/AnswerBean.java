package com.netease.mint.platform.hqgame.bean;

/**
 * One answer to a quiz question, and whether it is the right one.
 */
public class AnswerBean {
    private int answerId;
    private boolean ifRight;

    public int getAnswerId() {
        return answerId;
    }

    public boolean isIfRight() {
        return ifRight;
    }
}

package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;

/**
 * One answer to a quiz question: its text, whether it is the right one and, once the question is
 * closed, how many players chose it.
 */
public class AnswerBean implements Serializable {
    private int answerId;
    private String desc;
    private boolean ifRight;
    private int num;

    public int getAnswerId() {
        return answerId;
    }

    public String getDesc() {
        return desc;
    }

    public boolean isIfRight() {
        return ifRight;
    }

    public int getNum() {
        return num;
    }
}

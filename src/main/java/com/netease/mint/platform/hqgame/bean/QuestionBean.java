package com.netease.mint.platform.hqgame.bean;

import java.util.List;

/**
 * A quiz question with its answers.
 */
public class QuestionBean {
    private long qId;
    private List<AnswerBean> answerList;

    public long getqId() {
        return qId;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        return "QuestionBean{qId=" + qId + ", answerList=" + answerList + '}';
    }
}

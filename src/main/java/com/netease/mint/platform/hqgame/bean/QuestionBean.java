package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A quiz question with its answers: its number in the game, its type (1 is a welfare question)
 * and the game (activity) it belongs to.
 */
public class QuestionBean implements Serializable {
    private long qId;
    private int no;
    private int type;
    private String activityId;
    private String question;
    private List<AnswerBean> answerList;

    public long getqId() {
        return qId;
    }

    public int getNo() {
        return no;
    }

    public int getType() {
        return type;
    }

    public String getActivityId() {
        return activityId;
    }

    public String getQuestion() {
        return question;
    }

    public List<AnswerBean> getAnswerList() {
        return answerList;
    }

    @Override
    public String toString() {
        return "QuestionBean{qId=" + qId + ", no=" + no + ", answerList=" + answerList + '}';
    }
}

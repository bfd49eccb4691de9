/*
 * Mutable holder for a player's answer results: a map from Long keys to Integer counts, a correct
 * count, a finished flag, a score and a rank, with nothing beyond getters and setters.
 */
package com.netease.mint.platform.hqgame.bean;

import java.util.HashMap;

public class AnswerStats {
    /**
     * Starts empty; the getter hands out this same map, so changes made by callers land here, and
     * the setter accepts any map, null included.
     */
    private HashMap<Long,Integer> answerCounts  = new HashMap<>();
    private int correctCount;
    private boolean finished;
    private int score;
    private int rank;

    public HashMap<Long, Integer> getAnswerCounts() {
        return answerCounts;
    }

    public void setAnswerCounts(HashMap<Long, Integer> answerCounts) {
        this.answerCounts = answerCounts;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}

/*
 * One ranking place: user, position and score. Serializing a Rank also writes its User, which is
 * Serializable too.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * One place in a room's contribution ranking.
 */
public class Rank implements Serializable {
    private User user;
    private int rank;
    private long score;

    public User getUser() {
        return user;
    }

    public int getRank() {
        return rank;
    }

    public long getScore() {
        return score;
    }
}

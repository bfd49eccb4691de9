package com.netease.mint.platform.mvp.rankinfo;

/**
 * The room's contribution rankings and the type code the rank list asks for.
 */
public enum RankType {
    TOTAL_RANK(1),
    DAY_RANK(2);

    private final int code;

    RankType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

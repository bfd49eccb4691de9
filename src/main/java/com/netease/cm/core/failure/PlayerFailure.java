package com.netease.cm.core.failure;

/**
 * Failure reported by a player; the type tells where it came from.
 */
public class PlayerFailure extends Failure {

    private int type;

    public PlayerFailure(String message) {
        super(message);
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "PlayerFailure ---- type: " + type + ", " + getMessage();
    }
}

package com.netease.pineapple.player;

import com.netease.cm.core.module.player.Player;

import okhttp3.OkHttpClient;

public class PlayerFactory {
    /**
     * Every call returns a new, independent MediaPlayerImpl.
     */
    public static Player create() {
        return create(null);
    }

    /**
     * Creates a new player instance; the client is not used.
     */
    public static Player create(OkHttpClient client) {
        return new MediaPlayerImpl();
    }
}

/*
 * Static factories for the ExoPlayer-backed Player; without an OkHttpClient, the default HTTP data
 * source is used.
 */
package com.netease.cm.core.extension.exoplayer;

import com.netease.cm.core.module.player.Player;

import okhttp3.OkHttpClient;

public class ExoPlayerProvider {

    public static Player create() {
        return create(null);
    }

    public static Player create(OkHttpClient okHttpClient) {
        return new ExoPlayer(okHttpClient);
    }
}

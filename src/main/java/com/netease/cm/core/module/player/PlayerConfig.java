/*
 * Player module configuration built through Builder. When no player is set, build falls back to a
 * new ProtoPlayer, so getPlayer on a built config is never null.
 */
package com.netease.cm.core.module.player;

import com.netease.cm.core.module.player.engine.ProtoPlayer;

public class PlayerConfig {

    private Player player;

    private PlayerConfig(Builder builder) {
        player = builder.player;
    }

    public Player getPlayer() {
        return player;
    }

    public static class Builder {
        private Player player;

        public Builder setPlayer(Player player) {
            this.player = player;
            return this;
        }

        public PlayerConfig build() {
            if (player == null) {
                player = new ProtoPlayer();
            }
            return new PlayerConfig(this);
        }
    }
}

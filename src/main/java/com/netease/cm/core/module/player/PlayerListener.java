/*
 * Event subscriber that is also told when it is attached to or detached from a player.
 */
package com.netease.cm.core.module.player;

import com.netease.cm.core.module.event.EventSubscriber;

public interface PlayerListener extends EventSubscriber {

    void onDetached();

    void onAttached(Player player);

}

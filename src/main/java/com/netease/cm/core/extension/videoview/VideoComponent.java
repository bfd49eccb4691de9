/*
 * A player listener type that declares no methods of its own.
 */
package com.netease.cm.core.extension.videoview;

import com.netease.cm.core.module.player.PlayerListener;

public interface VideoComponent extends PlayerListener {
}

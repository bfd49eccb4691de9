/*
 * Minimal playback control contract covering seeking, start position, start, pause and release,
 * plus queries for the current position and duration, all as long values.
 */
package com.netease.pineapple.callback;

public interface PlayerControl {
	
    long seekTo(long time);

    void pause();

    long setStartPosition(long time);

    void start();

    void release();

    long getCurrentPosition();

    long getDuration();
}

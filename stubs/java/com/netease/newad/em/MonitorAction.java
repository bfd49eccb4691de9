/*
 * Stand-in for the ad SDK's monitor actions (com.netease.newad.em), a plain ad stand-in: the
 * actions an ad reports to its monitors, by code.
 */
package com.netease.newad.em;

public enum MonitorAction {
    SHOW(1, "show"), CLICK(2, "click"), PLAY_START(3, "play_start"), PLAY_PAUSE(4, "play_pause"),
    PLAY_END(5, "play_end"), DOWNLOAD(6, "download"), VIDEO_QUIT_INTERVAL(7, "video_quit"),
    SKIP_INTERVAL(8, "skip"), CLICK_DETAIL(9, "click_detail"), SEEN(10, "seen"), CONTINUE(11, "continue");

    private final int action;
    private final String name;

    MonitorAction(int action, String name) {
        this.action = action;
        this.name = name;
    }

    /** The action of a code, or null for an unknown code. */
    public static MonitorAction getMonitorAction(int action) {
        for (MonitorAction a : values()) {
            if (a.action == action) {
                return a;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }
}

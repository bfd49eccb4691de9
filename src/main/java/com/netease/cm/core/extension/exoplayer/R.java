package com.netease.cm.core.extension.exoplayer;

public final class R {

    public static final class string {
        public static final int app_name = 2131492897;
    }

    public static final class id {
        public static final int glide_view_target_tag = 2131231039;
    }
}

package com.netease.cm.core;

public final class R {

    public static final class id {
        public static final int glide_view_target_tag = 0x7f08013f;
    }

    public static final class string {

        public static final int app_name = 0x7f0c0021;

    }
}

package com.netease.cm.core.extension.videoview;

public final class R {

    public static final class string {
        public static final int app_name = 2131492897;
    }

    public static final class layout {
        public static final int core_video_control_view = 2131361845;
        public static final int core_video_status_view = 2131361846;
    }

    public static final class id {
        public static final int glide_view_target_tag = 2131231039;
        public static final int video_status_end = 2131231776;
        public static final int video_status_restart_btn = 2131231778;
        public static final int video_status_loading = 2131231777;
        public static final int video_status_buffering = 2131231775;

        public static final int video_control_view_root = 2131231747;
        public static final int video_control_view_progress_bar = 2131231746;
        public static final int video_control_view_orientation_btn = 2131231745;
        public static final int video_control_position_text = 2131231742;
        public static final int video_control_progress_bar = 2131231743;
        public static final int video_control_duration_text = 2131231740;
        public static final int video_control_btn = 2131231736;
        public static final int video_control_bar = 2131231735;
    }

    public static final class drawable {

        public static final int core_video_loading_ic = 2131165298;
        public static final int core_video_control_view_btn_restart = 2131165294;
        public static final int core_video_control_view_btn_pause = 2131165293;
        public static final int core_video_control_view_btn_orientation_to_portrait = 2131165292;
        public static final int core_video_control_view_btn_orientation_to_landscape = 2131165291;
        public static final int core_video_control_view_btn_start = 2131165295;
        public static final int core_video_control_view_progress_drawable = 2131165296;
        public static final int core_video_control_view_progress_thumb = 2131165297;
        public static final int core_video_control_view_bg = 2131165290;
    }

    public static final class anim {
        public static final int core_video_loading_anim = 2130771978;
    }
}

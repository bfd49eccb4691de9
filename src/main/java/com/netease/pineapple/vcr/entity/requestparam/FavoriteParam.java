/*
 * Request body for favorites: a set of vid and tid pairs plus a clear flag.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.entity.SimpleVideo;

import java.util.HashSet;
import java.util.Set;

/**
 * 收藏
 */

public class FavoriteParam extends JsonBase {

    public Set<SimpleVideo> videos;

    public boolean clear;

    public FavoriteParam() {
        videos = new HashSet<>();
    }

    /**
     * Takes tid before vid and wraps the single pair in a new set; the no-arg constructor instead
     * starts with an empty set that can take several pairs.
     */
    public FavoriteParam(String tid, String vid, boolean clear) {
        SimpleVideo param = new SimpleVideo();
        param.tid = tid;
        param.vid = vid;
        this.videos = new HashSet<>();
        this.videos.add(param);
        this.clear = clear;
    }
}

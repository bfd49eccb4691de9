/*
 * Request body carrying a set of videos, each a vid and tid pair, and a clear flag for a
 * watch-count request.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.entity.SimpleVideo;

import java.util.HashSet;
import java.util.Set;

public class AddWatchVideoCountParam extends JsonBase {

    public Set<SimpleVideo> videos;

    public boolean clear;

    public AddWatchVideoCountParam(){
        videos = new HashSet<>();
    }

    /**
     * Takes vid before tid, the reverse of FavoriteParam and RemoveWatchHistroryParam, and wraps
     * the single pair in a new set.
     */
    public AddWatchVideoCountParam(String vid, String tid, boolean clear) {
        SimpleVideo param = new SimpleVideo();
        param.tid = tid;
        param.vid = vid;
        this.videos = new HashSet<>();
        this.videos.add(param);
        this.clear = clear;
    }
}

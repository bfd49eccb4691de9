/*
 * Request body for removing watch-history entries: a set of vid and tid pairs plus a clear flag.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.entity.SimpleVideo;

import java.util.HashSet;
import java.util.Set;

public class RemoveWatchHistroryParam extends JsonBase {

    public Set<SimpleVideo> videos;
    public boolean clear;

    public RemoveWatchHistroryParam() {
        videos = new HashSet<>();
    }

    /**
     * Takes tid before vid, as FavoriteParam does, while the no-arg constructor leaves an empty
     * set to fill with several entries.
     */
    public RemoveWatchHistroryParam(String tid, String vid, boolean clear) {
        SimpleVideo param = new SimpleVideo();
        param.tid = tid;
        param.vid = vid;
        this.videos = new HashSet<>();
        this.videos.add(param);
        this.clear = clear;
    }
}

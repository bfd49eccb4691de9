/*
 * Stand-in for the ad SDK's video ad (com.netease.newad.a), a plain ad stand-in, under the short
 * name the app calls: v() is its cover image, w() the url of its video.
 */
package com.netease.newad.a;

import com.netease.newad.b.AdItem;

public class g extends AdItemWrapper {

    public g(AdItem adItem) {
        super(adItem);
    }

    public String v() {
        return getCoverUrl();
    }

    public String w() {
        String[] videoUrls = adItem.getResources().getVideoUrls();
        return videoUrls != null && videoUrls.length > 0 ? videoUrls[0] : null;
    }
}

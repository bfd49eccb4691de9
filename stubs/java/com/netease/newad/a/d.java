/*
 * Stand-in for the ad SDK's image-and-text ad (com.netease.newad.a), a plain ad stand-in, under
 * the short name the app calls: v() is its image.
 */
package com.netease.newad.a;

import com.netease.newad.b.AdItem;

public class d extends AdItemWrapper {

    public d(AdItem adItem) {
        super(adItem);
    }

    public String v() {
        return getCoverUrl();
    }
}

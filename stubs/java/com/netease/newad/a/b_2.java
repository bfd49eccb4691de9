/*
 * Stand-in for the ad SDK's gif ad (com.netease.newad.a), a plain ad stand-in, under the short
 * name the app calls: v() is the page it links to, w() its gif.
 */
package com.netease.newad.a;

import com.netease.newad.b.AdItem;

public class b_2 extends AdItemWrapper {

    public b_2(AdItem adItem) {
        super(adItem);
    }

    public String v() {
        return getLandingUrl();
    }

    public String w() {
        String[] gifUrls = adItem.getResources().getGifUrls();
        return gifUrls != null && gifUrls.length > 0 ? gifUrls[0] : null;
    }
}

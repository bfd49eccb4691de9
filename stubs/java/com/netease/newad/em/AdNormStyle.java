/*
 * Stand-in for the ad SDK's ad styles (com.netease.newad.em), a plain ad stand-in: the style of a
 * norm_style code; an unknown code is Other.
 */
package com.netease.newad.em;

public enum AdNormStyle {
    ImageTextAdInfo(1), ThreeImageAdInfo(2), BigImageAdInfo(10), BigGifAdInfo(11), VideoAdInfo(13), Other(-1);

    private final int style;

    AdNormStyle(int style) {
        this.style = style;
    }

    public static AdNormStyle getAdNormStyle(int style) {
        for (AdNormStyle s : values()) {
            if (s.style == style) {
                return s;
            }
        }
        return Other;
    }
}

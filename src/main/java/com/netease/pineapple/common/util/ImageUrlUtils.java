/*
 * Builds thumbnail URLs for images by wrapping the source address in a query to a thumbnail
 * service, which asks for a requested size, quality 75 and the webp format. The two public entry
 * points differ only in how they treat URLs ending in ".gif". Both pass the actual building to
 * buildThumbnailUrl.
 */
package com.netease.pineapple.common.util;

import android.text.TextUtils;

import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ImageUrlUtils {
    /**
     * The suffix is 15 characters long, and this count is used to cut it off the end of a source
     * URL.
     */
    private static final int wsiphostSuffixLength = "&wsiphost=local".length();

    public static String getThumbnailUrl(String sourceUrl, int reqWidth, int reqHeight, int limitSize) {
        // Passing true here means that GIF URLs are converted to thumbnails as well.
        return getThumbnailUrlUnlessGif(sourceUrl, reqWidth, reqHeight, limitSize, true);
    }

    /**
     * @return 若是gif且ignoreGif为false，返回原地址
     */
    public static String getThumbnailUrlUnlessGif(String sourceUrl, int reqWidth, int reqHeight, int limitSize, boolean ignoreGif) {
        String thumbnailUrl = sourceUrl;
        if (thumbnailUrl != null) {
            // A GIF keeps its source URL only when ignoreGif is false. A null source is returned
            // as null.
            if (!thumbnailUrl.endsWith(".gif") || ignoreGif) {
                thumbnailUrl = buildThumbnailUrl(thumbnailUrl, reqWidth, reqHeight);
            }
        }
        return thumbnailUrl;
    }

    /**
     * 生成缩略URL
     */
    public static String buildThumbnailUrl(String sourceUrl, int reqWidth, int reqHeight) {
        // Empty URLs and URLs that contain the marker host are returned unchanged.
        if (!TextUtils.isEmpty(sourceUrl) && !sourceUrl.contains("storage.example")) {
            if (sourceUrl.endsWith("&wsiphost=local")) {
                sourceUrl = sourceUrl.substring(0, sourceUrl.length() - wsiphostSuffixLength);
            }
            try {
                // The source is URL-encoded so that its own '&' and '=' cannot split the outer
                // query. If encoding fails, the stripped source is returned instead.
                sourceUrl = EnvConfig.server("https://thumbnail.example/?url=" + URLEncoder.encode(sourceUrl, "UTF-8")
                        + "&thumbnail=" + reqWidth + "x" + reqHeight
                        + "&quality=75&type=webp");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sourceUrl;
    }
}

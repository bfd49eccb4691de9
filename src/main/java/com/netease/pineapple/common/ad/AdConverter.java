/*
 * Turns one ad SDK item wrapper into the app's AdData in a single static pass. Plain fields are
 * copied first, and optional track URLs, exposure parameters and exposure ratios are copied only
 * when present. The related action links then fill the click, download, JD, deeplink and tag
 * fields. Finally a switch on the item's norm style casts the wrapper to a style-specific subtype
 * to read extra fields.
 */
package com.netease.pineapple.common.ad;

import android.text.TextUtils;

import com.netease.newad.a.AdItemWrapper;
import com.netease.newad.b.RelatedActionLink;
import com.netease.newad.em.AdNormStyle;

import java.util.List;

public class AdConverter {

    /**
     * Returns null for a null item; otherwise returns a new AdData. AdRequest.getAds calls this
     * once per SDK item on every getAds call.
     */
    public static AdData convert(AdItemWrapper adItem) {
        if (adItem == null) {
            return null;
        }
        AdData ad = new AdData();
        ad.setTitle(adItem.getTitle());
        ad.setSubtitle(adItem.getContent());
        ad.setContent(adItem.getContent());
        ad.setPriority(adItem.getPriority());
        ad.setSortOrder((int)adItem.getSortOrder());
        ad.setStyle(adItem.getPosition());
        ad.setImageUrl(adItem.getTitle());
        ad.setCoverUrl(adItem.getCoverUrl());
        ad.setBrandName(adItem.getSourceTag());
        ad.setType(adItem.getNormStyle());

        long loadTime = adItem.getLoadTime() > 0L ? adItem.getLoadTime() : System.currentTimeMillis();
        ad.setTrackingUrl(String.valueOf(loadTime));
        // Unlike loadTime above, this stores the raw value, so a non-positive load time is kept as
        // is rather than replaced by the current clock.
        ad.setUpdateTime(String.valueOf(adItem.getLoadTime()));

        List<String> trackingUrls = adItem.getTrackUrls();
        // A null or empty list leaves thumbs null instead of an empty array.
        if (trackingUrls != null && trackingUrls.size() > 0) {
            ad.setThumbs(trackingUrls.toArray(new String[trackingUrls.size()]));
        }
        // Only the first exposure parameter map is kept; the rest of the array is ignored.
        if (adItem.getExposureParams() != null && adItem.getExposureParams().length > 0) {
            ad.setExtras(adItem.getExposureParams()[0]);
        }
        // The four ratio values are cast to float; with no tracker they stay at 0.
        if (adItem.getExposureTracker() != null && adItem.getExposureTracker().a() != null) {
            com.netease.newad.b.e.a_2 exposureTrackers = adItem.getExposureTracker().a();
            ad.setRatioX((float) exposureTrackers.b());
            ad.setRatioY((float) exposureTrackers.a());
            ad.setRatioWidth((float) exposureTrackers.c());
            ad.setRatioHeight((float) exposureTrackers.d());
        }
        ad.setAdObject(adItem); // 为了获取点击跳转、下载等参数

        // Resolved before the loop for the switch below, so getAdNormStyle must yield a non-null
        // style: switching on a null enum throws NullPointerException.
        AdNormStyle type = AdNormStyle.getAdNormStyle(adItem.getNormStyle());
        List<RelatedActionLink> relatedActionLinks = adItem.getRelatedActions();
        if (relatedActionLinks != null) {
            // Null entries are skipped. If several links share a type, the last one wins because
            // each match overwrites the same field.
            for (RelatedActionLink muRelatedAction : relatedActionLinks) {
                if (muRelatedAction == null) {
                    continue;
                }
                String actionType = muRelatedAction.getType();
                String actionTitle = muRelatedAction.getTitle();
                String actionUrl = muRelatedAction.getUrl();
                // A landing page with a non-empty URL also sets position to 1; an empty URL still
                // overwrites clickUrl but leaves position unchanged.
                if ("landing_page".equals(actionType)) {
                    ad.setClickUrl(actionUrl);
                    if (!TextUtils.isEmpty(actionUrl)) {
                        ad.setPosition(1);
                    }
                } else if ("download".equals(actionType)) {
                    ad.setDownloadUrl(actionUrl);
                } else if ("toJingDong".equals(actionType)) {
                    ad.setJdUrl(actionUrl);
                } else if ("detail".equals(actionType)) {
                    ad.setDeeplink(actionUrl);
                    ad.setAdTag(actionTitle);
                }
            }
        }


        // Each case casts the wrapper to the subtype used for that style, so a style that
        // disagrees with the runtime class throws ClassCastException; styles not listed add
        // nothing.
        switch (type) {
            case ImageTextAdInfo:
                ad.setSourceName(((com.netease.newad.a.d) adItem).v());
                break;
            case ThreeImageAdInfo:
                com.netease.newad.b.AdItem ac = adItem.getAdItem();
                if (ac != null) {
                    // getResources() must be non-null once the item itself is present.
                    String[] images = ac.getResources().getImageUrls();
                    ad.setImageUrls(images);

                }
                break;
            case VideoAdInfo:
                com.netease.newad.a.g adItemWrapper = (com.netease.newad.a.g) adItem;
                ad.setShareUrl(adItemWrapper.w());
                ad.setSourceName(adItemWrapper.v());
                break;
            case BigImageAdInfo:
                com.netease.newad.a.BigImageAdWrapper bigImageAdWrapper = ((com.netease.newad.a.BigImageAdWrapper) adItem);
                ad.setSourceName(bigImageAdWrapper.getBigImageUrl());
                ad.setExtraData(String.valueOf(adItem.getFormat()));
                break;
            case BigGifAdInfo:
                com.netease.newad.a.b_2 gifAdItem = (com.netease.newad.a.b_2) adItem;
                ad.setDetailUrl(gifAdItem.v());
                ad.setSourceName(gifAdItem.w());
                break;
        }
        return ad;
    }
}

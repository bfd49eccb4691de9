package com.netease.pineapple.common.ad;

import android.text.TextUtils;

import com.netease.newad.a.a_2;
import com.netease.newad.b.g;
import com.netease.newad.em.AdNormStyle;

import java.util.List;

/**
 * Maps an SDK ad item onto AdData. The item itself is kept as the ad object for later click and
 * download handling.
 */
public class AdConverter {

    public static AdData convert(a_2 adItem) {
        if (adItem == null) {
            return null;
        }
        AdData ad = new AdData();
        ad.setTitle(adItem.h());
        ad.setSubtitle(adItem.b());
        ad.setContent(adItem.c());
        ad.setPriority(adItem.f());
        ad.setSortOrder((int)adItem.n());
        ad.setStyle(adItem.d());
        ad.setImageUrl(adItem.i());
        ad.setCoverUrl(adItem.j());
        ad.setBrandName(adItem.k());
        ad.setType(adItem.e());

        // trackingUrl carries the load time in ms as text. A p() at or below 0 falls back to the
        // current time.
        long loadTime = adItem.p() > 0L ? adItem.p() : System.currentTimeMillis();
        ad.setTrackingUrl(String.valueOf(loadTime));
        ad.setUpdateTime(String.valueOf(adItem.o()));

        List<String> trackingUrls = adItem.m();
        if (trackingUrls != null && trackingUrls.size() > 0) {
            ad.setThumbs(trackingUrls.toArray(new String[trackingUrls.size()]));
        }
        if (adItem.t() != null && adItem.t().length > 0) {
            // Only the first map in t() is kept.
            ad.setExtras(adItem.t()[0]);
        }
        if (adItem.s() != null && adItem.s().a() != null) {
            com.netease.newad.b.e.a_2 exposureTrackers = adItem.s().a();
            ad.setRatioX((float) exposureTrackers.b());
            ad.setRatioY((float) exposureTrackers.a());
            ad.setRatioWidth((float) exposureTrackers.c());
            ad.setRatioHeight((float) exposureTrackers.d());
        }
        ad.setAdObject(adItem); // 为了获取点击跳转、下载等参数

        AdNormStyle type = AdNormStyle.getAdNormStyle(adItem.e());
        List<g> relatedActionLinks = adItem.q();
        // Later actions of the same type overwrite earlier ones. Position becomes 1 only for a
        // landing page with a non-empty URL and is never set back in this loop.
        if (relatedActionLinks != null) {
            for (g muRelatedAction : relatedActionLinks) {
                if (muRelatedAction == null) {
                    continue;
                }
                String actionType = muRelatedAction.a();
                String actionTitle = muRelatedAction.b();
                String actionUrl = muRelatedAction.c();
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


        // Each case casts adItem to the class for that style, so e() must agree with the object's
        // concrete class. Styles not listed set no extra fields.
        switch (type) {
            case ImageTextAdInfo:
                ad.setSourceName(((com.netease.newad.a.d) adItem).v());
                break;
            case ThreeImageAdInfo:
                com.netease.newad.b.a_2 ac = adItem.a();
                if (ac != null) {
                    String[] images = ac.t().a();
                    ad.setImageUrls(images);

                }
                break;
            case VideoAdInfo:
                com.netease.newad.a.g adItemWrapper = (com.netease.newad.a.g) adItem;
                ad.setShareUrl(adItemWrapper.w());
                ad.setSourceName(adItemWrapper.v());
                break;
            case BigImageAdInfo:
                com.netease.newad.a.c bigImageAdWrapper = ((com.netease.newad.a.c) adItem);
                ad.setSourceName(bigImageAdWrapper.v());
                ad.setExtraData(String.valueOf(adItem.l()));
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

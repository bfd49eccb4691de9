/*
 * Loads ads for one category and location slot through the ad SDK and acts as the SDK's callback.
 * The request starts in the constructor. Arriving results replace the stored wrapper list and each
 * registered listener is notified. After that, each getAds call converts the stored wrappers into
 * AdData.
 */
package com.netease.pineapple.common.ad;

import android.text.TextUtils;

import com.netease.newad.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest extends AdRequestBase implements com.netease.newad.f.a_2 {
    private com.netease.newad.a_2 adManager;
    private List<com.netease.newad.a.AdItemWrapper> ads;
    private String province;
    private String city;

    /**
     * AdManager can add listeners only after this constructor returns.
     */
    public AdRequest(String category, String location, String province, String city) {
        super(category, location);
        this.province = province;
        this.city = city;
        requestAds();
    }

    private void requestAds() {
        if (TextUtils.isEmpty(getCategory()) || TextUtils.isEmpty(getLocation())) {
            return;
        }
        Map<String, String> extraParams = new HashMap<>();
        extraParams.put("category", getCategory());
        extraParams.put("location", getLocation());
        extraParams.put("province", province);
        extraParams.put("city", city);
        adManager = c_2.a().a(extraParams, this);
    }

    @Override
    public void a(int result, List<com.netease.newad.a.AdItemWrapper> ads, int type, boolean isManual) {
        // && binds tighter than ||, so this reads (non-empty ads) or isManual. A manual result
        // replaces the list even when null or empty; an automatic empty result keeps the previous
        // ads and notifies nobody.
        if (ads != null && !ads.isEmpty() || isManual) {
            this.ads = ads;
            for (AdLoadListener l : listeners) {
                if (l != null) {
                    l.onAdLoaded(this);
                }
            }
        }
    }

    @Override
    public List<AdData> getAds() {
        // Builds a new list on each call, so each call converts the wrappers again and returns
        // fresh AdData objects.
        List<AdData> r = new ArrayList<>();
        if (ads != null && ads.size() > 0) {
            for (com.netease.newad.a.AdItemWrapper ad : ads) {
                r.add(AdConverter.convert(ad));
            }
        }
        return r;
    }

    @Override
    public void setPaused(boolean isPause) {
        if (adManager != null) {
            adManager.a(isPause);
        }
    }
}

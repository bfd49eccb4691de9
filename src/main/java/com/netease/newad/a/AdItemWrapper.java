/*
 * Wraps one parsed ad record and exposes its fields through read-only getters that delegate to it.
 * It adds three things on top: an exposure tracker built on first use, monitor reporting, and a
 * validity check. validateAd checks its rules in a fixed order and logs only the first rule that
 * fails. Both validateAd and expose log exceptions instead of throwing them, so a bad record shows
 * up as false or as a log line, not as an error at the call site.
 */
package com.netease.newad.a;

import com.netease.newad.b.AdItem;
import com.netease.newad.b.ExposureTracker;
import com.netease.newad.b.RelatedActionLink;
import com.netease.newad.em.AdFrom;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.i.AdLog;
import com.netease.newad.i.TextUtils2;

import java.util.List;
import java.util.Map;

/**
 * AdItem的包装类，提供所有广告通用功能
 */
public class AdItemWrapper {

    /**
     * Set once by the constructor and read directly by subclasses, which use it to reach the
     * resources and the raw data.
     */
    protected AdItem adItem;

    /**
     * Built from the exposure parameters present at the first getExposureTracker call; a later
     * setExposureParams on the item does not rebuild it.
     */
    private ExposureTracker exposureTracker;

    /**
     * adItem must be non-null, because every getter dereferences it without a check.
     */
    public AdItemWrapper(AdItem adItem) {
        this.adItem = adItem;
    }

    public AdItem getAdItem() {
        return this.adItem;
    }

    public String getCategory() {
        return adItem.getCategory();
    }

    public String getLocation() {
        return adItem.getLocation();
    }

    public int getPosition() {
        return adItem.getPosition();
    }

    public int getNormStyle() {
        return adItem.getNormStyle();
    }

    public int getFormat() {
        return adItem.getFormat();
    }

    public int getFrom() {
        return adItem.getFrom();
    }

    public String getAdId() {
        return adItem.getAdId();
    }

    public String getTitle() {
        return adItem.getTitle();
    }

    public String getContent() {
        return adItem.getContent();
    }

    public String getSourceTag() {
        return adItem.getSourceTag();
    }

    public int getPriority() {
        return adItem.getPriority();
    }

    public int getSortOrder() {
        return adItem.getSortOrder();
    }

    /**
     * The first url of the first IMAGE resource, or null.
     */
    public String getCoverUrl() {
        // Resources2 returns the url array of the first IMAGE resource, or null when there is
        // none; an empty array also yields null here, so urls [] gives null and [a, b] gives a.
        String[] imageUrls = adItem.getResources().getImageUrls();
        return imageUrls != null && imageUrls.length > 0 ? imageUrls[0] : null;
    }

    public String getDeepLink() {
        return adItem.getDeepLink();
    }

    public String getPackageName() {
        return adItem.getPackageName();
    }

    public String getLandingUrl() {
        return adItem.getLandingUrl();
    }

    public long getLoadTime() {
        return adItem.getLoadTime();
    }


    public List<String> getTrackUrls() {
        return adItem.getTrackUrls();
    }

    public long getStartTime() {
        return adItem.getStartTime();
    }

    public long getEndTime() {
        return adItem.getEndTime();
    }

    public long getDuration() {
        return adItem.getDuration();
    }

    public List<RelatedActionLink> getRelatedActions() {
        return adItem.getRelatedActions();
    }

    public Map<String, String>[] getExposureParams() {
        return adItem.getExposureParams();
    }

    public ExposureTracker getExposureTracker() {
        // Created on the first call from the current exposure parameters, which may be null, and
        // the same instance is returned on every later call.
        if (exposureTracker == null) {
            exposureTracker = new ExposureTracker(this.getExposureParams());
        }
        return exposureTracker;
    }

    public Map<String, String>[] getClickParams() {
        return adItem.getClickParams();
    }

    public void expose(MonitorAction monitorAction, String monitorTag, long monitorValue) {
        try {
            // MonitorData picks the monitor list for this action and reports each entry; an
            // exception is only logged, so the caller gets no failure signal.
            adItem.getMonitorData().expose(adItem, monitorAction, monitorTag, monitorValue);
        } catch (Exception e) {
            AdLog.logException("expose exception:", e);
        }
    }


    /**
     * Returns true only if every rule passes; any exception raised while checking leaves the
     * result false.
     */
    public boolean validateAd() {
        boolean flag = false;
        try {
            if (TextUtils2.isEmpty(getAdId())) {
                AdLog.log("广告adid不能为空! adItem=" + adItem.getRawData());
            } else if (TextUtils2.isEmpty(getCategory())) {
                AdLog.log("广告category不能为空! adItem=" + adItem.getRawData());
            } else if (TextUtils2.isEmpty(getLocation())) {
                AdLog.log("广告location不能为空! adItem=" + adItem.getRawData());
            } else if (AdFrom.SSP.getFrom() != getFrom() && AdFrom.CACHE.getFrom() != getFrom()) {
                AdLog.log("From = " + getFrom() + "，广告from只能为SSP(5,SSP)或CACHE(100, 缓存)! adItem=" + adItem.getRawData());
            } else if (getNormStyle() == -1) {
                AdLog.log("广告norm_style不能为空! adItem=" + adItem.getRawData());
            } else if (getPosition() == -1) {
                AdLog.log("广告position不能为空! adItem=" + adItem.getRawData());
            } else if (getAdItem().getExpireTime() < System.currentTimeMillis()) {
                AdLog.log("广告过期 ExpireTime = " + getAdItem().getExpireTime() + " Time = " + System.currentTimeMillis() + " adItem=" + adItem.getRawData());
            } else if (getAdItem().getMonitorData().isEmpty()) {
                AdLog.log("广告曝光操作为空!  adItem=" + adItem.getRawData());
            } else {
                flag = true;
            }
        } catch (Exception e) {
            AdLog.logException("validateAdInfo exception:", e);
        }
        return flag;
    }


}

/*
 * Holds one converted ad for display and performs its two user actions. AdConverter fills it
 * through setters, and a few getters expose display fields. The SDK wrapper kept in adObject is
 * read again by hasDownload, startDownload and openLanding. These scan the wrapper's related
 * action links for a download or landing page entry, open it through Navigator and report the
 * action back to the wrapper.
 */
package com.netease.pineapple.common.ad;

import android.content.Context;

import com.netease.newad.a.AdItemWrapper;
import com.netease.newad.b.RelatedActionLink;
import com.netease.newad.em.MonitorAction;
import com.netease.pineapple.vcr.analytics.Navigator;

import java.util.List;
import java.util.Map;

public class AdData {

    /**广告样式类型 **/
    private int type;
    private String title;
    private String subtitle;
    private String content;
    private String imageUrl;
    private String brandName;
    /**
     * Filled only for three-image ads, from the item's resources.
     */
    private String[] imageUrls;
    /**
     * The SDK item's track URL list copied into an array; null when that list is null or empty.
     */
    private String[] thumbs;
    private String clickUrl;
    private String downloadUrl;
    /**
     * Set only for GIF ads.
     */
    private String detailUrl;
    /**
     * Together with adTag, comes from the "detail" related action: its URL here and its title in
     * adTag.
     */
    private String deeplink;
    private String adTag;
    //sdk数据源
    private Object adObject;
    private int priority;
    /**
     * Filled per style from the style-specific wrapper; for big-image ads it holds the big image
     * URL.
     */
    private String sourceName;
    private String updateTime;
    private String coverUrl;
    private String jdUrl;
    /**
     * Set only for video ads.
     */
    private String shareUrl;
    /**
     * String form of the item's format, set only for big-image ads.
     */
    private String extraData;

    private String trackingUrl;
    /**
     * The four ratios are copied from the exposure tracker by AdConverter and stay 0 when the item
     * has none.
     */
    private float ratioX;
    private float ratioY;
    private float ratioWidth;
    private float ratioHeight;
    /**
     * Only the first exposure parameter map from the SDK item, or null when it has none.
     */
    private Map<String, String> extras;
    /**
     * Set to 1 by AdConverter when a landing page link has a non-empty URL, otherwise left at 0.
     */
    private int position;
    /**
     * AdConverter fills this from the SDK item's getPosition(), while the norm style goes to type.
     */
    private int style;
    private int sortOrder;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getSourceName() {
        return sourceName;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setJdUrl(String jdUrl) {
        this.jdUrl = jdUrl;
    }

    public void setTrackingUrl(String trackingUrl) {
        this.trackingUrl = trackingUrl;
    }

    public void setRatioX(float ratioX) {
        this.ratioX = ratioX;
    }

    public void setRatioY(float ratioY) {
        this.ratioY = ratioY;
    }

    public void setRatioWidth(float ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public void setRatioHeight(float ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setThumbs(String[] thumbs) {
        this.thumbs = thumbs;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }

    public Map<String, String> getExtras() {
        return extras;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Maps the stored norm style code to a fixed code: 13 gives 124, 10 gives 123, and anything
     * else gives -1.
     */
    public int getTypeCode() {
        return type == 13?124:(type == 10?123:-1);
    }

    /**
     * adObject must be an AdItemWrapper here and in startDownload, or the cast throws; only openLanding
     * checks the type first. Entries of q() are assumed non-null here, unlike in AdConverter.
     */
    public boolean hasDownload() {
        // Returns true at the first link whose type is "download"; a null adObject, null list or
        // list without such a link gives false.
        if (adObject!= null && ((AdItemWrapper)adObject).getRelatedActions()!= null) {
            List<RelatedActionLink> relatedActionLinks = ((AdItemWrapper)adObject).getRelatedActions();
            if (relatedActionLinks != null) {
                for (RelatedActionLink muRelatedAction : relatedActionLinks) {
                    String actionType = muRelatedAction.getType();
                    if ("download".equals(actionType)) {
                       return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Only the first "download" link is used. It is opened in the browser and reported to the
     * wrapper as MonitorAction.DOWNLOAD with the current time. Without such a link nothing
     * happens, so callers can check hasDownload first.
     */
    public void startDownload(Context context) {
        if (adObject != null && ((AdItemWrapper)adObject).getRelatedActions() != null) {
            List<RelatedActionLink> relatedActionLinks = ((AdItemWrapper)adObject).getRelatedActions();
            if (relatedActionLinks != null) {
                for (RelatedActionLink muRelatedAction : relatedActionLinks) {
                    String actionType = muRelatedAction.getType();
                    if ("download".equals(actionType)) {
                        Navigator.openBrowser(context, muRelatedAction.getUrl());
                        ((AdItemWrapper) adObject).expose(MonitorAction.DOWNLOAD, "", System.currentTimeMillis());
                        // Stopping here keeps a second download link from opening another browser
                        // and sending a second report.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Opens the first "landing_page" link and reports the caller-supplied action with the current
     * time. The URL is read from the wrapper's links again, not from clickUrl, so changing
     * clickUrl on this object does not change where it navigates.
     */
    public void openLanding(Context context, MonitorAction action) {
        if (adObject == null || !(adObject instanceof AdItemWrapper)) {
            return;
        }
        if (((AdItemWrapper)adObject).getRelatedActions() != null) {
            List<RelatedActionLink> relatedActionLinks = ((AdItemWrapper) adObject).getRelatedActions();
            if (relatedActionLinks != null) {
                for (RelatedActionLink muRelatedAction : relatedActionLinks) {
                    String actionType = muRelatedAction.getType();
                    if ("landing_page".equals(actionType)) {
                        Navigator.openWebPage(context, muRelatedAction.getUrl(), "", 0);
                        ((AdItemWrapper) adObject).expose(action, "", System.currentTimeMillis());
                        break;
                    }
                }
            }
        }
    }
}

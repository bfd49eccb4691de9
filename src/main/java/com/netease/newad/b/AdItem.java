/*
 * Mutable holder for one ad as parsed from a response: plain fields set through setters, plus a
 * MonitorData and a Resources2 that are filled from JSON arrays by parseMonitors and
 * parseResources. Unset fields keep defaults that later checks can detect. Position, norm style,
 * format, from and load time default to -1, text fields to empty strings, and expire time and the
 * display window to 0. The monitor and resource objects are created with the item and have no
 * setters, so a second parse call replaces their contents, not the objects.
 */
package com.netease.newad.b;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 广告数据
 */
public class AdItem {

    /**
     * In the shown code this is read only to append the record to validation log messages.
     */
    private String rawData = null;  //广告原始数据

    //////////////////////以下字段为一个广告的重要属性///////////////////////////////////
    private String category = "";// 广告栏目
    private String location = "";//广告位置
    /**
     * position and normStyle keep -1 until they are set, and validateAd rejects the ad while
     * either one is -1.
     */
    private int position = -1;//广告版位
    private int normStyle = -1;//广告样式
    private int format = -1;//广告样式分类
    /**
     * -1 fails validation, which accepts only the AdFrom SSP or CACHE values.
     */
    private int from = -1;//广告来源
    private String adId = "";//广告id
    private String title = "";//广告标题
    private String content = "";//广告文案

    private String deepLink = "";//客户端deeplink
    private String packageName = "";//打开应用指定package name
    private String landingUrl = "";//广告落地页地址
    private long loadTime = -1;//广告素材加载时间点
    private List<String> trackUrls;//第三方监测链接地址列表
    private String sourceTag = "";   //广告来源标识
    private String sourceId = "";   //广告来源子ID

    private int priority = 2;//广告优先级
    private int sortOrder = 0;//广告展示排序
    /**
     * 0 means unset and counts as already expired, because validateAd requires this value to be at
     * least the current time in milliseconds.
     */
    private long expireTime = 0;//广告过期时间戳

    /**
     * 0 marks each of these three as unset; the shown code only passes them through the wrapper
     * getters.
     */
    private long startTime = 0;//指定该广告展示的开始时间戳
    private long endTime = 0;//指定该广告展示的终止时间戳
    private long duration = 0;//指定该广告展示的时间长度

    private List<RelatedActionLink> relatedActions;// 相关下载地址
    private Map<String, String> extParam;//扩展参数

    /**
     * Created eagerly and never replaced, so getMonitorData does not return null and parseMonitors
     * refills this same instance.
     */
    private MonitorData monitorData = new MonitorData();// 监测数据
    /**
     * Also created eagerly with no setter, so wrapper code can call getResources().getImageUrls()
     * without a null check; before parseResources runs, that lookup returns null.
     */
    private Resources2 resources = new Resources2();//广告内容资源信息

    private Map<String, String>[] exposureParams;// 曝光参数
    private Map<String, String>[] clickParams;//点击参数

    private boolean preloaded = false;//是否预加载资源

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getNormStyle() {
        return normStyle;
    }

    public void setNormStyle(int normStyle) {
        this.normStyle = normStyle;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public long getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(long loadTime) {
        this.loadTime = loadTime;
    }
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag){
        this.sourceTag = sourceTag;
    }

    public void setSourceId(String sourceId){
        this.sourceId = sourceId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * May be null when never set; the stored list reference is returned as is.
     */
    public List<String> getTrackUrls() {
        return trackUrls;
    }

    public void setTrackUrls(List<String> trackUrls) {
        this.trackUrls = trackUrls;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public List<RelatedActionLink> getRelatedActions() {
        return relatedActions;
    }

    public void setRelatedActions(List<RelatedActionLink> relatedActions) {
        this.relatedActions = relatedActions;
    }

    /**
     * Returns the stored map reference, so changes made through it affect this item.
     */
    public Map<String, String> getExtParam() {
        return extParam;
    }

    public void setExtParam(Map<String, String> extParam) {
        this.extParam = extParam;
    }

    public MonitorData getMonitorData() {
        return monitorData;
    }


    public Resources2 getResources() {
        return resources;
    }

    /**
     * Replaces every monitor list with the entries parsed from the array; a null or empty array
     * leaves them empty, which then fails validateAd.
     */
    public void parseMonitors(JSONArray monitorsArray) {
        monitorData.parseMonitors(monitorsArray);
    }

    /**
     * Replaces the resource list; a null or empty array leaves it empty, so every url lookup
     * returns null.
     */
    public void parseResources(JSONArray resourcesArray) {
        resources.parseResources(resourcesArray);
    }


    public Map<String, String>[] getExposureParams() {
        return exposureParams;
    }

    public void setExposureParams(Map<String, String>[] exposureParams) {
        this.exposureParams = exposureParams;
    }

    public Map<String, String>[] getClickParams() {
        return clickParams;
    }

    public void setClickParams(Map<String, String>[] clickParams) {
        this.clickParams = clickParams;
    }

    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public boolean isPreloaded() {
        return preloaded;
    }
}

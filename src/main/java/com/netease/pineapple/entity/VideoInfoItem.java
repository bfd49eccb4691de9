/*
 * Holds one video's JSON data: id, counts, timing, zone, series set fields, download, lock and
 * unlock values, and a category list. Gson reads the categorysList key straight into categorys,
 * and reads the categorys key as a raw string into categorysStr. decodeHtmlText converts title,
 * intro, tag and setName for display and, when that string is non-empty, parses it into categorys
 * and clears it. Because of this, getCategorys reflects the string only after decodeHtmlText has
 * run. getWrapHtmlParasites returns the category list as its only nested entry, and the remaining
 * methods are plain accessors, with unlockSeed stored as a float but read back as an int.
 */
package com.netease.pineapple.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.callback.HtmlDecodable;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class VideoInfoItem extends JsonBase implements HtmlDecodable {
    // video info
    private long id;
    private String userId;
    private String title;
    private String cover;
    private long playCount;
    private long duration;
    private String intro;
    private long uploadTime;
    private String link;
    private long commentCount;
    private long shareCount;
    private long favorCount;
    private boolean hasFavor;
    private String tag;
    private long zoneId;
    private String zoneName;

    // set info
    private long sid;
    private int setNum;
    private int videoCount;
    private String setName;

    private int downloadable;

    /**
     * Filled directly from JSON, but decodeHtmlText overwrites it whenever the categorys string is
     * present and non-empty.
     */
    @SerializedName("categorysList")
    private ArrayList<CategoryItem> categorys;
    // 原始的分类json串，在decodeHtmlText中解析到categorys
    @SerializedName("categorys")
    private String categorysStr;

    private int isLock;
    private int previewDuration;
    /**
     * A float field accepts fractional JSON numbers, while callers see only the truncated int from
     * getUnlockSeed.
     */
    private float unlockSeed;
    private int unlockCount;
    private String tips;

    private int totalVideoCount;

    @Override
    public void decodeHtmlText() {
        this.title = FormatUtils.toDisplayText(this.title);
        this.intro = FormatUtils.toDisplayText(this.intro);
        this.tag = FormatUtils.toDisplayText(this.tag);

        this.setName = FormatUtils.toDisplayText(this.setName);
        // If both keys were sent, the string wins, since the list parsed here replaces whatever
        // Gson put into categorys. A null or empty string leaves the existing list untouched.
        if (!TextUtils.isEmpty(categorysStr)) {
            // The anonymous TypeToken subclass keeps the element type CategoryItem, which a plain
            // ArrayList.class would lose, so elements are built as CategoryItem.
            Type type = new TypeToken<ArrayList<CategoryItem>>() {
            }.getType();
            categorys = (ArrayList) JsonUtils.fromJson(categorysStr, type);
            // Clearing the string makes later calls skip the parse, so a list set through
            // setCategorys after the first decode survives a repeated decodeHtmlText.
            categorysStr = null;
        }
    }

    /**
     * The array always has one slot, which holds null until categorys is filled from JSON, parsed
     * or set.
     */
    @Override
    public Object[] getWrapHtmlParasites() {
        return new Object[]{
                categorys
        };
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public long getFavorCount() {
        return favorCount;
    }

    public void setFavorCount(long favorCount) {
        this.favorCount = favorCount;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public long getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }

    public boolean isHasFavor() {
        return hasFavor;
    }

    public synchronized void setHasFavor(boolean hasFavor) {
        this.hasFavor = hasFavor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public int getSetNum() {
        return setNum;
    }

    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public ArrayList<CategoryItem> getCategorys() {
        return categorys;
    }

    public void setCategorys(ArrayList<CategoryItem> categorys) {
        this.categorys = categorys;
    }

    public long getZoneId() {
        return zoneId;
    }

    public void setZoneId(long zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public int getDownloadable() {
        return downloadable;
    }

    public void setDownloadable(int downloadable) {
        this.downloadable = downloadable;
    }

    public int getIsLock() {
        return isLock;
    }

    public void setIsLock(int isLock) {
        this.isLock = isLock;
    }

    public int getPreviewDuration() {
        return previewDuration;
    }

    public void setPreviewDuration(int previewDuration) {
        this.previewDuration = previewDuration;
    }

    /**
     * The cast truncates toward zero, so a stored 2.9f reads back as 2 and -1.5f as -1. Values
     * beyond int range clamp to Integer.MAX_VALUE or Integer.MIN_VALUE, and NaN becomes 0.
     */
    public int getUnlockSeed() {
        return (int) unlockSeed;
    }

    /**
     * Stores the full float, and the fraction is dropped only when it is read through
     * getUnlockSeed.
     */
    public void setUnlockSeed(float unlockSeed) {
        this.unlockSeed = unlockSeed;
    }

    public int getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(int unlockCount) {
        this.unlockCount = unlockCount;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public int getTotalVideoCount() {
        return totalVideoCount;
    }

    public void setTotalVideoCount(int totalVideoCount) {
        this.totalVideoCount = totalVideoCount;
    }
}

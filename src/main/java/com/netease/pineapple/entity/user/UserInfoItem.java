/*
 * Carries a user's profile exchanged as JSON, through private fields with plain getters and
 * setters. Profile data such as nick, avatar, sex and location ids sits beside follower counts and
 * the viewer's own figures, such as seeds, score and coin balance. setList and selectedSid are
 * local state kept out of JSON when Gson honors @Expose. decodeHtmlText rewrites intro and nick in
 * place, and liveInfo is reported as the nested value. clone returns a copy whose liveInfo is
 * cloned separately, or null if cloning fails.
 */
package com.netease.pineapple.entity.user;

import com.google.gson.annotations.Expose;
import com.netease.pineapple.callback.HtmlDecodable;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.entity.ChannelSetItem;

import java.util.LinkedList;
import java.util.List;

/**
 * 
 *         用户信息条目实体类
 */
public class UserInfoItem extends JsonBase implements HtmlDecodable {

    /**
     * sex holds this code for female users; no constant for any other sex value is declared here.
     */
    public static final int SEX_FEMALE = 2;

    /**
     * 普通用户
     */
    public static final int USER_TYPE_NORMAL = 0;

    /**
     * 频道号
     */
    public static final int USER_TYPE_CHANNEL = 1;

    private String userId;

    private String avatar;

    private String nick;

    /**
     * Defaults to -1, which remains when the JSON omits provinceId, so an absent value differs
     * from 0.
     */
    private int provinceId = -1;

    /**
     * Same -1 default as provinceId.
     */
    private int cityId = -1;

    private int sex;

    private String intro;

    private String signature;

    private long followedCount;

    private long userNum;
    private String tag; // 频道标签
    private int status;
    /**
     * Starts as an empty LinkedList, so getSetList returns a non-null list until setSetList
     * replaces it.
     */
    @Expose(deserialize = false, serialize = false)
    private List<ChannelSetItem> setList = new LinkedList<ChannelSetItem>();
    @Expose(deserialize = false, serialize = false)
    private long selectedSid;

    private boolean followed;// 有无我对他关注
    private long seedNum;// 我的种子数
    private long followCount;// 我的关注数
    private long userScore;// 我自己的积分
    /**
     * Expected to hold USER_TYPE_NORMAL or USER_TYPE_CHANNEL; the int default is 0, so an unset
     * value reads as a normal user.
     */
    private int userType;// 普通用户或频道号
    private int isAnchor;
    private double bolobiNum;                //我自己的波萝币
    private int userLevel;
    private int videoCount;

    private LiveInfo liveInfo;

    private long liveId;

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public LiveInfo getLiveInfo() {
        return liveInfo;
    }

    public void setLiveInfo(LiveInfo liveInfo) {
        this.liveInfo = liveInfo;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getUserNum() {
        return userNum;
    }

    public void setUserNum(long userNum) {
        this.userNum = userNum;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getFollowedCount() {
        return followedCount;
    }

    public void setFollowedCount(long followedCount) {
        this.followedCount = followedCount;
    }

    public long getFollowCount() {
        return followCount;
    }

    public void setFollowCount(long followCount) {
        this.followCount = followCount;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public long getUserScore() {
        return userScore;
    }

    public void setUserScore(long userScore) {
        this.userScore = userScore;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getIsAnchor() {
        return isAnchor;
    }

    public void setIsAnchor(int isAnchor) {
        this.isAnchor = isAnchor;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this item.
     */
    public List<ChannelSetItem> getSetList() {
        return setList;
    }

    /**
     * Stores the given reference as it is; passing null makes getSetList return null afterwards.
     */
    public void setSetList(List<ChannelSetItem> setList) {
        this.setList = setList;
    }

    public long getSelectedSid() {
        return selectedSid;
    }

    public void setSelectedSid(long selectedSid) {
        this.selectedSid = selectedSid;
    }

    public long getSeedNum() {
        return seedNum;
    }

    public void setSeedNum(long seedNum) {
        this.seedNum = seedNum;
    }

    /**
     * Only intro and nick are converted; signature and tag stay as received.
     */
    @Override
    public void decodeHtmlText() {
        intro = FormatUtils.toDisplayText(intro);
        nick = FormatUtils.toDisplayText(nick);
    }

    /**
     * The array always has exactly one slot, which holds null when no live info has been set.
     */
    @Override
    public Object[] getWrapHtmlParasites() {
        return new Object[] { liveInfo };
    }

    public double getBolobiNum() {
        return bolobiNum;
    }

    public void setBolobiNum(double bolobiNum) {
        this.bolobiNum = bolobiNum;
    }

    @Override
    public UserInfoItem clone() {
        UserInfoItem o = null;
        try {
            // The copy comes from JsonBase's clone; its liveInfo is then replaced with the result
            // of LiveInfo.clone, and other fields are whatever super.clone produced.
            o = (UserInfoItem) super.clone();
            if (o.getLiveInfo() != null) {
                o.setLiveInfo(o.getLiveInfo().clone());
            }
        } catch (CloneNotSupportedException e) {
            // The failure is only logged, so o stays null and callers receive null.
            Logger.log(e);
        }
        return o;

    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}

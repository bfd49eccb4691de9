package com.netease.pineapple.vcr.entity;

import android.text.TextUtils;
import android.text.format.DateUtils;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

import java.util.List;

/**
 * A video as the lists and the detail page carry it. duration is in seconds, publicTime and
 * watchTime in milliseconds; watchCount is kept as a string, as sent.
 */
public class VideoItemBean extends JsonBase {

    private String vid;
    private String title;
    private String cover;
    private String multiVersion;
    private String watchCount;
    private long duration;
    private long publicTime;
    /**
     * When the user watched it; set in the watch history only.
     */
    private long watchTime;
    /**
     * The id of the video's comment thread.
     */
    private String replyId;
    private int replyCount;
    private String topicDesc;
    private String category;
    private List<String> unlikeReason;
    private VideoTopic videoTopic;
    private NetEaseCode netEaseCode;
    private VideoInfoBean mp4;
    private VideoInfoBean m3u8;
    /**
     * True when the user has it among the favourites.
     */
    private boolean likeFlag;
    private boolean zan;
    /**
     * The fields below are never sent; the app sets them.
     */
    private boolean viewed;
    private boolean showSunBtn;
    private int posInList;
    private String dataRespTime;

    /**
     * A video known only by id, title and cover (and its url, when given), to open its detail page.
     */
    public static VideoItemBean buildVideoInfoItem(String vid, String title, String cover, String url) {
        VideoItemBean bean = new VideoItemBean();
        bean.vid = vid;
        bean.title = title;
        bean.cover = cover;
        if (!TextUtils.isEmpty(url)) {
            bean.mp4 = new VideoInfoBean();
            bean.mp4.setVid(vid);
            bean.mp4.setUrl(url);
        }
        return bean;
    }

    /**
     * True when both are given and have the same vid.
     */
    public static boolean isVidEq(VideoItemBean a, VideoItemBean b) {
        return a != null && b != null && a.vid != null && a.vid.equals(b.vid);
    }

    /**
     * The url to play: the mp4 stream, else the m3u8 one.
     */
    public String getVideoUrl() {
        String url = getMp4Url();
        if (TextUtils.isEmpty(url) && m3u8 != null) {
            url = m3u8.getUrl();
        }
        return url;
    }

    public String getMp4Url() {
        return mp4 != null ? mp4.getUrl() : null;
    }

    public String getTid() {
        return videoTopic != null ? videoTopic.getTid() : null;
    }

    public String getTname() {
        return videoTopic != null ? videoTopic.getTname() : null;
    }

    /**
     * The text under a shared video's title: its description, else its topic's name.
     */
    public String getShareNameDes() {
        return TextUtils.isEmpty(topicDesc) ? getTname() : topicDesc;
    }

    public String getDurationStr() {
        return FormatUtils.formatDuration(duration);
    }

    public String getPublicTimeStr() {
        return FormatUtils.formatRelativeTime("yyyy-MM-dd", publicTime);
    }

    public String getWatchCountStr() {
        return FormatUtils.formatCount(watchCount, "次播放");
    }

    /**
     * True when the user watched it today.
     */
    public boolean isTodaysVideo() {
        return DateUtils.isToday(watchTime);
    }

    /**
     * Marks it liked (the thumb in the lists).
     */
    public void zan() {
        zan = true;
    }

    public boolean isZan() {
        return zan;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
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

    public String getMultiVersion() {
        return multiVersion;
    }

    public void setMultiVersion(String multiVersion) {
        this.multiVersion = multiVersion;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPublicTime() {
        return publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public long getWatchTime() {
        return watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public String getReplyId() {
        return replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getUnlikeReason() {
        return unlikeReason;
    }

    public void setUnlikeReason(List<String> unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

    public VideoTopic getVideoTopic() {
        return videoTopic;
    }

    public void setVideoTopic(VideoTopic videoTopic) {
        this.videoTopic = videoTopic;
    }

    public NetEaseCode getNetEaseCode() {
        return netEaseCode;
    }

    public void setNetEaseCode(NetEaseCode netEaseCode) {
        this.netEaseCode = netEaseCode;
    }

    public VideoInfoBean getMp4() {
        return mp4;
    }

    public void setMp4(VideoInfoBean mp4) {
        this.mp4 = mp4;
    }

    public VideoInfoBean getM3u8() {
        return m3u8;
    }

    public void setM3u8(VideoInfoBean m3u8) {
        this.m3u8 = m3u8;
    }

    public boolean getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(boolean likeFlag) {
        this.likeFlag = likeFlag;
    }

    public boolean isViewed() {
        return viewed;
    }

    public void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    public void setShowSunBtn(boolean showSunBtn) {
        this.showSunBtn = showSunBtn;
    }

    public void setPosInList(int posInList) {
        this.posInList = posInList;
    }

    public String getDataRespTime() {
        return dataRespTime;
    }

    public void setDataRespTime(String dataRespTime) {
        this.dataRespTime = dataRespTime;
    }
}

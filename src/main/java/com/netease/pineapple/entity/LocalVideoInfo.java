/*
 * Extends VideoInfoItem with client-side playback state: a video URL, a resume position and
 * auto-play, activity, download and follow-guide flags. These are annotated so that Gson skips
 * them in both directions when it honours Expose annotations. It also adds a string video id, a
 * like flag and a topic. Three static buildVideoInfoItem overloads create instances from a topic
 * and video id pair, from a home list bean, or from a VideoItemBean, copying cover, title, id,
 * topic and mp4 URL where a bean is given. isInfoValid checks the inherited numeric id together
 * with the topic id.
 */
package com.netease.pineapple.entity;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.TopicBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

public class LocalVideoInfo extends VideoInfoItem {

    @Expose(serialize = false, deserialize = false)
    private String videoUrl;
    /**
     * Starts at -1, which getPosition returns until setPosition is called.
     */
    @Expose(serialize = false, deserialize = false)
    private long position = -1;
    @Expose(serialize = false, deserialize = false)
    private boolean autoPlay = false;
    @Expose(serialize = false, deserialize = false)
    private boolean newActivity = false;
    @Expose(serialize = false, deserialize = false)
    private boolean hasDownload = false;
    @Expose(serialize = false, deserialize = false)
    private boolean followGuideDialogShown;
    private String videoId;
    private String likeFlag;
    /**
     * Starts as a fresh bean, and getTopic also guards against a null set later through setTopic.
     */
    private TopicBean topic = new TopicBean();

    /**
     * Sets only the string video id and a new topic, so the inherited numeric id stays 0 and
     * passes the id >= 0 check in isInfoValid. For example, ("t1", "v1") is valid once the topic
     * reports "t1" back, while an empty topicId is not.
     */
    public static LocalVideoInfo buildVideoInfoItem(String topicId, String videoId) {
        LocalVideoInfo videoInfo = new LocalVideoInfo();
        videoInfo.setVideoId(videoId);
        TopicBean topicBean = new TopicBean();
        topicBean.setId(topicId);
        videoInfo.setTopic(topicBean);
        return videoInfo;
    }

    public boolean isInfoValid() {
        // getTopic never returns null, so the null check always passes and only a negative numeric
        // id or an empty topic id can fail this test.
        return getId() >= 0 && getTopic() != null && !TextUtils.isEmpty(getTopic().getId());
    }

    /**
     * The bean must be non-null, since its getters are called without a check. Unlike the
     * VideoItemBean overload, this one does not copy a like flag.
     */
    public static LocalVideoInfo buildVideoInfoItem(HomeListBean.HomeVideoItemBean bean) {
        LocalVideoInfo videoInfo = new LocalVideoInfo();
        videoInfo.setCover(bean.getCover());
        videoInfo.setTitle(bean.getTitle());
        videoInfo.setVideoId(bean.getId());
        videoInfo.setTopic(bean.getTopic());
        videoInfo.setVideoUrl(bean.getMp4Url());
        return videoInfo;
    }

    public static LocalVideoInfo buildVideoInfoItem(VideoItemBean bean) {
        LocalVideoInfo videoInfo = new LocalVideoInfo();
        // A null bean yields an empty item with the default topic rather than an exception.
        if (bean != null) {
            videoInfo.setCover(bean.getCover());
            videoInfo.setTitle(bean.getTitle());
            videoInfo.setVideoId(bean.getId());
            videoInfo.setTopic(bean.getTopic());
            videoInfo.setVideoUrl(bean.getMp4Url());

            // Only this overload fills likeFlag, so items built by the other two leave it null.
            videoInfo.setLikeFlag(bean.getLikeFlag());

        }
        return videoInfo;
    }

    public String getLikeFlag() {
        return likeFlag;
    }

    public void setLikeFlag(String likeFlag) {
        this.likeFlag = likeFlag;
    }

    public TopicBean getTopic() {
        // The fallback bean is new on each call and is not stored, so changes made to it are lost
        // when topic is null.
        return topic == null ? new TopicBean() : topic;
    }

    public void setTopic(TopicBean topic) {
        this.topic = topic;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public boolean isNewActivity() {
        return newActivity;
    }

    public void setNewActivity(boolean newActivity) {
        this.newActivity = newActivity;
    }

    public boolean hasDownload() {
        return hasDownload;
    }

    public void setHasDownload(boolean hasDownload) {
        this.hasDownload = hasDownload;
    }

    public boolean isFollowGuideDialogShown() {
        return followGuideDialogShown;
    }

    public void setFollowGuideDialogShown(boolean followGuideDialogShown) {
        this.followGuideDialogShown = followGuideDialogShown;
    }
}

/*
 * Receives the play, download, favorite and share actions of a video card, each given the
 * VideoItemBean of that card.
 */
package com.netease.pineapple.callback;

import com.netease.pineapple.vcr.entity.VideoItemBean;

/**
 * <p>
 * 视频卡片点击事件监听器
 */
public interface VideoItemActionListener {

    void onPlayClick(VideoItemBean item);
    void onDownloadClick(VideoItemBean item);
    void onFavorClick(VideoItemBean item);
    void onShareClick(VideoItemBean item);
}

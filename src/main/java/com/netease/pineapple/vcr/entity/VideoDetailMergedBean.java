/*
 * Pairs a parsed video detail with its comments result so both can be passed on as one object
 * built by the constructor.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

public class VideoDetailMergedBean extends JsonBase {

    public VideoDetailBean dataBean;
    public CommentsResult commentsResult;

    public VideoDetailMergedBean(VideoDetailBean dataBean, CommentsResult commentsResult) {
        this.dataBean = dataBean;
        this.commentsResult = commentsResult;
    }

}

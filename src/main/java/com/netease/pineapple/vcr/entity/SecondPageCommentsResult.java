/*
 * Response for one comment and its replies, carrying the author id, comment id, content, votes,
 * deletion flag, creation time, sub-comments and reply count, plus a string-keyed map of
 * CommentUserInfo.
 */
package com.netease.pineapple.vcr.entity;

import java.util.ArrayList;
import java.util.Map;

public class SecondPageCommentsResult extends BaseResultBean {

    public Map<String, CommentUserInfo> users;

    /**
     * 评论人的id
     */
    public String userId;
    /**
     * 评论的唯一id
     */
    public String commentId;
    /**
     * 评论的内容
     */
    public String content;

    public int vote;

    /**
     * 是否已被删除
     */
    public boolean isDel;

    public long createTime;

    public ArrayList<CommentItemBean> subComments;
    public int replyCount;
}

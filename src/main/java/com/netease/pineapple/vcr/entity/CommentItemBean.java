/*
 * Holds one comment: its text, author id, parent id, vote and reply counts, and an optional list
 * of nested replies. It also carries client-side voted and expanded flags and quoted text. The
 * count getters turn large numbers into short display strings through FormatUtils.formatRatio with
 * a 10000 divisor and a 万 suffix.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

import java.util.ArrayList;

/**
 * Bean: single comment
 */

public class CommentItemBean extends JsonBase {

    public String commentId;
    public String content;

    /**
     * Defaults to the time the object was constructed whenever no value overwrites it.
     */
    public long createTime = System.currentTimeMillis();
    public boolean isDel;

    public long replyCount;//回复数
    private String docId;
    public String parentId;
    public String userId;  // user id
    public long vote;//顶
    public ArrayList<CommentItemBean> subComments;


    private boolean isVoted = false;
    private boolean isExpanded = false;//是否展开回复评论
    /**
     * Starts as an empty string rather than null, so it can be read without a null check unless
     * someone sets it to null.
     */
    private String quotedComment = "";   //引用的评论


    public boolean isVoted() {
        return isVoted;
    }

    public void setVoted(boolean isVoted) {
        this.isVoted = isVoted;
    }

    public CommentItemBean() {
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public boolean isDel() {
        return isDel;
    }

    public long getReplyCount() {
        return replyCount;
    }

    /**
     * Counts up to 99999 are shown in full, so 99999 gives "99999". From 100000 up, the count goes
     * through formatRatio with 10000 and gets the 万 suffix, so 250000 gives formatRatio(250000,
     * 10000) followed by 万.
     */
    public String getReplyCountStr() {
        return replyCount < 100000 ? String.valueOf(replyCount) : FormatUtils.formatRatio(replyCount, 10000L) + "万";
    }

    public ArrayList<CommentItemBean> getSubComments() {
        return subComments;
    }

    /**
     * Creates the list on first use, so subComments stays null until a reply is added; new replies
     * go at the end.
     */
    public void addSubComment(CommentItemBean comment) {
        if (subComments == null) {
            subComments = new ArrayList<>();
        }
        subComments.add(comment);
    }

    public void setUserId(String uid) {
        userId = uid;
    }

    public String getUserId() {
        return userId;
    }

    public long getVote() {
        return vote;
    }

    /**
     * A zero or negative vote count gives an empty string so no number is shown; above that, the
     * same 100000 threshold as getReplyCountStr applies.
     */
    public String getVoteCountStr() {
        if (vote <= 0) {
            return "";
        }
        return vote < 100000 ? String.valueOf(vote) : FormatUtils.formatRatio(vote, 10000L) + "万";
    }

    public void setVote(long vote) {
        this.vote = vote;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public String getQuotedComment() {
        return quotedComment;
    }

    public void setQuotedComment(String quotedComment) {
        this.quotedComment = quotedComment;
    }

}

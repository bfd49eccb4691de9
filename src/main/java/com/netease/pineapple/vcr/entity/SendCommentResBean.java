package com.netease.pineapple.vcr.entity;

/**
 * Reply to a posted comment: the new comment's id and the thread (docId) it went to.
 */
public class SendCommentResBean extends BaseResultBean {

    private Data data;

    public static class Data {
        public String docId;
        public String commentId;
    }

    public String getDocId() {
        return data != null ? data.docId : null;
    }

    public String getCommentId() {
        return data != null ? data.commentId : null;
    }
}

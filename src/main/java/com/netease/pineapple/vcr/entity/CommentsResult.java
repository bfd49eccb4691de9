/*
 * Comment list response with user and thread maps keyed by string; addComment inserts at the
 * front, creating the list when it is absent.
 */
package com.netease.pineapple.vcr.entity;

import java.util.ArrayList;
import java.util.Map;

public class CommentsResult extends BaseResultBean {

    public ArrayList<CommentItemBean> comments;
    public Map<String, CommentUserInfo> users;
    public Map<String, ThreadInfo> threads;

    public void addComment(CommentItemBean comment) {
        if (comments == null) {
            comments = new ArrayList<>();
        }
        comments.add(0, comment);
    }

}

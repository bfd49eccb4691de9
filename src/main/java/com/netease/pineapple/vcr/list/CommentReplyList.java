/*
 * Loads the replies under one tapped comment of one document and turns them into list rows. A
 * refresh asks for the first page with an empty cursor. Each successful page stores the ID of its
 * last reply in lastCommentId, which the next load-more sends as the cursor, and hasMoreComments
 * records whether that last reply had an ID. doLoad then emits the tapped comment as a header, a
 * second header only when replies exist, and one row per reply. For a reply that answers another
 * reply rather than the tapped comment, it fills in a quoted-parent text. addComment puts a new
 * reply at the front of the held data.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentUserInfo;
import com.netease.pineapple.vcr.entity.SecondPageCommentsResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论回复页面的列表
 */
public class CommentReplyList extends BaseListLoader<CommentItemBean> {
    // 评论所属文章ID
    private final String docId;
    // 点击的评论项
    private final CommentItemBean parentComment;
    // 本次拉取子评论最后一条评论的ID
    private  String lastCommentId = "";
    // 是否有更多的评论
    private boolean hasMoreComments = true;

    /**
     * docId and parentComment are fixed for the loader's lifetime, and both request methods check
     * them before sending anything.
     */
    public CommentReplyList(ListPresenter listPresenter, String docId, CommentItemBean parentComment) {
        super(listPresenter);
        setNotifyEnabled(true);
        this.docId = docId;
        this.parentComment = parentComment;
    }

    @Override
    protected void requestRefresh(int page, BaseListLoader.RefreshCallback callback, Object... tag) {
        // With a blank docId, a null parent, or a parent without a comment ID, no request is sent,
        // so the callback is never invoked for this refresh.
        if (!TextUtils.isEmpty(docId) && parentComment != null && !TextUtils.isEmpty(parentComment.getCommentId())) {
            // 刷新时lastCommentId初始为空
            lastCommentId = "";
            // Refresh and load-more use the same fetch, and only the third argument, the cursor,
            // tells the pages apart.
            BoluoApi.fetchCommentDetails(docId, parentComment.getCommentId(), lastCommentId, callback);
        }
    }

    @Override
    protected void onRefreshSuccess(String action, String content) {
        // An empty response body leaves the list, the cursor and hasMoreComments untouched.
        if (!TextUtils.isEmpty(content)) {
            SecondPageCommentsResult bean = JsonUtils.fromJson2(content, SecondPageCommentsResult.class);
            // Example: a page of three replies whose last one has ID "c9" stores "c9" as the
            // cursor and keeps paging on. If that last element is null or has an empty ID, the
            // cursor keeps its previous value and paging stops.
            if (bean != null && bean.subComments!= null && bean.subComments.size() > 0){
                // 最后一条评论的ID不为空时，表示还有更多评论
                if (bean.subComments.get(bean.subComments.size() - 1) != null && !TextUtils.isEmpty(bean.subComments.get(bean.subComments.size() - 1).getCommentId())) {
                    // 将本次获取的最后一条评论ID记录下来
                     lastCommentId = bean.subComments.get(bean.subComments.size() - 1).commentId;
                     hasMoreComments = true;
                } else {
                    // 已经全部加载出数据了
                    hasMoreComments = false;
                }
                // The whole reply page replaces the held list, including a null or ID-less last
                // element.
                setDataListAndNotify(bean.subComments, hasMoreComments);
            } else {
                // 返回的数据为空，没有更多数据了
                hasMoreComments = false;
                // Passing null clears the list and also reports that nothing more is available.
                setDataListAndNotify(null, hasMoreComments);
            }
        }
    }

    @Override
    protected void requestLoadMore(int page, BaseListLoader.LoadMoreCallback callback, Object... tag) {
        // This uses the same guard as the refresh, and lastCommentId still holds the last ID of
        // the previous successful page, so a load-more only makes sense after a refresh.
        if (!TextUtils.isEmpty(docId) && parentComment != null && !TextUtils.isEmpty(parentComment.getCommentId())){
            BoluoApi.fetchCommentDetails(docId, parentComment.getCommentId(), lastCommentId, callback);
        }
    }

    @Override
    protected void onLoadMoreSuccess(String action, String content) {
        // Follows the same cursor and flag rules as onRefreshSuccess, but appends the page instead
        // of replacing the list.
        if (!TextUtils.isEmpty(content)){
            SecondPageCommentsResult bean = JsonUtils.fromJson2(content, SecondPageCommentsResult.class);
            if (bean != null && bean.subComments != null && bean.subComments.size() > 0){
                // 最后一条评论的ID不为空时，表示还有更多评论
                if ( bean.subComments.get(bean.subComments.size() - 1) != null && !TextUtils.isEmpty(bean.subComments.get(bean.subComments.size() - 1).getCommentId()) ) {
                    lastCommentId = bean.subComments.get(bean.subComments.size() - 1).commentId;
                    hasMoreComments = true;
                } else {
                   // 否则已经全部加载出数据了
                    hasMoreComments = false;
                }
                appendDataList(bean.subComments, hasMoreComments);
            } else {
                // 返回的数据为空，没有更多数据了
                hasMoreComments = false;
                // An empty page appends nothing and ends paging.
                appendDataList(null, hasMoreComments);

            }
        }
    }

    @Override
    protected void doLoad(Object... tag) {
        // 第一个表头，是被点击的评论内容
        applyItemUpdate(new ListItem(132, parentComment));
        List<CommentItemBean> dataList = this.dataList;
        // With no replies, the first header is the only row.
        if (null == dataList || dataList.size() <= 0){
            // dataList为null或者没有数据的时候，不需要添加第二个表头
            return;
        }
        // 第二个表头
        applyItemUpdate(new ListItem(133, new Object()));
        for (int i = 0; i < dataList.size(); i++) {
            CommentItemBean item = dataList.get(i);
            // This mutates the stored bean, so the docId stays on each reply in dataList across
            // later doLoad calls.
            item.setDocId(docId);
            // A quote that is already set is kept, so repeated doLoad calls only build the empty
            // ones again.
            if (TextUtils.isEmpty(item.getQuotedComment())) {
                item.setQuotedComment(buildQuotedComment(item, dataList));
            }
            applyItemUpdate(new ListItem(134, item));
        }
    }

    /**
     * Returns "" when the reply has no parent ID, answers the tapped comment directly, or its
     * parent is not among the loaded replies. Otherwise it returns the parent reply's nickname and
     * content.
     */
    private String buildQuotedComment(CommentItemBean item, List<CommentItemBean> dataList) {
        if (item == null || parentComment == null
                || TextUtils.isEmpty(item.getParentId())
                || item.getParentId().equals(parentComment.getCommentId())
                || dataList == null || dataList.size() == 0) {
            return "";
        }
        for (CommentItemBean commentItem : dataList) {
            // Example: for replies [R1, R2] where R2 has parentId "R1", R2's own entry is skipped
            // and R1 matches. The result is R1's author nickname from UserInfoCache plus R1's
            // content. A reply with an empty ID never matches.
            if (!TextUtils.isEmpty(item.getCommentId()) && !item.getCommentId().equals(commentItem.getCommentId()) && item.getParentId().equals(commentItem.getCommentId())) {
                CommentUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(commentItem.getUserId());
                // When UserInfoCache has no entry for that user ID, a fixed default nickname is
                // used.
                String userName = userInfo != null?userInfo.getNickname():"菠萝网友";

                return userName + "："+commentItem.getContent();
            }
        }
        return "";
    }

    // 添加新的评论到列表顶部
    public void addComment(CommentItemBean comment) {
        // Creating the list lazily means a comment added before any load is still kept.
        if (null == dataList){
            dataList = new ArrayList<CommentItemBean>();
        }
        // Index 0 puts the newest comment first, and lastCommentId is not touched.
        dataList.add(0, comment);
    }
}

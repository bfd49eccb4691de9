/*
 * Loads a video's detail page, whose server response bundles video info and comment info as two
 * embedded JSON strings that are parsed separately. The video list entries become the loader's
 * data list, while comments live in commentsResult and are rendered after them by doLoad.
 * Load-more only pages through comments, using the id of the last comment received as the cursor,
 * and appends no data entries. Parsed comment authors go to UserInfoCache, and the same videoItem
 * supplies the ids for every request.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.detail.VideoDetailCommentPage;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentsResult;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoDetailMergedBean;
import com.netease.pineapple.vcr.entity.VideoDetailMergedResult;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentLoader extends BaseListLoader<VideoDetailBean.VideoDetailListDataListItemBean> {
    protected String refreshTime = "";
    /**
     * Comments shown under the video list. Set on refresh, grown by load-more and addComment, and
     * read by appendCommentsFooter.
     */
    private CommentsResult commentsResult;
    /**
     * Id of the last comment received, sent as the cursor for the next comment page; empty asks
     * for the first page.
     */
    private String lastCommentId = "";
    /**
     * Starts true and afterwards mirrors whether the last comment response ended with a usable
     * comment; false stops requestLoadMore from sending anything.
     */
    private boolean hasMoreComments;
    private VideoItemBean videoItem;
    private VideoDetailCallback callback;

    public VideoCommentLoader(ListPresenter presenter, VideoItemBean videoItem, VideoDetailCallback callback) {
        super(presenter, true);
        this.hasMoreComments = true;
        this.videoItem = videoItem;
        this.callback = callback;
    }

    public void setVideoItem(VideoItemBean videoItem) {
        this.videoItem = videoItem;
    }

    @Override
    protected String getRequestKey() {
        // The same fixed key is returned for every request, refresh or load-more.
        return BoluoApi.videoDetailPaUrl;
    }

    @Override
    protected void requestRefresh(int type, RefreshCallback callback, Object... params) {
        // lastCommentId is cleared before the call so the refresh asks for the first comment page.
        lastCommentId = "";
        BoluoApi.loadVideoDetail(videoItem.getReplyId(), lastCommentId, videoItem.getVid(), videoItem.getTid(), videoItem.getVid(), callback);
    }

    @Override
    protected void onRefreshSuccess(String requestKey, String responseBody) {
        // A null body clears the list and reports a null merged result to the callback.
        if (responseBody == null) {
            setDataListAndNotify(null, false);
            callback.onMergedDetailLoaded(null);
            return;
        }

        VideoDetailMergedResult mergedResult = JsonUtils.fromJson2(responseBody, VideoDetailMergedResult.class);
        // An unparsable body clears the list without notifying the callback.
        if (mergedResult == null) {
            setDataListAndNotify(null, false);
            return;
        }

        VideoDetailBean bean = ResponseParser.parseVideoDetail(mergedResult.videoInfo);
        commentsResult = JsonUtils.fromJson2(mergedResult.commentInfo, CommentsResult.class);

        if (commentsResult != null) {
            if (commentsResult.users != null) {
                UserInfoCache.getInstance().putUserInfos(commentsResult.users);
            }

            if (commentsResult.comments != null && commentsResult.comments.size() > 0) {
                // The last comment's id becomes the next cursor. A null last entry, an empty list
                // or no comment info at all ends comment paging.
                CommentItemBean commentItemBean = commentsResult.comments.get(commentsResult.comments.size() - 1);
                if (commentItemBean != null) {
                    lastCommentId = commentItemBean.getCommentId();
                    hasMoreComments = true;
                } else {
                    hasMoreComments = false;
                }
            } else {
                hasMoreComments = false;
            }
        } else {
            hasMoreComments = false;
        }

        // The merged result is reported even when the video part failed to parse, with a null
        // video bean inside; onVideoDetailLoaded and onVideoDetailFinished follow only for a
        // non-null bean.
        if (callback != null) {
            callback.onMergedDetailLoaded(new VideoDetailMergedBean(bean, commentsResult));
        }

        if (bean != null) {
            if (callback != null) {
                callback.onVideoDetailLoaded(bean);
            }
            // When the video detail is not ok, the list is cleared and the server message becomes
            // the empty tip; the comment paging flag is still passed on.
            if (bean.isOk()) {
                refreshTime = String.valueOf(System.currentTimeMillis());
                setDataListAndNotify(bean.getVideoList(), hasMoreComments);
            } else {
                setDataListAndNotify(null, hasMoreComments);
                listManager.setEmptyTips(bean.getMessage());
            }
            if (callback != null) {
                callback.onVideoDetailFinished(bean);
            }
        } else {
            setDataListAndNotify(null, hasMoreComments);
        }
    }

    /**
     * Counts type-10 entries, skipping nulls, and returns true as soon as the count reaches eight;
     * a null or empty list gives false.
     */
    private boolean hasEightVideoCards(List<VideoDetailBean.VideoDetailListDataListItemBean> dataList) {
        if (null == dataList || dataList.size() == 0) {
            return false;
        }
        int videoCard = 0;
        for (int i = 0; i < dataList.size(); i++) {
            VideoDetailBean.VideoDetailListDataListItemBean item = dataList.get(i);
            if (null != item) {
                if (item.getType() == 10) {
                    videoCard++;
                }
            }
            if (videoCard >= 8) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies entries in order, dropping nulls, and stops right after the eighth type-10 entry.
     * Example: with types 10,13 repeated nine times, the copy holds fifteen entries ending with
     * the eighth 10; the 13 after it and the ninth pair are dropped.
     */
    private List<VideoDetailBean.VideoDetailListDataListItemBean> limitCards(List<VideoDetailBean.VideoDetailListDataListItemBean> dataList) {
        List<VideoDetailBean.VideoDetailListDataListItemBean> newDataList = new ArrayList<>();
        if (null == dataList || dataList.size() == 0) {
            return newDataList;
        }
        int videoCard = 0;
        for (int i = 0; i < dataList.size(); i++) {
            if (videoCard >= 8) {
                break;
            }
            VideoDetailBean.VideoDetailListDataListItemBean item = dataList.get(i);
            if (null != item) {
                newDataList.add(item);
                if (item.getType() == 10) {
                    videoCard++;
                }
            }
        }
        return newDataList;
    }

    /**
     * Creates the comment holder when no refresh result exists yet, so a comment added first is
     * still kept; it appears once doLoad builds items again.
     */
    public void addComment(CommentItemBean comment) {
        if (commentsResult == null) {
            commentsResult = new CommentsResult();
        }
        commentsResult.addComment(comment);
    }

    @Override
    protected void onRefreshError(String errorMsg) {
        super.onRefreshError(errorMsg);
        if (callback != null) {
            callback.onMergedDetailLoaded(null);
        }
    }

    @Override
    protected void onLoadMoreError(String errorMsg) {
        super.onLoadMoreError(errorMsg);
    }

    @Override
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... params) {
        // No request is made once comment paging has ended.
        if (!hasMoreComments) {
            return;
        }
        BoluoApi.loadVideoDetail(videoItem.getReplyId()
                , lastCommentId
                , videoItem.getVid()
                , videoItem.getTid()
                , videoItem.getVid()
                , loadMoreCallback);
    }

    @Override
    protected void onLoadMoreSuccess(String requestKey, String responseBody) {
        VideoDetailMergedResult mergedResult = JsonUtils.fromJson2(responseBody, VideoDetailMergedResult.class);
        if (mergedResult == null) {
            appendDataList(null, false);
            return;
        }

        CommentsResult commentsResult = JsonUtils.fromJson2(mergedResult.commentInfo, CommentsResult.class);
        if (commentsResult != null) {
            if (commentsResult.users != null) {
                UserInfoCache.getInstance().putUserInfos(commentsResult.users);
            }
            if (commentsResult.comments != null && commentsResult.comments.size() > 0) {
                // New comments are added to the stored list only when one already exists; the
                // cursor still advances either way.
                if (this.commentsResult != null && this.commentsResult.comments != null) {
                    this.commentsResult.comments.addAll(commentsResult.comments);
                }
                CommentItemBean commentItemBean = commentsResult.comments.get(commentsResult.comments.size() - 1);
                if (commentItemBean != null) {
                    lastCommentId = commentItemBean.getCommentId();
                    hasMoreComments = true;
                } else {
                    hasMoreComments = false;
                }
            } else {
                hasMoreComments = false;
            }
        }

        // No data entries are appended; the flag tells the base class whether more comments
        // remain, and added comments appear when doLoad next builds items from commentsResult.
        appendDataList(null, hasMoreComments);
    }

    @Override
    protected void doLoad(Object... reloadParams) {
        List<VideoDetailBean.VideoDetailListDataListItemBean> dataList = getDataList();
        // With no video entries only the comment section is built, without the header item 109.
        if (dataList == null || dataList.isEmpty()) {
            appendCommentsFooter();
            return;
        }

        // On the comment page, cut the list after eight video cards and add a load-more entry
        boolean limit = false;
        // The cut applies only when the list manager is a VideoDetailCommentPage whose doLoad
        // returns true and the list holds at least eight type-10 entries.
        if (listManager instanceof VideoDetailCommentPage) {
            if (((VideoDetailCommentPage) listManager).doLoad()) {
                if (hasEightVideoCards(dataList)) {
                    limit = true;
                    dataList = limitCards(dataList);
                }
            }
        }
        applyItemUpdate(new ListItem(109, videoItem));

        for (VideoDetailBean.VideoDetailListDataListItemBean data : dataList) {
            // Entries without a response time take refreshTime, the time of the last ok refresh,
            // which then becomes the item title.
            if (TextUtils.isEmpty(data.getDataRespTime())) {
                data.setDataRespTime(refreshTime);
            }
            ListItem item;
            // Types 9 and 10 become item 107, type 13 becomes item 101, and other types add no
            // item.
            switch (data.getType()) {
                case 10:
                case 9: {
                    item = new ListItem(107, data);
                    item.setTitle(data.getDataRespTime());
                    applyItemUpdate(item);
                    break;
                }
                case 13: {
                    item = new ListItem(101, data);
                    item.setTitle(data.getDataRespTime());
                    applyItemUpdate(item);
                    break;
                }
                default:
                    break;
            }
        }

        if (limit) {
            applyItemUpdate(new ListItem(130, new Object()));
        }
        appendCommentsFooter();
    }

    private void appendCommentsFooter() {
        // With no comments an item 128 is added and the footer is hidden in favour of a bottom
        // spacer.
        if (commentsResult == null || commentsResult.comments == null || commentsResult.comments.size() == 0) {
            applyItemUpdate(new ListItem(128, new Object()));
            updateFooter("");
            return;
        } else {
            if (videoItem != null) {
                // The count item shows the video's reply count, falling back to the number of
                // loaded comments when there is no video item.
                applyItemUpdate(new ListItem(129, videoItem.getReplyCount()));
            } else {
                applyItemUpdate(new ListItem(129, commentsResult.comments.size()));
            }
            for (CommentItemBean comment : commentsResult.comments) {
                if (null != comment) {
                    // Each comment is tagged with the video's reply id before its item 127 is
                    // added.
                    comment.setDocId(videoItem.getReplyId());
                    applyItemUpdate(new ListItem(127, comment));
                }
            }
            if (activity != null) {
                updateFooter(activity.getString(R.string.vcr_already_show_all_comment));
            }
        }
    }

    public interface VideoDetailCallback {
        public void onVideoDetailLoaded(VideoDetailBean videoDetailBean);

        public void onMergedDetailLoaded(VideoDetailMergedBean detailBean);

        public void onVideoDetailFinished(VideoDetailBean videoDetailBean);
    }

    /**
     * Non-empty text shows the load-more footer with that text and removes the bottom spacer;
     * empty text hides the footer and shows a spacer 20 units high. Nothing happens unless the
     * adapter is a LoadMoreListAdapter.
     */
    private void updateFooter(String text) {
        if (listManager != null && listManager.getAdapter() instanceof LoadMoreListAdapter) {
            if (!TextUtils.isEmpty(text)) {
                ((LoadMoreListAdapter) listManager.getAdapter()).setLoadMoreVisible(true);
                listManager.getRecyclerView2().setShowNoloadMoreSpace(false);
                ((LoadMoreListAdapter) listManager.getAdapter()).setLoadAllText(text);
            } else {
                ((LoadMoreListAdapter) listManager.getAdapter()).setLoadMoreVisible(false);
                listManager.getRecyclerView2().setShowNoloadMoreSpace(true);
                listManager.getRecyclerView2().setNoloadMoreSpaceHeight(20.0F);
            }
        }
    }
}

/*
 * Shows the comment list of a video detail screen on top of ListPresenter, with the fetching done
 * by a VideoCommentLoader built in the constructor from the same video and callback. A full load
 * goes through loadData (clear the adapter, re-enable comments, load) and paging goes through
 * onLoadMore; populateItems asks the loader to dispatch what it holds. The commentsEnabled flag is
 * what doLoad reports, and finishUpdate sets it and schedules a refresh check only when it
 * changes. Comments the user posts are built as CommentItemBean and handed to the loader, and
 * onRefreshMessage scrolls to the first item of type 128 or 129.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.DensityUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.VideoDetailAdapter;
import com.netease.pineapple.vcr.list.VideoCommentLoader;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.VideoDetailBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.List;

public class VideoDetailCommentPage extends ListPresenter {

    /**
     * Starts true and is set back to true by every loadData; between loads finishUpdate sets it
     * from the loader's has-more result.
     */
    private boolean commentsEnabled = true;
    private VideoItemBean video;
    private VideoCommentLoader listController;

    public VideoDetailCommentPage(Context context, VideoItemBean video, VideoCommentLoader.VideoDetailCallback callback) {
        super(context);
        this.video = video;
        listController = new VideoCommentLoader(this, video, callback);
    }

    /**
     * The page and the loader always get the new video, and the adapter gets it too when it is a
     * VideoDetailAdapter; with any other adapter type only the first two change.
     */
    public void setVideo(VideoItemBean item) {
        video = item;
        listController.setVideoItem(video);

        if (getAdapter() instanceof VideoDetailAdapter) {
            ((VideoDetailAdapter) getAdapter()).setVideoItem(video);
        }
    }

    /**
     * Returns the current flag, so it stays false after finishUpdate(false) until the next
     * loadData.
     */
    public boolean doLoad() {
        return commentsEnabled;
    }

    /**
     * Only a change of value schedules a refresh check: calling finishUpdate(true) twice in a row
     * does nothing the second time.
     */
    public void finishUpdate(boolean hasMore) {
        if (commentsEnabled != hasMore) {
            commentsEnabled = hasMore;
            scheduleRefreshCheck();
        }
    }

    /**
     * Builds the local comment from the doc and comment ids in the server response plus the typed
     * text, with the user id taken from the name NEConfig holds right now.
     */
    public void postComment(String content, SendCommentResBean resBean) {
        CommentItemBean item = new CommentItemBean();
        item.setDocId(resBean.getDocId());
        item.setCommentId(resBean.getCommentId());
        item.setContent(content);
        item.setUserId(NEConfig.getUserName());
        addComment(item);
    }

    /**
     * With a null loader nothing happens, not even the refresh check.
     */
    public void addComment(CommentItemBean content) {
        if (listController != null) {
            listController.addComment(content);
            scheduleRefreshCheck();
        }
    }

    /**
     * Any exception, for example a missing view or a layout manager that is not a
     * LinearLayoutManager, is swallowed, so a failed scroll leaves the list where it was.
     */
    public void scrollToPosition(int pos, int offset) {
        try {
            RecyclerView rv = getViewHelper().getRefreshView().getRecyclerView();
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv.getLayoutManager();
            linearLayoutManager.scrollToPositionWithOffset(pos, offset);
        } catch (Exception e) {
        }
    }

    public void onRefreshMessage() {
        List<Object> items = getItems();
        if (items == null || items.size() <= 0) {
            return;
        }
        // Scans from the top and breaks at the first match, so only the first item of type 129 or
        // 128 is scrolled to.
        for (int i = 0; i < items.size(); i++) {
            Object object = items.get(i);
            if (object instanceof ListItem &&
                    (((ListItem) object).getType() == 129
                            || ((ListItem) object).getType() == 128)) {
                // The offset of -20dp, converted to pixels for the screen density, puts the item's
                // top edge 20dp above the list's top edge.
                scrollToPosition(i, DensityUtils.dp2px(activity, -20.0F));
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void populateItems() {
        listController.dispatchLoaded();
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * The adapter is told its data changed and loading is re-enabled before the loader starts, so
     * doLoad reports true during a fresh load.
     */
    @Override
    protected void loadData() {
        getAdapter().onDataChanged();
        commentsEnabled = true;
        listController.load();
    }

    @Override
    protected void onLoadMore() {
        listController.loadMore();
    }

    @Override
    protected BaseListAdapter createAdapter() {
        VideoDetailAdapter adapter = new VideoDetailAdapter(activity, this, video);
        adapter.setLoadAllText(activity.getString(R.string.vcr_load_all_content));
        return adapter;
    }

    /**
     * Walks the adapter positions in order and returns the first video found, or null when no item
     * holds one.
     */
    public VideoItemBean extractVideo() {
        for (int i = 0; i < getAdapter().getItemCount(); i++) {
            ListItem item = getAdapter().getItem(i);
            VideoItemBean video = extractVideo(item);
            if (video != null) {
                return video;
            }
        }

        return null;
    }

    /**
     * Only data of type VideoDetailListDataListItemBean whose content is a VideoItemBean yields a
     * video; any other data gives null.
     */
    private VideoItemBean extractVideo(ListItem item) {
        if (item.getData() instanceof VideoDetailBean.VideoDetailListDataListItemBean &&
                ((VideoDetailBean.VideoDetailListDataListItemBean) item.getData()).getContent()
                        instanceof VideoItemBean) {
            return (VideoItemBean) ((VideoDetailBean.VideoDetailListDataListItemBean) item.getData())
                    .getContent();
        }
        return null;
    }
}

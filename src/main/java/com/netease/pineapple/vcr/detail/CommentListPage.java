/*
 * Shows the replies of one comment through a CommentReplyList built from the did and the
 * CommentItemBean passed to the constructor. The CommentAdapter receives the send listener from
 * the same constructor. load and loadMore go straight to the loader without resetting the adapter,
 * and loaded replies come back through populateItems.
 */
package com.netease.pineapple.vcr.detail;

import android.content.Context;

import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.vcr.adapter.CommentAdapter;
import com.netease.pineapple.vcr.list.CommentReplyList;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.view.CommentPopWindow;

public class CommentListPage extends ListPresenter {
    private CommentReplyList presenter;
    private CommentPopWindow.CommentSendListener commentView;

    public CommentListPage(Context context, String did, CommentItemBean item, CommentPopWindow.CommentSendListener
            commentView) {
        super(context);
        presenter = new CommentReplyList(this, did, item);
        this.commentView = commentView;
    }

    @Override
    protected BaseListAdapter createAdapter() {
        return new CommentAdapter(activity, this, commentView);
    }

    @Override
    protected void populateItems() {
        presenter.dispatchLoaded();
    }

    @Override
    protected void loadData() {
        presenter.load();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMore();
    }

    /**
     * Adds the comment to the loader's data and then asks the base page to schedule a refresh
     * check; with no loader nothing happens.
     */
    public void addComment(CommentItemBean value) {
        if (presenter != null) {
            presenter.addComment(value);
            scheduleRefreshCheck();
        }
    }

}

/*
 * Builds the rows of a comment list on top of a paged list adapter, which gets the first chance to
 * create each holder before three comment view types are added here. Comment rows read a
 * CommentItemBean from the presenter's list item into a CommentItemView. Their clicks either
 * change that same bean (vote count, expanded flag) or open a reply popup through the hosting
 * VideoActivity2. setSource supplies the video and page name that a vote click reports to
 * statistics. A reply that the popup reports as sent is passed on to the listener given to the
 * constructor.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.activity.VideoActivity2;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.databinding.SecondPageCommentAllBinding;
import com.netease.pineapple.vcr.databinding.SecondPageCommentItemBinding;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentUserInfo;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.vcr.view.CommentItemView;
import com.netease.pineapple.vcr.view.CommentPopWindow;

public class CommentAdapter extends LoadMoreListAdapter {

    /**
     * Receives the sent event of every reply popup opened by replyToComment; it may be null, and
     * then only the toast is shown.
     */
    private CommentPopWindow.CommentSendListener listener;

    public CommentAdapter(Context context, ListPresenter presenter, CommentPopWindow.CommentSendListener listener) {
        super(context, presenter);
        // The end-of-list text comes from a string resource read through getContext(), so it can
        // only be set after the base constructor has run.
        setLoadAllText(getContext().getString(R.string.vcr_already_show_all_comment));
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The base adapter picks first; the switch below runs only when it returns null, and a
        // view type not listed there leaves the result null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {

            switch (viewType) {
                case 132:
                    SecondPageCommentItemBinding commentItemBinding =
                            DataBindingUtil.inflate(inflater, R.layout.second_page_comment_item, parent, false);
                    // Types 132 and 134 inflate the same layout and differ only in the layoutType
                    // flag given to CommentHolder: 0 for 132, 1 for 134.
                    holder = new CommentHolder(commentItemBinding, 0);

                    break;
                case 133:
                    SecondPageCommentAllBinding commentAllBinding =
                            DataBindingUtil.inflate(inflater, R.layout.second_page_comment_all, parent, false);
                    holder = new AllCommentsHolder(commentAllBinding);

                    break;
                case 134:
                    holder = new CommentHolder(DataBindingUtil.<SecondPageCommentItemBinding>inflate(inflater,
                                                                         R.layout.second_page_comment_item,
                                                                         parent,
                                                                         false), 1);
                    break;
            }
        }

        return holder;
    }

    private class CommentHolder extends ItemViewHolder<SecondPageCommentItemBinding> {

        /**
         * 0 gives a white row with the spacing view shown, and any other value gives a light grey
         * row; the constructor always replaces the initial -1.
         */
        int layoutType = -1;

        public CommentHolder(SecondPageCommentItemBinding binding, int layoutType) {
            super(binding);
            this.layoutType = layoutType;
        }

        @Override
        public void bindPosition(final int position) {

            super.bindPosition(position);
            ListItem item = getItem(position);
            if (item != null && item.getData() instanceof CommentItemBean) {
                binding.commentItemView.setCommentItemBean((CommentItemBean) item.getData());
            }
            // The background is set on every bind from the holder's own flag, so the colour
            // depends on the view type and not on the bound item.
            if (layoutType == 0) {
                binding.commentItemView.setBackgroundColor(0xFFFFFFFF);
                binding.commentItemView.showSpaceView();
            } else {
                binding.commentItemView.setBackgroundColor(0xFFF0F0F0);
            }
            // A new listener is attached on each bind so its callbacks use the position of the
            // latest bind.
            binding.commentItemView.setOnCommentClickListener(new CommentItemView.OnCommentItemClickListener() {

                @Override
                public void onCommentClick(CommentItemBean bean) {
                }

                @Override
                public void onContentClick(CommentItemBean bean) {
                    // A tap on the text opens a reply to that comment, carrying its user, doc and
                    // comment ids and its content.
                    replyToComment(bean.getUserId(), bean.getDocId(), bean.getCommentId(), bean.getContent());
                }

                @Override
                public void onZanClick() {
                    voteComment(position);
                    // video stays null until setSource is called, so a vote before that still
                    // changes the count but sends no report.
                    if(video != null) {
                        StatsReporter.reportTieDing(video.getVid(), video.getTid(), "视频详情", sourcePage);
                    }
                }

                @Override
                public void onExpandClick() {
                    expandComment(position);
                }
            });
        }

        /**
         * Marks the bean at this position as voted and raises its vote count by one, e.g. 7
         * becomes 8; only the bean in the list item is changed.
         */
        private void voteComment(int position) {
            ListItem item = getItem(position);
            if (item != null && item.getData() instanceof CommentItemBean) {
                ((CommentItemBean) item.getData()).setVoted(true);
                ((CommentItemBean) item.getData()).setVote(((CommentItemBean) item.getData()).getVote() + 1L);
            }
        }

        /**
         * Sets the expanded flag on the bean at this position; a position without a
         * CommentItemBean is ignored.
         */
        private void expandComment(int position) {
            ListItem item = getItem(position);
            if (item != null && item.getData() instanceof CommentItemBean) {

                ((CommentItemBean) item.getData()).setExpanded(true);
            }
        }

    }

    /**
     * Holder for view type 133; it adds no binding of its own beyond ItemViewHolder.
     */
    private class AllCommentsHolder extends ItemViewHolder<SecondPageCommentAllBinding> {

        public AllCommentsHolder(SecondPageCommentAllBinding binding) {
            super(binding);
        }
    }

    /**
     * Set together by setSource and read only by the vote click to build the statistics report.
     */
    private VideoItemBean video;
    private String sourcePage;

    public void setSource(VideoItemBean video, String sourcePage) {
        this.video = video;
        this.sourcePage = sourcePage;
    }

    /**
     * Works only when the adapter's context is a VideoActivity2; with any other context a tap on
     * the comment does nothing. The author's nickname comes from UserInfoCache, and a generic user
     * string is used when the cache has no entry; that name goes into both the popup title and the
     * quoted content line.
     */
    private void replyToComment(String userId, String docId, String commentId, String content) {

        if (getContext() instanceof VideoActivity2) {

            CommentUserInfo commentUserInfo = UserInfoCache.getInstance().getUserInfo(userId);
            String name = commentUserInfo == null ? getContext().getString(R.string.bolo_user) : commentUserInfo.nickname;

            ((VideoActivity2) getContext()).showCommentPopup(
                    "回复 " + name, docId, commentId, name + "：" + content, new CommentPopWindow.CommentSendListener() {

                        @Override
                        public void onCommentSent(String res, String userId, String docId, String commentId, SendCommentResBean bean) {

                            // The outer listener hears about the reply first, then the success
                            // toast is shown whether or not a listener exists.
                            if (listener != null) {
                                listener.onCommentSent(res, userId, docId, commentId, bean);
                            }
                            ToastUtils.makeText(getContext(), "回复成功", Toast.LENGTH_SHORT).show();
                        }

                        // A failed reply shows nothing from this adapter.
                        @Override
                        public void onCommentFailed(String res, String userId, String docId) {

                        }
                    });
        }

    }
}

/*
 * Shows the replies to one comment in a panel that slides up from the bottom, with a title, a
 * reply prompt and a comment list. showComment fills the header, then builds the list presenter
 * only when the slide-in animation ends. The presenter and the sent-comment listeners both feed
 * new replies back through addSentComment. A tap on the reply prompt asks the hosting
 * VideoActivity2 for a comment popup, and close runs hide. showComment must have run with a
 * non-null comment before the reply prompt is tapped, because onClick reads commentItem.
 */
package com.netease.pineapple.vcr.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.CommentAdapter;
import com.netease.pineapple.vcr.activity.VideoActivity2;
import com.netease.pineapple.vcr.detail.CommentListPage;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentUserInfo;
import com.netease.pineapple.vcr.entity.SendCommentResBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;
import com.netease.pineapple.view.LoadTipsView;

import java.lang.ref.WeakReference;

public class SecondPageCommentView extends LinearLayout implements View.OnClickListener {
    private AbstractListContentView listContentView;
    /**
     * Presenter for the reply list, created again at the end of each slide-in animation; it stays
     * null until the first animation finishes, and until then addSentComment does nothing.
     */
    private CommentListPage commentSender;
    /**
     * A weak reference lets the activity be collected while this view still holds it, so onClick
     * checks get() before using it.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The comment whose replies are shown; onClick uses its user, doc and comment ids as the reply
     * target.
     */
    private CommentItemBean commentItem;

    public SecondPageCommentView(Context context) {
        super(context);
        initViews();
    }

    public SecondPageCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.second_page_comment_view, this, true);
        listContentView = (AbstractListContentView) findViewById(R.id.list_content_view);
        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.header).setOnClickListener(this);
        ((LoadTipsView) findViewById(R.id.load_tips)).setLoadingTipsText(getContext().getString(R.string.now_loading));
        findViewById(R.id.comment_text).setOnClickListener(this);
    }

    public void showComment(final ShareActivity activity, final String docId, final CommentItemBean comment, final VideoItemBean video, final String source) {
        // Stored before the guard, so the activity is kept even when the call returns early
        // without showing anything.
        activityRef = new WeakReference<Activity>(activity);
        // With a null comment or an empty doc id the view's visibility and contents stay as they
        // were.
        if (comment == null || TextUtils.isEmpty(docId)) {
            return;
        }

        this.commentItem = comment;
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.title)).setText(comment.getReplyCount() + "条回复");
        // A fixed default name is used when the comment has no user id or the cache has no
        // non-empty nickname for it.
        String name = "菠萝网友";
        if (!TextUtils.isEmpty(comment.getUserId())) {
            CommentUserInfo info = UserInfoCache.getInstance().getUserInfo(comment.getUserId());
            if (info != null && !TextUtils.isEmpty(info.getNickname()))
                name = info.getNickname();
        }
        ((TextView) findViewById(R.id.comment_text)).setText("回复 " + name + "：");
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Building the presenter here delays the list load until the panel has fully slid
                // in; replies sent from the list quote text, which is passed through to
                // addSentComment.
                commentSender = new CommentListPage(activity, docId, comment, new CommentPopWindow.CommentSendListener() {
                    @Override
                    public void onCommentSent(String docId, String sourceId, String content, String quoted, SendCommentResBean bean) {
                        addSentComment(content, quoted, bean);
                    }

                    @Override
                    public void onCommentFailed(String docId, String sourceId, String content) {
                    }

                });
                // Pull-to-refresh is off; the presenter has to be attached and init() run before
                // reload() can load the first page.
                listContentView.getInitHelper().setRefreshEnabled(false)
                        .setPresenter(commentSender)
                        .init();

                listContentView.reload();

                // The video and source are set on the adapter only when it is a CommentAdapter;
                // any other adapter is left as it is.
                if (commentSender.getAdapter() != null && commentSender.getAdapter() instanceof CommentAdapter) {
                    ((CommentAdapter) commentSender.getAdapter()).setSource(video, source);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        this.startAnimation(animation);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.close) {
            hide();
        } else if (view.getId() == R.id.comment_text) {
            // The popup opens only if the activity is still alive and is a VideoActivity2; other
            // host activities ignore the tap.
            if (activityRef != null && activityRef.get() instanceof VideoActivity2) {
                CommentUserInfo info = UserInfoCache.getInstance().getUserInfo(commentItem.getUserId());
                // Unlike showComment, this falls back to a string resource only when there is no
                // cache entry, so an empty cached nickname is shown as is.
                String nickname = info == null ? getContext().getString(R.string.bolo_user) : info.nickname;
                ((VideoActivity2) activityRef.get()).showCommentPopup("回复 " + nickname, commentItem.getDocId(),
                        commentItem.getCommentId(), "", new CommentPopWindow.CommentSendListener() {
                    @Override
                    public void onCommentSent(String docId, String sourceId, String content, String quoted, SendCommentResBean bean) {
                        // Replies sent from this popup quote nothing, so an empty quoted text is
                        // passed.
                        addSentComment(content, "", bean);
                    }

                    @Override
                    public void onCommentFailed(String docId, String sourceId, String content) {
                    }

                });
            }
        }
    }

    public void hide() {
        // The view goes GONE before the slide-out animation starts.
        this.setVisibility(GONE);
        this.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_bottom));
    }

    /**
     * Builds a local comment from the server response ids and the typed content, then adds it to
     * the presenter's list; bean must be non-null once commentSender exists.
     */
    public void addSentComment(String content, String quoted, SendCommentResBean bean) {
        if (commentSender != null) {
            CommentItemBean sentComment = new CommentItemBean();
            sentComment.setDocId(bean.getDocId());
            sentComment.setCommentId(bean.getCommentId());
            sentComment.setQuotedComment(quoted);
            sentComment.setContent(content);
            // The author id is the current login name from NEConfig.
            sentComment.setUserId(NEConfig.getUserName());
            commentSender.addComment(sentComment);
        }
    }
}

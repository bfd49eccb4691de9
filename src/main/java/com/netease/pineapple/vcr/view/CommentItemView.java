/*
 * Renders one comment row: the author's avatar and nickname from UserInfoCache, the comment text,
 * vote controls, a time and reply-count line, and previews of up to two replies.
 * setCommentItemBean stores the bean in currentBean, fills every view and calls
 * refreshSubComments. onMeasure, onClick and the text builders all read that same bean afterwards.
 * onMeasure folds long text and shows the expand link. Clicks on the wired child views are turned
 * into OnCommentItemClickListener callbacks, and a vote click also posts an upvote through
 * BoluoApi.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.RichText;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.detail.UserInfoCache;
import com.netease.pineapple.vcr.entity.CommentItemBean;
import com.netease.pineapple.vcr.entity.CommentUserInfo;
import com.netease.pineapple.view.ZanImageView;

import java.util.Iterator;

public class CommentItemView extends LinearLayout implements View.OnClickListener {
  private ImageView avatarView;
  private TextView nickView;
  private TextView zanCountView;
  private TextView contentView;
  private TextView timeAndCountView;
  private LinearLayout subCommentLayout;
  private TextView subComment1View;
  private TextView subComment2View;
  private TextView seeMoreView;
  private ZanImageView zanImageView;
  private TextView expandAllView;
  private CommentItemBean currentBean;
  private OnCommentItemClickListener clickListener;
  /**
   * Read from the CommentType attribute; when true, the reply-count suffix, the arrow and the
   * reply preview block are never made visible by refreshSubComments.
   */
  private boolean simpleMode = false;

  /**
   * This constructor skips parseAttributes, so simpleMode stays false.
   */
  public CommentItemView(Context context) {
    super(context);
    initViews();
  }

  public CommentItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    parseAttributes(context, attrs);
    initViews();
  }

  public void setOnCommentClickListener(OnCommentItemClickListener l) {
    clickListener = l;
  }

  private void parseAttributes(Context context, AttributeSet attrs) {
    // Index 0 is the first attribute of the CommentType styleable; it defaults to false when the
    // attribute is absent.
    TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommentType);
    simpleMode = array.getBoolean(0, false);
    array.recycle();
  }

  private void initViews() {
    // Attaches the inflated layout directly to this LinearLayout, so findViewById below searches
    // this view's own children.
    LayoutInflater.from(getContext()).inflate(R.layout.comment_item_view_layout, this, true);
    avatarView = (ImageView) findViewById(R.id.user_avatar);
    nickView = (TextView) findViewById(R.id.user_nick_view);
    zanCountView = (TextView) findViewById(R.id.zan_count_view);
    zanCountView.setOnClickListener(this);

    zanImageView = (ZanImageView) findViewById(R.id.zan_iv);
    zanImageView.setImageResource(R.drawable.ic_good_gray_18_message);
    zanImageView.setOnClickListener(this);
    contentView = (TextView) findViewById(R.id.user_comment);
    contentView.setOnClickListener(this);
    timeAndCountView = (TextView) findViewById(R.id.comment_time_and_count);
    timeAndCountView.setOnClickListener(this);
    subCommentLayout = (LinearLayout) findViewById(R.id.sub_comment_layout);
    subCommentLayout.setOnClickListener(this);
    subComment1View = (TextView) findViewById(R.id.sub_comment_1);
    subComment2View = (TextView) findViewById(R.id.sub_comment_2);
    seeMoreView = (TextView) findViewById(R.id.see_more_comment);
    expandAllView = (TextView) findViewById(R.id.expand_all_content_tv);
    expandAllView.setOnClickListener(this);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The maxLines set in setCommentItemBean is always overwritten here. Only a collapsed bean is
    // ever folded, and the decision uses the real line count.
    if (currentBean != null && !currentBean.isExpanded()) {
      // Measures once with unlimited lines so getLineCount reports the full wrapped length of the
      // text.
      contentView.setMaxLines(Integer.MAX_VALUE);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // For example, 9 wrapped lines exceed 7, so the text is cut to 5 lines and the expand link
      // appears. With 6 lines the text is shown whole. The second measure makes the final size
      // match the cut text and the now-visible link.
      if (contentView.getLineCount() > 7) {
        contentView.setMaxLines(5);
        expandAllView.setVisibility(VISIBLE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      } else {
        expandAllView.setVisibility(GONE);
      }
    } else {
      contentView.setMaxLines(Integer.MAX_VALUE);
      expandAllView.setVisibility(GONE);
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }

  /**
   * A null bean is ignored and the previous bean and views stay as they were. The bean set here
   * must be present before any click reaches onClick, which dereferences it without a check.
   */
  public void setCommentItemBean(CommentItemBean itemBean) {
    if (itemBean != null) {
      currentBean = itemBean;
      CommentUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(itemBean.userId);
      // A user missing from the cache gets the default round avatar and the generic nickname
      // string from resources.
      if (userInfo != null) {
        if (!TextUtils.isEmpty(userInfo.avatar)) {
          ImageDisplayUtil.loadAvatar(avatarView, userInfo.avatar, ScreenSizeConfig.maxTextWidth);
        } else {
          ImageDisplayUtil.loadResource(avatarView, R.drawable.vcr_avatar_default_mini_circle);
        }
        nickView.setText(userInfo.nickname);
      } else {
        ImageDisplayUtil.loadResource(avatarView, R.drawable.vcr_avatar_default_mini_circle);
        nickView.setText(getContext().getString(R.string.bolo_user));
      }
      zanCountView.setText(itemBean.getVoteCountStr());
      if (!itemBean.isExpanded()) {
        contentView.setMaxLines(2);
      } else {
        contentView.setMaxLines(Integer.MAX_VALUE);
      }
      contentView.setText(buildContentText(itemBean));

      // Deleted comments hide both vote views. Otherwise the red or gray icon and text colour
      // reflect isVoted.
      if (!itemBean.isDel()) {
        zanImageView.setVisibility(View.VISIBLE);
        zanCountView.setVisibility(View.VISIBLE);
        if (itemBean.isVoted()) {
          zanImageView.setImageResource(R.drawable.ic_good_red_18_message);
          zanCountView.setTextColor(0xFFFF6060);
        } else {
          zanImageView.setImageResource(R.drawable.ic_good_gray_18_message);
          zanCountView.setTextColor(0xFF9B9B9B);
        }
      } else {
        zanImageView.setVisibility(View.GONE);
        zanCountView.setVisibility(View.GONE);
      }
      refreshSubComments();
    }
  }

  /**
   * Drops deleted replies by removing them through the iterator of the list getSubComments
   * returns. Indexes 0 and 1 in refreshSubComments then address replies that have not been
   * deleted.
   */
  private void removeDeletedSubComments() {
    if (currentBean != null &&
        currentBean.getSubComments() != null &&
        currentBean.getSubComments().size() > 0) {
      Iterator<CommentItemBean> iterator = currentBean.getSubComments().iterator();
      while (iterator.hasNext()) {
        CommentItemBean itemBean = iterator.next();
        if (itemBean.isDel()) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Relies on currentBean being set, since createTime is read without a null check. It is only
   * called from setCommentItemBean after the bean is stored.
   */
  private void refreshSubComments() {
    removeDeletedSubComments();
    StringBuilder builder = new StringBuilder(
        FormatUtils.formatRelativeTime("MM-dd HH:mm", currentBean.createTime));
    if (currentBean.getSubComments() != null && currentBean.getSubComments().size() > 0) {
      if (!simpleMode) {
        // The reply count comes from getReplyCountStr, not from the size of the preview list.
        builder.append(" · ").append(currentBean.getReplyCountStr()).append("条回复");
        findViewById(R.id.comment_time_and_count_arrow).setVisibility(View.VISIBLE);
        subCommentLayout.setVisibility(VISIBLE);
      }
      // Previews at most the first two remaining replies. The second reply's view is hidden when
      // only one remains.
      subComment1View.setText(buildSubCommentText(currentBean.getSubComments().get(0)));
      if (currentBean.getSubComments().size() > 1) {
        subComment2View.setVisibility(View.VISIBLE);
        subComment2View.setText(buildSubCommentText(currentBean.getSubComments().get(1)));
      } else {
        seeMoreView.setVisibility(GONE);
        subComment2View.setVisibility(GONE);
      }
      // Uses the bean's total reply count, not the list size. For example, 2 previewed replies
      // with a reply count of 5 show both previews plus the see-more text built from the count
      // string.
      if (currentBean.getReplyCount() > 2) {
        seeMoreView.setVisibility(VISIBLE);
      } else {
        seeMoreView.setVisibility(GONE);
      }
      seeMoreView.setText(String.format("查看%s条回复 ", currentBean.getReplyCountStr()));
    } else {
      subCommentLayout.setVisibility(GONE);
      findViewById(R.id.comment_time_and_count_arrow).setVisibility(View.GONE);
    }
    timeAndCountView.setText(builder.toString());
  }

  /**
   * Builds the main comment text: the content in dark gray and, when a quoted comment exists, "
   * //" plus the quote in lighter gray. A null bean yields an empty builder.
   */
  private SpannableStringBuilder buildContentText(CommentItemBean itemBean) {
    SpannableStringBuilder builder = new SpannableStringBuilder("");
    if (itemBean != null) {
      if (!TextUtils.isEmpty(itemBean.getQuotedComment())) {
        builder = RichText.of("")
            .setText(itemBean.getContent()).resetTextColor(0xFF666666)
            .setText(" //" + itemBean.getQuotedComment()).resetTextColor(0xFF9B9B9B)
            .build();
      } else {
        builder = RichText.of("")
            .setText(itemBean.getContent()).resetTextColor(0xFF666666)
            .build();
      }
    }
    return builder;
  }

  /**
   * Builds one reply preview line. With no cached author it uses a fixed default name prefix. With
   * a cached author it reads "author 回复 parent：content" when the parent's author is found and the
   * two nicknames differ. Otherwise it reads "author：content". For example, A replying to B gives
   * "A 回复 B：text", while A replying to A gives "A：text".
   */
  private SpannableStringBuilder buildSubCommentText(CommentItemBean itemBean) {
    SpannableStringBuilder builder = new SpannableStringBuilder("");
    if (itemBean != null) {
      CommentUserInfo userInfo = UserInfoCache.getInstance().getUserInfo(itemBean.userId);
      if (userInfo == null) {
        builder = RichText.of("")
            .setText("菠萝网友：").resetTextColor(0xFF9B9B9B)
            .setText(itemBean.getContent()).resetTextColor(0xFF101010)
            .build();
      } else {
        CommentUserInfo parentUserInfo = findUserInfoByCommentId(itemBean.getParentId());
        if (parentUserInfo != null) {
          if (!TextUtils.isEmpty(userInfo.getNickname())
              && !TextUtils.isEmpty(parentUserInfo.getNickname())
              && userInfo.getNickname().equals(parentUserInfo.getNickname())) {
            builder = RichText.of("")
                .setText(userInfo.getNickname() + "：").resetTextColor(0xFF9B9B9B)
                .setText(itemBean.getContent()).resetTextColor(0xFF101010)
                .build();
          } else {
            builder = RichText.of("")
                .setText(userInfo.getNickname()).resetTextColor(0xFF9B9B9B)
                .setText(" 回复 ").resetTextColor(0xFF101010)
                .setText(parentUserInfo.getNickname() + "：").resetTextColor(0xFF9B9B9B)
                .setText(itemBean.getContent()).resetTextColor(0xFF101010)
                .build();
          }
        } else {
          builder = RichText.of("")
              .setText(userInfo.getNickname() + "：").resetTextColor(0xFF9B9B9B)
              .setText(itemBean.getContent()).resetTextColor(0xFF101010)
              .build();
        }
      }
    }
    return builder;
  }

  /**
   * Resolves the author of the comment with this id. The top-level comment is checked first, then
   * the replies in list order, and the first match wins. Returns null for an empty id, when no
   * bean is set, when nothing matches, or when the matched author is not cached.
   */
  private CommentUserInfo findUserInfoByCommentId(String commentId) {
    CommentUserInfo info = null;
    if (!TextUtils.isEmpty(commentId) && currentBean != null) {
      if (commentId.equals(currentBean.getCommentId())) {
        info = UserInfoCache.getInstance().getUserInfo(currentBean.userId);
      } else if (currentBean.getSubComments() != null) {
        for (int i = 0; i < currentBean.getSubComments().size(); i++) {
          CommentItemBean subItem = currentBean.getSubComments().get(i);
          if (commentId.equals(subItem.getCommentId())) {
            info =
                UserInfoCache.getInstance().getUserInfo(subItem.userId);
            break;
          }
        }
      }
    }
    return info;
  }

  public CommentItemBean getCommentItemBean() {
    return currentBean;
  }

  /**
   * The space view is only ever made visible here; nothing in this class hides it again.
   */
  public void showSpaceView() {
    findViewById(R.id.space_view).setVisibility(VISIBLE);
  }

  @Override
  public void onClick(View v) {
    // A first vote posts the upvote and notifies the listener. A repeat only shows the
    // already-voted toast.
    if (v.equals(zanImageView) || v.equals(zanCountView)) {
      if (!currentBean.isVoted()) {
        reportVote();
        if (clickListener != null) {
          clickListener.onZanClick();
        }
      } else {
        if (getContext() != null) {
          ToastUtils.makeText(getContext(), getContext().getString(R.string.already_zan),
              Toast.LENGTH_SHORT).show();
        }
      }
      // Both branches end with the row marked as voted and drawn red. The count is re-read from
      // the bean, because this view does not change it.
      currentBean.setVoted(true);
      zanImageView.setImageResource(R.drawable.ic_good_red_18_message);
      zanCountView.setText(currentBean.getVoteCountStr());
      zanCountView.setTextColor(0xFFFF6060);
    } else if (v.equals(subCommentLayout)) {
      if (clickListener != null) {
        clickListener.onCommentClick(currentBean);
      }
    } else if (v.equals(contentView)) {
      if (clickListener != null) {
        clickListener.onContentClick(currentBean);
      }
    } else if (v.equals(timeAndCountView)) {
      // The time line opens the reply list only when replies exist.
      if (hasSubComments() && clickListener != null) {
        clickListener.onCommentClick(currentBean);
      }
    } else if (v.equals(expandAllView)) {
      if (clickListener != null) {
        clickListener.onExpandClick();
      }
      // Shows the full text at once. Later passes of onMeasure still decide by
      // currentBean.isExpanded(), so the text stays unfolded only while the bean reports expanded.
      expandAllView.setVisibility(GONE);
      contentView.setMaxLines(Integer.MAX_VALUE);
    }
  }

  private boolean hasSubComments() {
    return currentBean != null &&
        currentBean.getSubComments() != null && currentBean.getSubComments().size() > 0;
  }

  /**
   * Sends the document id together with a composite key "docId_commentId". For example, document
   * "d1" and comment "c9" give "d1_c9".
   */
  private void reportVote() {
    BoluoApi.upvoteComment(currentBean.getDocId(), currentBean.getDocId() + "_" + currentBean
        .getCommentId());
  }

  /**
   * Callbacks for the row: reply area or time line clicks, content clicks, first-time votes and
   * expand clicks.
   */
  public interface OnCommentItemClickListener {
    void onCommentClick(CommentItemBean itemBean);

    void onContentClick(CommentItemBean itemBean);

    void onZanClick();

    void onExpandClick();
  }
}

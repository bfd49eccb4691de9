/*
 * Offers four share targets under a video and passes the chosen one to the hosting ShareActivity's
 * share manager. setShareData must supply the activity and the ShareInfo first; until then a click
 * only posts the player event and shares nothing. onClick maps the clicked view to a numeric share
 * type, and shareTo forwards that type together with the ShareInfo fields.
 */
package com.netease.pineapple.vcr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cm.core.module.player.PlayerEvents;
import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.vcr.R;

public class VideoDetailShareView extends LinearLayout implements View.OnClickListener {
    private SharePopWindow.ShareInfo shareInfo;
    private ShareActivity shareActivity;

    public VideoDetailShareView(Context context) {
        super(context);
        initViews();
    }

    public VideoDetailShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.video_detail_share_layout, this, true);
        findViewById(R.id.share_wechat_friend).setOnClickListener(this);
        findViewById(R.id.share_wechat_moment).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qzone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Posted on every click, before the target is resolved and whether or not share data is
        // set.
        PlayerEvents.post(104, false);
        // -1 marks a view with none of the four ids, and shareTo skips it. WeChat friend maps to
        // 1, moment to 0, Weibo to 2 and QZone to 4.
        int shareType = -1;
        if (v.getId() == R.id.share_wechat_friend) {
            shareType = 1;
        } else if (v.getId() == R.id.share_wechat_moment) {
            shareType = 0;
        } else if (v.getId() == R.id.share_weibo) {
            shareType = 2;
        } else if (v.getId() == R.id.share_qzone) {
            shareType = 4;
        }
        if (shareActivity != null && shareInfo != null) {
            shareTo(shareType);
        }
    }

    private void shareTo(int type) {
        SharePopWindow.ShareInfo shareInfo = this.shareInfo;
        int shareType = type;
        if (shareType != -1) {
            // rememberAndShare receives the ShareInfo fields in this order, with the clicked type
            // passed apart from shareInfo.shareType.
            shareActivity.getShareManager().rememberAndShare(shareActivity, shareType, shareInfo.url, shareInfo.img, shareInfo.image, shareInfo.title, shareInfo.description, shareInfo.transaction, shareInfo.targetId, shareInfo.shareType);
        }
    }

    public void setShareData(ShareActivity shareActivity, SharePopWindow.ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
        this.shareActivity = shareActivity;
    }
}

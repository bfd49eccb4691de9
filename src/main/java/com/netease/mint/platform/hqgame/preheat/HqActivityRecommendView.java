/*
 * Renders a row of recommended anchors, each of which opens that anchor's live room when tapped. A
 * change control is wired to the caller's click listener only when the recommendation allows it.
 * bindData hides the whole view for a null recommendation or an empty anchor list. Otherwise it
 * rebuilds the row from scratch and pads it with invisible placeholders up to four, so the visible
 * items keep the same width. Live anchors get a Lottie animation started with a per-item delay,
 * and the optional RecommendClickListener is notified before each room navigation.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.SimpleAnchor;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.hqgame.bean.Recommend;
import com.netease.mint.platform.utils.RoomNavigator;

import java.util.List;

public class HqActivityRecommendView extends RelativeLayout {

    private Context context;
    private TextView changeView;
    private ImageView changeIcon;
    private LinearLayout contentLayout;
    private RecommendClickListener listener;

    public HqActivityRecommendView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public HqActivityRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public HqActivityRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.mint_hqgame_preheat_recommend_view, this);
        changeView = (TextView) findViewById(R.id.mint_hqgame_preheat_recommend_change);
        changeIcon = (ImageView) findViewById(R.id.mint_hqgame_preheat_recommend_change_icon);
        contentLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_recommend_content);
    }

    public void bindData(Recommend recommendBean, OnClickListener onClickListener) {
        if (recommendBean == null || recommendBean.getAnchorList() == null || recommendBean.getAnchorList().size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // A change value of 0 disables both change controls. Any other value enables them and
        // routes their clicks to the caller's listener.
        if (recommendBean.getChange() == 0) {
            changeIcon.setEnabled(false);
            changeView.setEnabled(false);
        } else {
            changeIcon.setEnabled(true);
            changeView.setEnabled(true);
            changeView.setOnClickListener(onClickListener);
            changeIcon.setOnClickListener(onClickListener);
        }
        // Clearing first lets bindData run again without old items or placeholders piling up.
        contentLayout.removeAllViews();
        List<SimpleAnchor> list = recommendBean.getAnchorList();
        for (int i = 0; i < list.size(); i++) {
            final SimpleAnchor anchor = list.get(i);
            // Weight 1 on every item and placeholder splits the row's width evenly.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            View view = View.inflate(context, R.layout.mint_hqgame_preheat_recommend_item, null);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRecommendClicked();
                    }
                    // The anchor is final and local to this pass of the loop, so each click
                    // handler opens its own anchor's room.
                    RoomNavigator.openLiveRoom(context, anchor.getRoomId());
                }
            });
            view.setLayoutParams(layoutParams);
            ((CustomDraweeView) view.findViewById(R.id.mint_hqgame_preheat_recommend_item_head))
                    .loadCircleBorder(CustomDraweeView.makeThumbnailUrl(anchor.getLiveCoverUrl(), 46, 46), R.drawable.mint_hqgame_preheat_default_avatar);
            final LottieAnimationView animationView = (LottieAnimationView) view.findViewById(R.id.mint_hqgame_preheat_recommend_item_anim);
            if (anchor.isLiving()) {
                // stagger the live animations of the items
                animationView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animationView.playAnimation();
                    }
                }, i * 50);
            } else {
                // For an anchor that is not live, the animation view is hidden and takes no space.
                animationView.setVisibility(GONE);
            }
            contentLayout.addView(view);
        }
        // pad the row with invisible items so it always holds four slots
        int counter = 4 - contentLayout.getChildCount();
        // With 3 anchors the counter is 1 and one placeholder is added. With 4 or more it is zero
        // or negative, so nothing is added and the row holds every anchor.
        for (int i = 0; i < counter; i++) {
            contentLayout.addView(getInVisiableView());
        }
    }

    /**
     * Placeholders are built from the same item layout so they take the same size, and they are
     * INVISIBLE rather than GONE so they still take up their slot.
     */
    private View getInVisiableView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        View view = View.inflate(context, R.layout.mint_hqgame_preheat_recommend_item, null);
        view.setLayoutParams(layoutParams);
        view.setVisibility(INVISIBLE);
        return view;
    }

    /**
     * The listener is optional; when it is unset, taps still open the room.
     */
    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    public interface RecommendClickListener {
        void onRecommendClicked();
    }
}

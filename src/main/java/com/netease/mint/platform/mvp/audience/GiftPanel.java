/*
 * Shows a popup gift picker for a live room, lets the viewer pick one gift from paged four-column
 * grids, and sends it through the network API. show() builds and positions the popup and then
 * calls setupGiftPages(), which builds one grid page per eight gifts and then calls
 * bindListeners() to wire the send, combo and recharge buttons. The selected gift, its selection
 * flag and the framed cells are shared between the grid click handlers and the send path. Combo
 * gifts swap the send button for a countdown that allows repeat sends until a 5-second
 * CountDownTimer runs out. Successful sends post a chat message and may lower the displayed
 * currency balance.
 */
package com.netease.mint.platform.mvp.audience;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.PagedGridAdapter;
import com.netease.mint.platform.adapter.ViewPagerAdapter;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.PreViewImageView;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.GiftResponse;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.chatarea.ChatAreaPresenter;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the popup state between show() and dismissal; a new show() is ignored until the dismiss
 * listener clears isShown.
 */
public class GiftPanel {
    protected ChatAreaPresenter chatArea;
    protected User user;
    private ImageView anchorView;
    private Activity activity;
    private Room room;
    private GiftListBean giftListBean;
    private View contentView;
    private TextView countdownText;
    private TextView mintNumberText;
    private TextView payMintMoneyView;
    private TextView mintMoneyTypeText;
    private LinearLayout moneyNumberBottom;
    private LinearLayout pointsContainer;
    private ViewPager giftViewPager;
    private RecyclerView giftListView;
    private TextView sendButton;
    private RelativeLayout countdownRoot;
    private TextView loadingGiftDataView;
    private PopupWindow popupWindow;
    private boolean isLandscape;
    /**
     * Last known balance; -1 means unknown, and in that case the first successful send's reported
     * balance is taken as is.
     */
    private long currencyBalance;
    private boolean isAnchorMode;

    private boolean isPanelShowing;

    public TextView getMintNumberText() {
        return mintNumberText;
    }

    /**
     * Stores the caller's context, inflates and sizes the popup for the current orientation, shows
     * it, and then fills the gift pages. The dismiss listener registered here is the only place
     * isShown is reset and anchorView is made clickable again.
     */
    public void show(Activity activity, final View anchor, GiftListBean giftListBean, Room room, User user,
                     ChatAreaPresenter chatArea, long currencyBalance, final ImageView anchorView, boolean isAnchorMode) {
        // Guards against stacking a second popup while one is open.
        if (isShown) {
            return;
        }
        this.activity = activity;
        this.giftListBean = giftListBean;
        this.room = room;
        this.user = user;
        this.isAnchorMode = isAnchorMode;
        this.chatArea = chatArea;
        this.currencyBalance = currencyBalance;
        this.anchorView = anchorView;

        isLandscape = UIUtil.isLandscape(activity);
        // 绑定布局
        contentView = LayoutInflater.from(activity).inflate(R.layout.mint_chatliveroom_gift_layout, null);
        // 找到礼物列表控件
        sendButton = (TextView) contentView.findViewById(R.id.send_gift);
        moneyNumberBottom = (LinearLayout) contentView.findViewById(R.id.ll_money_number_bottom);
        payMintMoneyView = (TextView) contentView.findViewById(R.id.pay_mint_money);
        mintMoneyTypeText = (TextView) contentView.findViewById(R.id.mint_money_type);
        mintNumberText = (TextView) contentView.findViewById(R.id.mint_number);
        pointsContainer = (LinearLayout) contentView.findViewById(R.id.ll_points);
        giftViewPager = (ViewPager) contentView.findViewById(R.id.gift_viewpager);
        giftListView = (RecyclerView) contentView.findViewById(R.id.rc_giftlist);
        countdownRoot = (RelativeLayout) contentView.findViewById(R.id.rl_countdown_root);
        countdownText = (TextView) contentView.findViewById(R.id.countdown);
        loadingGiftDataView = (TextView) contentView.findViewById(R.id.loding_giftdata);
        // The loading text stays hidden because the gift list is passed in already loaded.
        loadingGiftDataView.setVisibility(View.GONE);

        if (giftListBean != null) {
            // Balances of ten or more digits are cut to their first nine digits in landscape,
            // where the panel is narrow; for example 1234567890 is shown as "123456789...".
            if (giftListBean.getcCurrency() > 999999999L && isLandscape) {
                String temp = String.valueOf(giftListBean.getcCurrency());
                mintNumberText.setText(temp.substring(0, 9) + "...");
            } else {
                mintNumberText.setText(giftListBean.getcCurrency() + "");
            }
            // Digits are stripped from the currency description so that only its unit text remains
            // next to the number.
            mintMoneyTypeText.setText(giftListBean.getcCurrencyDesc().replaceAll("\\d+", ""));
        }

        // Landscape uses a 220dp-wide, full-height side panel. Portrait uses a full-width
        // 272dp-tall panel whose pager is fixed at 220dp.
        if (isLandscape) {
            giftViewPager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            popupWindow = new PopupWindow(contentView, UIUtil.dip2px(activity, 220),
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtil.dip2px(activity, 220));
            giftViewPager.setLayoutParams(lp);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, UIUtil.dip2px(activity, 272), true);
        }

        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.update();

        if (isLandscape) {
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.showAtLocation(anchor, Gravity.RIGHT, 0, 0);
        } else {
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            // In portrait the popup is lifted by the navigation bar height so that the bottom row
            // is not covered.
            popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(activity));
        }
        isPanelShowing = true;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Dismissal resets the combo countdown and re-enables the anchor, which
                // bindListeners() had disabled while the panel is open.
                isPanelShowing = false;
                countdownRoot.clearAnimation();
                countdownRoot.setVisibility(View.GONE);
                anchorView.setClickable(true);
                isShown = false;
            }
        });
        isShown = true;

        if (contentView != null) {
            moneyNumberBottom.setVisibility(View.VISIBLE);
            sendButton.setVisibility(View.VISIBLE);
            // Landscape has no room for the currency type label or the page dots, so both are
            // hidden.
            if (isLandscape) {
                mintMoneyTypeText.setVisibility(View.GONE);
                pointsContainer.setVisibility(View.GONE);
            } else {
                mintMoneyTypeText.setVisibility(View.VISIBLE);
                pointsContainer.setVisibility(View.VISIBLE);
            }
            loadingGiftDataView.setVisibility(View.GONE);
            payMintMoneyView.setVisibility(View.VISIBLE);
            setupGiftPages();
        }

    }

    /**
     * A single-element array so that the anonymous click handlers can read and change whether a
     * gift is currently chosen.
     */
    private boolean[] selectedFlags;

    /**
     * The gift that the send buttons act on; cell clicks and the first bind of position 0 replace
     * it.
     */
    GiftListBean.GiftBean selectedGift = new GiftListBean.GiftBean();

    /**
     * At most one deferred preview start; a newer one replaces it before the handler runs it.
     */
    Runnable pendingRunnable = null;

    /**
     * Message 1 runs the pending preview and then clears it, so a run that was superseded by
     * removeMessages(1) never happens.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (pendingRunnable != null) {
                        pendingRunnable.run();
                        pendingRunnable = null;
                    }
                    break;
            }
        }
    };


    /**
     * Builds ceil(n/8) grid pages and a page dot per page when there is more than one page, then
     * installs the pager adapter and the listeners. The one-element arrays let the anonymous
     * adapters and listeners share mutable state: whether the default selection is still pending,
     * the last clicked gift id, and the currently framed cells.
     */
    private void setupGiftPages() {
        final boolean[] flags = new boolean[1];
        flags[0] = true;
        final int[] lastId = new int[1];
        final List<FrameLayout> list = new ArrayList<>();
        final List<View> views = new ArrayList<>();

        selectedFlags = new boolean[1];
        selectedFlags[0] = false;
        // 每页 8 个礼物
        final int pageCount = (int) Math.ceil(giftListBean.getGiftList().size() * 1.0 / 8);

        final List<GiftListBean.GiftBean> giftBeanList = giftListBean.getGiftList();
        // The first gift is pre-marked as selected so that its preview starts when its cell is
        // bound.
        if(giftBeanList.size() > 0) {
            GiftListBean.GiftBean giftBean = giftBeanList.get(0);
            if(giftBean != null) {
                giftBean.isGridViewSelected = true;
            }
        }

        for (int i = 0; i < pageCount; i++) {
            GridView gridView = (GridView) View.inflate(activity, R.layout.mint_gift_gridview_layout, null);
            gridView.setNumColumns(4);
            gridView.setAdapter(new PagedGridAdapter<GiftListBean.GiftBean>(activity, giftListBean.getGiftList(), i,
                    8, isLandscape) {

                @Override
                public void bindItem(GiftViewHolder viewHolder, final GiftListBean.GiftBean bean, int position, int index) {
                    if (bean == null) {
                        return;
                    }
                    final FrameLayout rootFrameLayout = viewHolder.rootView;
                    final LinearLayout linearLayout = viewHolder.defaultGiftLayout;
                    final CustomDraweeView imageView = viewHolder.giftImage;
                    final PreViewImageView imgPreview = viewHolder.giftImagePreview;
                    imageView.load(CustomDraweeView.makeThumbnailUrl(bean.getImageUrl(), 60, 60), R.drawable.mint_gift_defult);
                    viewHolder.giftName.setText(bean.getName());
                    viewHolder.giftPrice.setText(bean.getPriceDesc());
                    if (bean.isCombo()) {
                        viewHolder.doubleHitText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.doubleHitText.setVisibility(View.GONE);
                    }
                    if (bean.isMatchActivity()) {
                        viewHolder.matchActivityText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.matchActivityText.setVisibility(View.GONE);
                    }

                    // The first bind of position 0 makes that gift the default selection. flags[0]
                    // is then cleared so that later rebinds do not take the selection back after
                    // the user has picked another gift.
                    if(position == 0 && flags[0]) {
                        rootFrameLayout.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                        selectedGift = bean;
                        selectedFlags[0] = true;
                        rootFrameLayout.setSelected(true);
                        list.add(rootFrameLayout);
                        flags[0] = false;
                    }

                    // Every rebind resynchronises the preview view's download state with the
                    // gift's selected mark.
                    imgPreview.setDownloadStart(bean.isGridViewSelected);
                    if(bean.isGridViewSelected) {
                        // When index is 0, the preview start is debounced: each bind cancels the
                        // queued message and queues a new runnable 200 ms later, so a burst of
                        // binds plays only once.
                        if(index == 0) {
                            if(handler.hasMessages(1)) {
                                handler.removeMessages(1);
                            }

                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    playPreview(bean, imageView,imgPreview);
                                }
                            };
                            handler.sendMessageDelayed(handler.obtainMessage(1), 200);
                        } else {
                            playPreview(bean, imageView,imgPreview);
                        }
                    }

                    // Cells that are not the selected gift always fall back to the static image,
                    // because recycled views may still show another gift's preview.
                    if (selectedGift == null || selectedGift.getGiftId() != bean.getGiftId()) {
                        imageView.setVisibility(View.VISIBLE);
                        imgPreview.setVisibility(View.GONE);
                    }

                    rootFrameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clicking the already selected gift does nothing. Any other click
                            // resets the countdown text, stops the timer, and un-highlights every
                            // framed cell, stopping its preview.
                            if (selectedGift.getGiftId() != bean.getGiftId()) {
                                countdownText.setText("30");
                                countDownTimer.cancel();
                                for (FrameLayout item: list) {
                                    item.setSelected(false);
                                    ((PreViewImageView) item.findViewById(R.id.gift_image_preview)).setDownloadStart(false);
                                    item.setBackgroundResource(R.drawable.mint_gridview_background_selector);
                                    selectedFlags[0] = false;
                                    PreViewImageView imgPreviewTem = (PreViewImageView) item.findViewById(R.id.gift_image_preview);
                                    CustomDraweeView imageViewTem = (CustomDraweeView) item.findViewById(R.id.gift_image);
                                    imgPreviewTem.stop2();
                                    imageViewTem.clearAnimation();
                                    imgPreviewTem.setVisibility(View.GONE);
                                    imageViewTem.setVisibility(View.VISIBLE);
                                }
                                list.clear();
                                selectedGift.isGridViewSelected = false;
                                // The combo countdown is dropped only when a different gift from
                                // the last clicked one is chosen. lastId starts at 0, so the first
                                // click on a non-zero id always resets it.
                                if (lastId[0] != bean.getGiftId()) {
                                    countdownRoot.clearAnimation();
                                    countdownRoot.setVisibility(View.GONE);
                                    sendButton.setVisibility(View.VISIBLE);
                                    cancelCountdown();
                                }
                                // After the reset loop the clicked cell is normally unselected, so
                                // it becomes the framed selection, the send target, and the gift
                                // whose preview plays.
                                if (!rootFrameLayout.isSelected()) {
                                    if(bean == null) {
                                        return;
                                    }
                                    rootFrameLayout.setSelected(true);
                                    imgPreview.setDownloadStart(true);
                                    list.add(rootFrameLayout);
                                    rootFrameLayout.setBackgroundResource(R.drawable.mint_gridview_background_defult_selector);
                                    selectedFlags[0] = true;
                                    selectedGift = bean;
                                    selectedGift.isGridViewSelected = true;
                                    playPreview(bean, imageView,imgPreview);
                                }
                                lastId[0] = bean.getGiftId();
                            }
                        }
                    });
                }
            });
            views.add(gridView);
            // Page dots are created only when there are at least two pages, one dot per page.
            if (pageCount > 1) {
                ImageView imageView = new ImageView(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(6, 6, 6, 6);
                imageView.setBackgroundResource(R.drawable.mint_gift_pager_point);
                imageView.setLayoutParams(layoutParams);
                pointsContainer.addView(imageView);
            }
            // One listener is added on each loop pass. Each listener recolours every dot, marking
            // the pager's current item as selected.
            giftViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    if (pointsContainer.getChildCount() > 1) {
                        for (int i = 0; i < pageCount; i++) {
                            ImageView imageView = (ImageView) pointsContainer.getChildAt(i);
                            if (i == giftViewPager.getCurrentItem()) {
                                imageView.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
                            } else {
                                imageView.setBackgroundResource(R.drawable.mint_gift_pager_point);
                            }
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
        // The first dot starts highlighted because the pager opens on page 0.
        if (pointsContainer.getChildCount() > 1) {
            ImageView imageView = (ImageView) pointsContainer.getChildAt(0);
            imageView.setBackgroundResource(R.drawable.mint_gift_pager_point_selected);
        }
        giftViewPager.setAdapter(new ViewPagerAdapter(views));
        bindListeners();
    }

    /**
     * Holds the running scale animators so that the next playPreview() can cancel them before it
     * starts a new preview.
     */
    AnimatorSet animatorSet = new AnimatorSet();

    List<Animator> animators = new ArrayList<>();

    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // The send button is disabled for 600 ms after the panel opens.
        sendButton.setEnabled(false);
        sendButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendButton.setEnabled(true);
            }
        }, 600);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending needs a selected gift. Combo gifts keep the panel open and switch to the
                // countdown only after a successful send. Other gifts are sent and the panel
                // closes at once, without waiting for the result.
                if (selectedFlags[0] && selectedGift != null) {
                    if (selectedGift.isCombo()) {
                        sendGift(selectedGift, 1, new Callback2<Boolean>() {
                            @Override
                            public void callBack(Boolean isSuccess) {
                                if (isSuccess) {
                                    sendButton.setVisibility(View.GONE);
                                    countdownRoot.setVisibility(View.VISIBLE);
                                    countdownRoot.clearAnimation();
                                    restartCountdown();
                                }
                            }
                        });
                    } else {
                        sendGift(selectedGift, 1, new Callback2<Boolean>() {
                            @Override
                            public void callBack(Boolean isSuccess) {

                            }
                        });
                        popupWindow.dismiss();
                    }
                } else {
                    ToastUtils.showAppToast("您未选择礼物!");
                }
            }
        });

        // Each tap on the countdown restarts the 5-second window and sends one more of the
        // selected gift.
        countdownRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartCountdown();
                if(selectedFlags[0]) {
                    sendGift(selectedGift, 1, new Callback2<Boolean>() {
                        @Override
                        public void callBack(Boolean isSuccess) {

                        }
                    });
                }
            }
        });

        payMintMoneyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtil.isQuickTap()) {
                    // Opens the currency top-up dialog; ClickUtil.isQuickTap() filters out rapid
                    // repeat taps.
                    ControllerProxy.showDialog((Activity) GiftPanel.this.activity, null, new Callback2<Long>() {
                        @Override
                        public void callBack(Long o) {

                        }
                    });
                }
            }
        });

        // The anchor cannot be clicked again until the popup's dismiss listener runs.
        anchorView.setClickable(false);
    }

    /**
     * Sends count of a gift and reports the result through callback2. In anchor mode the room id
     * stays 0 and the logged-in user id is used; otherwise a room is required, and the call
     * returns silently without one. callback2 gets true only for code 200 and false on a network
     * error. The other response codes only show UI, so for those a combo send never starts its
     * countdown.
     */
    private void sendGift(GiftListBean.GiftBean bean, final int count, final Callback2<Boolean> callback2) {
        if (bean == null) {
            return;
        }
        int roomId = 0;
        String uId = "";
        if (isAnchorMode) {
            uId = "" + LoginManager.getInstance().getUserId2();
        } else if (room == null) {
            return;
        } else {
            roomId = room.getRoomId();
            uId = user.getUserId();
        }

        NetworkApi.sendGift("" + roomId, "" + uId, "" + bean.getGiftId(), ""
                + count, new ResultCallback2<GiftResponse>() {
            @Override
            public void onSuccess(GiftResponse response) {
                if (response == null) {
                    return;
                }
                // Codes 1011, 0 and 3000 just show the server message, unless taps are coming too
                // fast.
                if (response.getCode() == 1011) {
                    if (!ClickUtil.isQuickTap()) {
                        ToastUtils.showAppToast("" + response.getMsg());
                    }
                } else if (response.getCode() == 0) {
                    if (!ClickUtil.isQuickTap()) {
                        ToastUtils.showAppToast("" + response.getMsg());
                    }
                } else if (response.getCode() == 3000) {
                    if (!ClickUtil.isQuickTap()) {
                        ToastUtils.showAppToast("" + response.getMsg());
                    }
                } else if (response.getCode() == 6005 || response.getCode() == 6006) {
                    if (countdownRoot != null) {
                        countdownRoot.clearAnimation();
                        countdownRoot.setVisibility(View.GONE);
                    }
                    if (sendButton != null) {
                        sendButton.setVisibility(View.VISIBLE);
                    }
                    if (!ClickUtil.isQuickTap()) {
                        DialogUtils.showTwoButtonDialog((FragmentActivity) activity, "", response.getMsg(), false, "去充值", "取消", new Callback2<Boolean>() {
                            @Override
                            public void callBack(Boolean isConfirm) {
                                if (isConfirm) {
                                    ControllerProxy.showDialog((Activity) activity, null, new Callback2<Long>() {
                                        @Override
                                        public void callBack(Long o) {

                                        }
                                    });
                                }
                            }
                        });
                    }
                } else if (response.getCode() != 200) {
                    ToastUtils.showAppToast(response.getMsg());
                } else {
                    // 发消息
                    chatArea.addGiftMessage(response.getEventData());
                    callback2.callBack(true);
                    // 设置铂金币数量
                    long currency = response.getEventData().getcCurrency();
                    // The balance only goes down here. For example, with 500 shown, a reply of 480
                    // updates the display, while a reply of 520 is ignored. An unknown balance of
                    // -1 accepts any value.
                    if (currencyBalance == -1L
                            || currency < currencyBalance) { // 如果无法获得余额或者返回的余额小于当前余额,则以礼物接口返回的数量为当前余额
                        if (currency > 999999999L && isLandscape) {
                            String temp = String.valueOf(currency);
                            mintNumberText.setText(temp.substring(0, 9) + "...");
                        } else {
                            mintNumberText.setText(currency + "");
                        }
                        mintMoneyTypeText.setText(response.getEventData().getcCurrencyDesc().replaceAll("\\d+", ""));
                        currencyBalance = currency;
                    }

                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                callback2.callBack(false);
            }
        });
    }

    /**
     * 取消动画
     * 开始动画
     */
    private void playPreview(GiftListBean.GiftBean bean, final CustomDraweeView imageView, final PreViewImageView preViewImageView) {
        for (Animator animator : animators) {
            if(animator != null) {
                animator.cancel();
            }
        }
        if(animatorSet != null) {
            animatorSet.cancel();
        }
        if(animators != null) {
            animators.clear();
        }
        imageView.clearAnimation();
        preViewImageView.stop2();
        if(selectedGift.getGiftId() != bean.getGiftId()) {
            return;
        }
        if (bean.getPreviewType() == 1) {
            if (preViewImageView != null) {
                preViewImageView.loadPreview(bean.getPreviewUrl(), new Callback2<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        // The static image is hidden only if the preview loaded; on failure it
                        // stays visible.
                        if (result) {
                            imageView.setVisibility(View.GONE);
                            preViewImageView.setVisibility(View.VISIBLE);
                        } else {
                            imageView.setVisibility(View.VISIBLE);
                            preViewImageView.setVisibility(View.GONE);
                        }
                    }
                });
                preViewImageView.setLoop(true);
            }
        } else if (bean.getPreviewType() == 0) {
            if (!isLandscape) {
                // Scales 1.0 to 0.8 and back over one second, repeating forever. The animators are
                // kept in the list so the next call can cancel them.
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0F, 0.8F, 1.0F);
                ObjectAnimator animator2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0F, 0.8F, 1.0F);
                animator1.setDuration(1000);
                animator2.setDuration(1000);
                animator1.setRepeatCount(ObjectAnimator.INFINITE);
                animator2.setRepeatCount(ObjectAnimator.INFINITE);
                animator1.start();
                animator2.start();
                animators.add(animator1);
                animators.add(animator2);
                animatorSet.playTogether(animators);
            }
        }
    }

    /**
     * 重新开始倒计时
     * 重新开始连续发送
     */
    private void restartCountdown() {
        // Cancelling and then starting makes the countdown begin again from the full 5 seconds.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * 取消倒计时
     * 取消连送发送
     */
    private void cancelCountdown() {
        // Hides the countdown but does not restore the send button; the caller in the cell click
        // handler does that.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countdownRoot.clearAnimation();
            countdownRoot.setVisibility(View.GONE);
        }
    }

    /**
     * A 5-second combo window with ticks about every 161 ms, which is roughly 5000/31. The label
     * shows (31 × remaining) / 5000 with integer division: 4999 ms gives 30, 2500 ms gives 15, and
     * 161 ms gives 0.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 161) {

        @Override
        public void onTick(long millisUntilFinished) {
            long time = (31 * millisUntilFinished) / 5000;
            countdownText.setText(time + "");
        }

        @Override
        public void onFinish() {
            // When time runs out the combo ends: the label goes back to "30", the countdown hides,
            // and the send button returns.
            if (countDownTimer != null) {
                countdownText.setText("30");
                countDownTimer.cancel();
                countdownRoot.clearAnimation();
                countdownRoot.setVisibility(View.GONE);
                sendButton.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }
    };


    private boolean isShown;
}

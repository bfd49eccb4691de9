/*
 * Builds and shows share UI on an activity: a bottom popup of link-share targets, and a picture
 * dialog whose bitmap can be shared or saved to the camera directory. Each target gets a click
 * listener that turns its channel number (1–6) into ShareParams through buildShareData or
 * buildBitmapShareData and passes them to ControllerProxy.showShare. Targets whose app
 * isAppInstalled reports missing get a greyed icon but keep their listener. The static shareType
 * and channelType hold the last data argument shown and the last channel clicked. The picture
 * dialog needs showShareDialog first, then setDialogBitmap and bindDialogShare on the dialog it
 * returns.
 */
package com.netease.mint.platform.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoBean;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.mvp.share.ShareParams;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class ShareHelper {
    /**
     * Activity of the most recent save. The save thread sets it before posting the file path, and
     * mediaScanHandler reads it as the scan context and clears it, so it is held only between a
     * save and its message.
     */
    private static Activity pendingSaveActivity;

    /**
     * Package names checked by isAppInstalled to decide whether a target's icon is shown greyed
     * out.
     */
    public static String QQ_PACKAGE = "com.tencent.mobileqq";
    public static String WEIBO_PACKAGE = "com.sina.weibo";
    public static String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Receives the saved file's path in msg.obj from the save thread, so the toast and the media
     * scan run on the handler's thread rather than on the worker that wrote the file.
     */
    private static Handler mediaScanHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                ToastUtils.showAppToast("已保存到手机相册");
                // Falls back to the application context when no activity is pending; the scan
                // makes the new file visible to gallery apps, and the empty completion listener
                // means the scan result is not used.
                MediaScannerConnection.scanFile(pendingSaveActivity != null ? pendingSaveActivity : MintConfig.getAppContext(),
                        new String[]{(String) msg.obj}, null, new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                            }
                        });
                // Cleared after each save so the static field does not keep the activity after the
                // save is done.
                pendingSaveActivity = null;
            }
        }
    };

    /**
     * Set from the data argument by showSharePopupDim and showShareDialog only after the UI is
     * shown; a null activity or share info leaves the previous value.
     */
    public static int shareType;
    /**
     * Set by both click listeners to the clicked target's channel number just before
     * ControllerProxy.showShare is called.
     */
    public static int channelType;

    /**
     * Remaps the click channel numbers to a second numbering: 1→2, 2→3, 3→4, 4→1, 5→5. Any other
     * input, including 6 (the link target), falls through the switch and returns 0.
     */
    public static int convertChannel(int type) {
        int channel = 0;
        switch (type) {
            case 1:
                channel = 2;
                break;
            case 2:
                channel = 3;
                break;
            case 3:
                channel = 4;
                break;
            case 4:
                channel = 1;
                break;
            case 5:
                channel = 5;
                break;
        }
        return channel;
    }

    /**
     * Link-share popup with the mint_share_icon drawable as the fallback share image and no
     * background dimming.
     */
    public static PopupWindow showSharePopup(Activity activity, View container, ShareInfoBean shareInfo, String url, int data, Callback2 callback2) {
        return showSharePopupDim(activity, container, shareInfo, url, R.drawable.mint_share_icon, data, false, callback2);
    }

    /**
     * Returns null and only logs when shareInfo or activity is null. Otherwise it wires six
     * targets with channel numbers 4 (sina row), 3 (QQ row), 5 (QZone row), 1 (wx row), 2 (friend
     * row) and 6 (link row), and shows a full-width popup 254dp tall at the bottom of container.
     * Each listener carries url and defaultImage for buildShareData.
     */
    public static PopupWindow showSharePopupDim(Activity activity, View container, ShareInfoBean shareInfo, String url, int defaultImage, int data, boolean isDim, Callback2 callback2) {
        PopupWindow popupWindow = null;
        if (shareInfo == null || activity == null) {
            Logger.t(MintConfig.getLogTag()).i("share data from net is null");
        } else {
            final View rootView = LayoutInflater.from(activity).inflate(R.layout.mint_pop_share_layout, null);
            LinearLayout shareToSina = (LinearLayout) rootView.findViewById(R.id.ll_sina_share);
            LinearLayout shareToWeixin = (LinearLayout) rootView.findViewById(R.id.ll_wx_share);
            LinearLayout shareToFriend = (LinearLayout) rootView.findViewById(R.id.ll_friend_share);
            LinearLayout shareToQQ = (LinearLayout) rootView.findViewById(R.id.ll_qq_share);
            LinearLayout shareToQZone = (LinearLayout) rootView.findViewById(R.id.ll_qq_zone_share);
            LinearLayout shareToLink = (LinearLayout) rootView.findViewById(R.id.ll_link_share);
            final PopupWindow pop;
            // A missing app only swaps in the greyed icon; the listener below is still attached,
            // so tapping it still starts a share.
            if (!isAppInstalled(activity, WEIBO_PACKAGE)) {
                ImageView shareToSina_iv = (ImageView) rootView.findViewById(R.id.iv_sina_share);
                shareToSina_iv.setImageResource(R.drawable.mint_ic_unselect_wb);
            }
            shareToSina.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 4));
            // Both the QQ and QZone rows depend on the single QQ_PACKAGE check.
            if (!isAppInstalled(activity, QQ_PACKAGE)) {
                ImageView shareToQQ_iv = (ImageView) rootView.findViewById(R.id.iv_qq_share);
                ImageView shareToQZone_iv = (ImageView) rootView.findViewById(R.id.iv_qq_zone_share);
                shareToQQ_iv.setImageResource(R.drawable.mint_ic_unselect_qq);
                shareToQZone_iv.setImageResource(R.drawable.mint_ic_unselectd_qqzone);
            }
            shareToQQ.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 3));
            shareToQZone.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 5));
            if (!isAppInstalled(activity, WECHAT_PACKAGE)) {
                ImageView shareToWeixin_iv = (ImageView) rootView.findViewById(R.id.iv_wx_share);
                ImageView shareToFriends_iv = (ImageView) rootView.findViewById(R.id.iv_friend_share);
                shareToWeixin_iv.setImageResource(R.drawable.mint_ic_unselect_wx);
                shareToFriends_iv.setImageResource(R.drawable.mint_ic_unselect_fiend);
            }
            shareToWeixin.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 1));
            shareToFriend.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 2));
            shareToLink.setOnClickListener(new ShareClickListener(activity, shareInfo, url, defaultImage, callback2, 6));

            // The constructor's last argument already makes the popup focusable, so taps go to it
            // and the back key can close it.
            pop = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    UIUtil.dip2px(activity, 254f), true);
            pop.setFocusable(true);
            pop.setOutsideTouchable(true);
            pop.setAnimationStyle(R.style.AnimBottom);
            // Dimming lowers the whole activity window to 0.7 alpha, and the dismiss listener
            // restores 1; the listener is only installed here, so a popup shown without dimming
            // never changes the alpha.
            if (isDim) {
                setWindowAlpha(activity, 0.7f);
                pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setWindowAlpha(activity, 1f);
                    }
                });
                // Both branches set a transparent background; PopupWindow relies on a background
                // drawable for outside-touch dismissal on older platform versions.
                pop.setBackgroundDrawable(new ColorDrawable(0));
            } else {
                pop.setBackgroundDrawable(new ColorDrawable(0));
            }

            pop.update();
            // The y offset equal to the navigation bar height lifts the popup so its bottom edge
            // sits above the navigation bar.
            pop.showAtLocation(container, Gravity.BOTTOM, 0, UIUtil.getNavBarHeight(activity));
            shareType = data;
            popupWindow = pop;
        }
        return popupWindow;
    }

    /**
     * Reads the window's current attributes, changes only alpha and writes them back; the change
     * takes effect only through setAttributes. FLAG_DIM_BEHIND is added on every call, including
     * the call that restores alpha 1.
     */
    public static void setWindowAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }

    /**
     * Returns null for a null activity. Otherwise it shows a cancelable picture dialog sized to
     * 77.6% of the screen. The capture image and the share card get the same size, and the icon
     * row is as wide as the card and 76dp tall at its bottom. The bitmap and the listeners are
     * added later by setDialogBitmap and bindDialogShare.
     */
    public static AlertDialog showShareDialog(Activity activity, int data) {
        AlertDialog dialog = null;
        if (activity != null) {
            View view = LayoutInflater.from(activity).inflate(R.layout.mint_dialog_share_pic, null);
            final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(activity, R.style.aert_dialog);
            builder.setView(view);
            final AlertDialog dialog0 = builder.create();
            // Tapping the outer wrap, outside the card, closes the dialog.
            view.findViewById(R.id.rl_share_dialog_wrap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog0 != null) {
                        dialog0.dismiss();
                    }
                }
            });
            view.findViewById(R.id.iv_pic_share_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog0 != null) {
                        dialog0.dismiss();
                    }
                }
            });
            // The no-op listener makes the card clickable, so taps inside it are consumed there
            // instead of reaching the wrap's dismiss listener.
            view.findViewById(R.id.rl_share_lay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            // Example: on a 1080×1920 screen with a 72px status bar, width = (int)(1080 × 0.776) =
            // 838 and height = (int)((1920 − 72) × 0.776) = (int)1434.05 = 1434.
            int width = (int) (UiUtils.getScreenWidth(activity) * 0.776f);
            int height = (int) ((UiUtils.getScreenHeight(activity) - UiUtils.getStatusBarHeight(activity)) * 0.776);

            LinearLayout llShareIconLayout = (LinearLayout) view.findViewById(R.id.ll_share_icon_layout);
            RelativeLayout.LayoutParams llLP = new RelativeLayout.LayoutParams(width, UiUtils.dipToPx(activity, 76));
            llLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
            llLP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            llShareIconLayout.setLayoutParams(llLP);
            //为保存iv加屏幕宽高
            ImageView foreMk = (ImageView) view.findViewById(R.id.iv_capture);
            RelativeLayout.LayoutParams mkLayoutParams = new RelativeLayout.LayoutParams(width, height);
            mkLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            foreMk.setLayoutParams(mkLayoutParams);
            RelativeLayout shareLay = (RelativeLayout) view.findViewById(R.id.rl_share_lay);
            RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(width, height);
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            shareLay.setLayoutParams(rlParams);

            // Shown before the views are bound, so it is visible before any bitmap or share
            // listener is set.
            dialog0.show();
            dialog0.setCancelable(true);
            dialog0.setCanceledOnTouchOutside(true);
            shareType = data;
            dialog = dialog0;
        }
        return dialog;
    }

    @SuppressLint("WrongViewCast")
    public static void setDialogBitmap(AlertDialog dialog, Bitmap bitmap) {
        if (dialog != null) {
            if (bitmap != null) {
                ImageView foreMk = (ImageView) dialog.findViewById(R.id.iv_capture);
                foreMk.setImageBitmap(bitmap);
            } else {
                dialog.dismiss();
            }
        }
    }

    /**
     * Public entry that delegates unchanged to the private binder; it expects the dialog returned
     * by showShareDialog, whose layout contains these view ids.
     */
    public static void bindDialogShare(AlertDialog dialog0, Activity activity, ShareInfoBean shareInfo, String url, Bitmap bitmap, Callback2 callback2) {
        bindShareDialogListeners(dialog0, activity, shareInfo, url, bitmap, callback2);
    }

    /**
     * Binds the share targets and the save button of the picture share dialog.
     */
    @SuppressLint("WrongConstant")
    private static void bindShareDialogListeners(AlertDialog dialog, Activity activity, ShareInfoBean shareInfo, String url, Bitmap bitmap, Callback2 callback2) {
        // Unlike the popup, each icon is set explicitly in both cases, with the greyed drawable or
        // the selector, because the picture dialog layout is reused. Only channels 4, 3, 1 and 2
        // are bound here; there is no QZone or link target.
        if (dialog == null || activity == null) {
            return;
        }
        if (!isAppInstalled(activity, WEIBO_PACKAGE)) {
            ImageView shareToSina_iv = (ImageView) dialog.findViewById(R.id.iv_sina_pic_share);
            shareToSina_iv.setImageResource(R.drawable.mint_ic_unselect_wb);
        } else {
            ImageView shareToSina_iv = (ImageView) dialog.findViewById(R.id.iv_sina_pic_share);
            shareToSina_iv.setImageResource(R.drawable.mint_selector_wb);
        }
        dialog.findViewById(R.id.iv_sina_pic_share).setOnClickListener(new ShareBitmapClickListener(activity, shareInfo, url, bitmap, callback2, 4));

        if (!isAppInstalled(activity, QQ_PACKAGE)) {
            ImageView shareToQQ_iv = (ImageView) dialog.findViewById(R.id.iv_qq_pic_share);
            shareToQQ_iv.setImageResource(R.drawable.mint_ic_unselect_qq);
        } else {
            ImageView shareToQQ_iv = (ImageView) dialog.findViewById(R.id.iv_qq_pic_share);
            shareToQQ_iv.setImageResource(R.drawable.mint_selector_qq);
        }
        dialog.findViewById(R.id.iv_qq_pic_share).setOnClickListener(new ShareBitmapClickListener(activity, shareInfo, url, bitmap, callback2, 3));
        if (!isAppInstalled(activity, WECHAT_PACKAGE)) {
            ImageView shareToWeixin_iv = (ImageView) dialog.findViewById(R.id.iv_wx_pic_share);
            ImageView shareToFriends_iv = (ImageView) dialog.findViewById(R.id.iv_friend_pic_share);
            shareToWeixin_iv.setImageResource(R.drawable.mint_ic_unselect_wx);
            shareToFriends_iv.setImageResource(R.drawable.mint_ic_unselect_fiend);
        } else {
            ImageView shareToWeixin_iv = (ImageView) dialog.findViewById(R.id.iv_wx_pic_share);
            ImageView shareToFriends_iv = (ImageView) dialog.findViewById(R.id.iv_friend_pic_share);
            shareToWeixin_iv.setImageResource(R.drawable.mint_selector_wx);
            shareToFriends_iv.setImageResource(R.drawable.mint_selector_friend);
        }
        dialog.findViewById(R.id.iv_wx_pic_share).setOnClickListener(new ShareBitmapClickListener(activity, shareInfo, url, bitmap, callback2, 1));
        dialog.findViewById(R.id.iv_friend_pic_share).setOnClickListener(new ShareBitmapClickListener(activity, shareInfo, url, bitmap, callback2, 2));
        // Hides the loader once all target listeners are bound.
        dialog.findViewById(R.id.mk_loader).setVisibility(View.GONE);
        dialog.findViewById(R.id.iv_save_pic_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the PNG runs on a new thread to keep bitmap encoding off the UI thread;
                // the result goes back through mediaScanHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Must be set before the message is sent so the handler finds the activity
                        // for the scan context.
                        pendingSaveActivity = activity;
                        // A millisecond timestamp gives each save a distinct name, in the form
                        // "mint" + currentTimeMillis + ".png".
                        String fileName = "mint" + System.currentTimeMillis() + ".png";
                        FileLogUtils.saveBitmap(bitmap, FileLogUtils.getCameraDirectory() + fileName);
                        Message msg = new Message();
                        // The path is rebuilt from getCameraDirectory, so the message names the
                        // same file only if that method returns the same directory on both calls.
                        msg.obj = FileLogUtils.getCameraDirectory() + fileName;
                        mediaScanHandler.sendMessage(msg);

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Picks one entry of shareData by channel: 1 wechat_timeline, 2 wechat_friend, 3 qq, 4 weibo,
     * 5 qq_zone, 6 copy; any other value sets no text. The entry's url goes to description, its
     * title to title, and its desc to content; its image URL becomes url only when non-empty.
     * shareData and its copy entry must be non-null for every channel, since the copy entry is
     * always read below.
     */
    public static ShareParams buildShareData(Context context, ShareInfoBean shareData, int data, String url, int defaultAvatar) {
        ShareParams shareParams = new ShareParams();
        switch (data) {
            case 1:
                shareParams.setDescription(shareData.getWechat_timeline().getUrl());
                shareParams.setTitle(shareData.getWechat_timeline().getTitle());
                shareParams.setContent(shareData.getWechat_timeline().getDesc());
                if (!TextUtils.isEmpty(shareData.getWechat_timeline().getImageUrl())) {
                    shareParams.setUrl(shareData.getWechat_timeline().getImageUrl());
                }
                break;
            case 2:
                shareParams.setDescription(shareData.getWechat_friend().getUrl());
                shareParams.setTitle(shareData.getWechat_friend().getTitle());
                shareParams.setContent(shareData.getWechat_friend().getDesc());
                if (!TextUtils.isEmpty(shareData.getWechat_friend().getImageUrl())) {
                    shareParams.setUrl(shareData.getWechat_friend().getImageUrl());
                }
                break;
            case 3:
                shareParams.setDescription(shareData.getQq().getUrl());
                shareParams.setTitle(shareData.getQq().getTitle());
                shareParams.setContent(shareData.getQq().getDesc());
                if (!TextUtils.isEmpty(shareData.getQq().getImageUrl())) {
                    shareParams.setUrl(shareData.getQq().getImageUrl());
                }
                break;
            case 4:
                shareParams.setDescription(shareData.getWeibo().getUrl());
                shareParams.setTitle(shareData.getWeibo().getTitle());
                shareParams.setContent(shareData.getWeibo().getDesc());
                if (!TextUtils.isEmpty(shareData.getWeibo().getImageUrl())) {
                    shareParams.setUrl(shareData.getWeibo().getImageUrl());
                }
                break;
            case 5:
                shareParams.setDescription(shareData.getQq_zone().getUrl());
                shareParams.setTitle(shareData.getQq_zone().getTitle());
                shareParams.setContent(shareData.getQq_zone().getDesc());
                if (!TextUtils.isEmpty(shareData.getQq_zone().getImageUrl())) {
                    shareParams.setUrl(shareData.getQq_zone().getImageUrl());
                }
                break;
            case 6:
                shareParams.setDescription(shareData.getCopy().getUrl());
                shareParams.setTitle(shareData.getCopy().getTitle());
                shareParams.setContent(shareData.getCopy().getDesc());
                if (!TextUtils.isEmpty(shareData.getCopy().getImageUrl())) {
                    shareParams.setUrl(shareData.getCopy().getImageUrl());
                }
                break;
        }

        // Tests the copy entry's image URL whatever the channel. When it is empty, url becomes the
        // given url or, if that is blank, the user's avatar, replacing any per-channel image URL.
        // Example: channel 1 with a timeline image "a", an empty copy image and url "b" ends with
        // url "b".
        if (TextUtils.isEmpty(shareData.getCopy().getImageUrl())) {
            if (StringUtils.isNotBlank(url)) {
                shareParams.setUrl(url);
            } else {
                shareParams.setUrl(LoginManager.getInstance().getUserAvatar());
            }
        }

        shareParams.setSelected(false);
        // The image is always the defaultAvatar drawable decoded at a 150×150 target size, and
        // selected stays false; picture shares set true instead.
        shareParams.setImage(BitmapUtils.decodeSampledBitmap(context.getResources(), defaultAvatar, 150, 150));  //默认分享图片
        shareParams.setType(data);
        return shareParams;
    }

    /**
     * Does not read context or shareData: the share is just the given url and bitmap, index 1, the
     * channel as type, and selected true.
     */
    public static ShareParams buildBitmapShareData(Context context, ShareInfoBean shareData, int data, String url, Bitmap bitmap) {
        ShareParams shareParams = new ShareParams();
        shareParams.setUrl(url);
        shareParams.setImage(bitmap);
        shareParams.setIndex(1);
        shareParams.setType(data);
        shareParams.setSelected(true);
        return shareParams;
    }

    /**
     * Null or empty names give false. getApplicationInfo throws NameNotFoundException for an
     * absent package, which is mapped to false. With GET_UNINSTALLED_PACKAGES, a package removed
     * while keeping its data can also count as installed.
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        if (packageName == null || "".equals(packageName))
            return installed;
        try {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Fetches share info for the room id given as shareInIndex. On success it stops if the
     * activity has finished. A code other than 200, and any network error, show a failure toast.
     * With code 200 a panel is shown only for the four listed channel types; other channel types
     * get nothing.
     */
    private static void requestShareInfo(final Activity activity, final int shareInIndex, String name, final String shareInText) {
        NetworkApi.fetchShareInfoByType(shareInIndex, new ResultCallback2<ShareInfoPackBean>() {

            @Override
            public void onSuccess(ShareInfoPackBean shareInfoBean) {
                if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
                    return;
                }
                if (shareInfoBean.getCode() == 200) {
                    if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() ||
                            ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() ||
                            ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()||
                            ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                        if (shareInfoBean != null) {
                            ShareInfo shareInfo = new ShareInfo();

                            // Fields come from the copy entry: its desc becomes the link, its url
                            // the name and its title the subtitle; shareInText is the coupon
                            // passed by shareHqLiveRoom.
                            shareInfo.setLink(shareInfoBean.getShareInfo().getCopy().getDesc());
                            shareInfo.setImageUrl(shareInfoBean.getShareInfo().getCopy().getImageUrl());
                            shareInfo.setName(shareInfoBean.getShareInfo().getCopy().getUrl());
                            shareInfo.setSubtitle(shareInfoBean.getShareInfo().getCopy().getTitle());
                            shareInfo.setIndex(shareInIndex);
                            shareInfo.setText(shareInText);

                            ControllerProxy.showPanel(activity, shareInfo);
                        }
                    }
                } else {
                    ToastUtils.showToast(activity, "分享信息获取失败");
                }
            }

            @Override
            public void onError(String error, int code) {
                ToastUtils.showToast(activity, "分享信息获取失败");
            }
        });
    }

    /**
     * Returns at once if the activity has finished. Not logged in, or logged in with no HQ user
     * account, both start login and show the please-login toast. The room data is the static
     * HQGamePreheatActivity.currentRoomInfo, so it must already be filled in; a null room info or
     * room only logs and returns.
     */
    public static void shareHqLiveRoom(Activity activity, String url) {
        if (BaseFragmentActivity.isBaseFragmentFinish(activity)) {
            return;
        }
        if (!MintSDKLoginHelper.isLoggedIn()) {
            MintSDKLoginHelper.login(activity, null);
            ToastUtils.showToast(MintConfig.getAppContext(), MintConfig.getAppContext().getResources().getString(R.string.mint_please_login));
        } else {
            HQLiveRoomInfoBean mHQLiveRoomInfoBean = HQGamePreheatActivity.currentRoomInfo;
            if (mHQLiveRoomInfoBean == null) {
                Logger.t("sdkHQShare: ").e("HQGamePreheatActivity.mHQLiveRoomInfoBean null");
                return;
            }
            Room room = mHQLiveRoomInfoBean.getRoom();
            if (room == null) {
                Logger.t("sdkHQShare: ").e("room null" + url);
                return;
            }
            HQUserAccountBean hqUserAccountBean = mHQLiveRoomInfoBean.getHqUserAccount();
            Logger.d("sdkHQShare: hqUserAccount =" + hqUserAccountBean);
            if (hqUserAccountBean == null) {
                MintSDKLoginHelper.login(activity, null);
                ToastUtils.showToast(MintConfig.getAppContext(), MintConfig.getAppContext().getResources().getString(R.string.mint_please_login));
            } else {
                // Event extras for the SHARE_MINT log: the coupon is the content id, and url is
                // recorded as the position, not as a share link.
                Map<String, Object> shareExtras = new HashMap<>();
                shareExtras.put("contenttype", 1);
                shareExtras.put("contentid", hqUserAccountBean.getCoupon());
                HQActivityBean hqActivityBean = mHQLiveRoomInfoBean.getHqActivity();
                // The live-id keys are added only when the room info has an activity bean, both
                // set to the same activity id.
                if (hqActivityBean != null) {
                    String activityId = hqActivityBean.getActivityId();
                    shareExtras.put("shareliveid", activityId);
                    shareExtras.put("qliveid", activityId);
                }
                shareExtras.put("roomid", room.getRoomId());
                shareExtras.put("position", url);
                GalaxyLogger.logEvent("SHARE_MINT", shareExtras);
                // The room id becomes the share-info index and the coupon becomes the panel text;
                // the cover URL is passed as name.
                requestShareInfo(activity, room.getRoomId(), room.getLiveCoverUrl(), hqUserAccountBean.getCoupon());
            }
        }
    }

    /**
     * Holds one link-share target's arguments. A click ignored by ClickFilterUtil as a repeat does
     * nothing. Otherwise it records the channel in ShareHelper.channelType, builds params through
     * buildShareData with the clicked view's context, and hands them to ControllerProxy.showShare
     * with the caller's callback.
     */
    public static class ShareClickListener implements View.OnClickListener {
        private Activity activity;
        private ShareInfoBean shareInfo;
        private int channelType;
        private Callback2 listener;
        private String url;
        private int defaultAvatar;

        public ShareClickListener(Activity activity, ShareInfoBean shareInfo, String url, int defaultAvatar, Callback2 listener, int channelType) {
            this.activity = activity;
            this.shareInfo = shareInfo;
            this.channelType = channelType;
            this.url = url;
            this.defaultAvatar = defaultAvatar;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            if (!ClickFilterUtil.isRepeatClick()) {
                // Written before showShare so that whatever reads ShareHelper.channelType during
                // the share sees the target just clicked.
                ShareHelper.channelType = channelType;
                ShareParams shareParams = ShareHelper.buildShareData(v.getContext(), shareInfo, channelType, url, defaultAvatar);
                ControllerProxy.showShare(activity, shareParams, listener);
            }
        }
    }

    /**
     * Picture-share version of ShareClickListener: it stores shareInfo, but the params come only
     * from url, bitmap and channel, through buildBitmapShareData.
     */
    public static class ShareBitmapClickListener implements View.OnClickListener {
        private Activity activity;
        private ShareInfoBean shareInfo;
        private int channelType;
        private Callback2 listener;
        private String url;
        private Bitmap bitmap;

        public ShareBitmapClickListener(Activity activity, ShareInfoBean shareInfo, String url, Bitmap bitmap, Callback2 listener, int channelType) {
            this.activity = activity;
            this.shareInfo = shareInfo;
            this.channelType = channelType;
            this.url = url;
            this.listener = listener;
            this.bitmap = bitmap;
        }

        @Override
        public void onClick(View v) {
            if (!ClickFilterUtil.isRepeatClick()) {
                // Written before showShare, as in ShareClickListener, so the static channel
                // matches the tapped icon.
                ShareHelper.channelType = channelType;
                ShareParams shareParams = ShareHelper.buildBitmapShareData(v.getContext(), shareInfo, channelType, url, bitmap);
                ControllerProxy.showShare(activity, shareParams, listener);
            }
        }
    }
}

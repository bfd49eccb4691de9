/*
 * Builds the live room's bottom controls on top of BaseLiveChatFragment, choosing by isAnchor
 * which icons appear. The gift icon asks for storage permission, then fetchGiftList loads the gift
 * list and GiftPanel shows it, while the icon shows a pressed state during the load. The share
 * button fetches share info and shows either the host panel through ControllerProxy or the app's
 * own share popup. A finished share arrives as a PREVIEW_SHARE event or through onDataReceived,
 * and is reported with sendMsgShare or reportShareCount depending on ShareHelper.shareType. The
 * anchor's more menu switches camera and mirror through RoomOverlayProxy, keeping
 * isPostPositionCamera, isMirrorOn and cameraFlipEnabled in step with a stored preference.
 */
package com.netease.mint.platform.mvp.audience;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.ShareInfoPackBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgShareResponse;
import com.netease.mint.platform.data.event.EventLabel;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.mvp.baselivefragment.BaseLiveChatFragment;
import com.netease.mint.platform.mvp.baselivefragment.RoomOverlayProxy;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.SimpleCallback;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.FileUtil;
import com.netease.mint.platform.utils.PermissionHelper;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 观众端的直播间
 *
 */

public class AudienceLiveFragment extends BaseLiveChatFragment {

    //分享弹窗
    public PopupWindow sharePopup;
    /**
     * Countdown views driven by countDownTimer: the number text counts down and the layout is
     * swapped for countDownText when it ends.
     */
    private LinearLayout countDownLayout;
    private TextView countDownNumber, countDownText;
    private GiftListBean giftListBean;
    private GiftPanel giftHelper;
    private ShareInfoPackBean shareInfoPack;
    private PopupWindow dialogPopup;
    private ImageView sendGiftIcon;
    /**
     * Set true by a camera switch so setMirror skips its toasts, and reset to false by a tap on
     * the mirror item so the toast shows.
     */
    private boolean mirrorToggled;
    /**
     * True between onStart and onStop; the delayed share report in onDataReceived runs only while
     * it is set.
     */
    boolean isResumed = false;
    /**
     * Reloaded from the "ispostpositionCamera" preference each time the more menu opens, so this
     * initial true is overwritten before use.
     */
    private boolean isPostPositionCamera = true;
    private boolean isMirrorOn = true;
    /**
     * Label put on the mirror item the next time the menu opens; it is replaced with a string
     * resource on every mirror toggle.
     */
    private String mirrorText = "镜像开";
    /**
     * Whether the mirror item can be tapped; it is forced false while the front camera is in use.
     */
    private boolean cameraFlipEnabled = true;
    /**
     * Grows the view from 1x to 1.1x about its own centre, because both pivots are 0.5 relative to
     * self.
     */
    final ScaleAnimation zoomInAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f
            , ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            , ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Reverse of zoomInAnimation, shrinking from 1.1x back to 1x about the centre.
     */
    final ScaleAnimation zoomOutAnimation = new ScaleAnimation(1.1f, 1f, 1.1f, 1f
            , ScaleAnimation.RELATIVE_TO_SELF, 0.5f
            , ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    final GiftListBean.GiftBean giftHolder[] = new GiftListBean.GiftBean[]{new GiftListBean.GiftBean()};
    /**
     * True while a gift list request is in flight; showGiftPanel returns early while it is set,
     * and both network callbacks clear it.
     */
    boolean isGiftLoading = false;
    /**
     * Gift id handed to GiftPanel.show; updateGiftCount resets it to -1 after refreshing the
     * balance.
     */
    private long pendingGiftId = -1;
    AnimatorSet giftAnimator = new AnimatorSet();
    List<Animator> animators = new ArrayList<>();
    /**
     * Runs for 5000 ms and ticks about every 161 ms, which gives roughly 31 ticks.
     */
    CountDownTimer countDownTimer = new CountDownTimer(5000, 161) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Maps the remaining time onto 31..0: 5000 ms gives 155000/5000 = 31, 2500 ms gives
            // 77500/5000 = 15 (integer division), and 100 ms gives 0.
            long countNumber = (millisUntilFinished * 31) / 5000;
            countDownNumber.setText(countNumber + "");
        }

        @Override
        public void onFinish() {
            // On finish the label is reset to "30", the animated countdown layout is cleared and
            // hidden, and the plain text takes its place.
            if (countDownTimer != null) {
                countDownNumber.setText("30");
                countDownTimer.cancel();
                countDownLayout.clearAnimation();
                countDownLayout.setVisibility(View.GONE);
                countDownText.setVisibility(View.VISIBLE);
                countDownTimer.cancel();
            }
        }
    };

    @Override
    protected void initWindow(View view) {
        super.initWindow(view);
    }

    @Override
    protected void initView(final View view) {
        super.initView(view);
        // One panel is kept per view creation; showGiftPanel and updateGiftCount both work through
        // it.
        giftHelper = new GiftPanel();
        final ImageView more = (ImageView) view.findViewById(R.id.iv_more);
        ImageView iv_capture = (ImageView) view.findViewById(R.id.ic_screen_capture);
        ImageView faceTune = (ImageView) view.findViewById(R.id.beauty_face);
        View share = view.findViewById(R.id.share_live);
        sendGiftIcon = (ImageView) view.findViewById(R.id.sendgift_bottom);
        // Anchors get the more menu and the beauty icon but no gift icon, and viewers get the
        // reverse.
        if (isAnchor) {
            more.setVisibility(View.VISIBLE);
            faceTune.setVisibility(View.VISIBLE);
            sendGiftIcon.setVisibility(View.GONE);

            more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreMenu(more);
                }
            });
        } else {
            more.setVisibility(View.GONE);
            faceTune.setVisibility(View.GONE);
            sendGiftIcon.setVisibility(View.VISIBLE);
        }

        // Attached for every role, but the icon is hidden for anchors, so only viewers can reach
        // it.
        sendGiftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View button) {
                FragmentActivity fragmentActivity = getActivity();
                // Works only inside LiveRoomActivity; the request object is stored in its
                // permissionRequest field, and a denial sets its permissionDenied flag instead of
                // opening the panel.
                if (fragmentActivity != null && fragmentActivity instanceof LiveRoomActivity) {
                    final LiveRoomActivity activity = (LiveRoomActivity) fragmentActivity;
                    activity.permissionRequest = PermissionHelper.with(activity).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new PermissionHelper.Callback() {
                        @Override
                        protected void call() {
                            Logger.e("call() called with: AllowPermission");
                            // The gift panel opens only after write access to external storage is
                            // granted.
                            showGiftPanel(view);
                        }
                    }).onDenied(new PermissionHelper.Callback() {
                        @Override
                        protected void call() {
                            activity.permissionDenied = true;
                        }
                    }).request(1);

                }

            }
        });
        iv_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeat taps are dropped, and a login is required before capturing.
                if (ClickUtil.isQuickTap()) {
                    return;
                }
                if (!checkLogin()) {
                    return;
                }
                try {
                    // The anchor's capture goes through RoomOverlayProxy with the anchor's accid;
                    // a viewer at once gets the screenshot share dialog (type 1) with no bitmap.
                    if (isAnchor) {
                        RoomOverlayProxy.captureScreen(liveInfo.getAnchor().getAccid());
                    } else {
                        // If the share dialog is already up, the tap does nothing, so dialogs
                        // never stack.
                        if (shareDialog == null || !shareDialog.isShowing()) {
                            shareDialog = ShareHelper.showShareDialog(getActivity(),1);
                            showScreenshot((Bitmap) null);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtil.isQuickTap()) {
                    return;
                }
                // SDK channels (news, top line, vopen, bolo) always request share type 2 with no
                // login check; MINT_APP needs a login and uses type 1 for anchors and type 2 for
                // viewers; any other channel does nothing.
                if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() //新闻
                        || MintConfig.getChannelType() == ChannelType.MINT_VOPEN_SDK || MintConfig.getChannelType() == ChannelType.MINT_BOLO_SDK) {
                    if (room != null) {
                        requestShareInfo(room.getRoomId(), 2);
                    }
                } else if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                    if (!checkLogin()) {
                        return;
                    }
                    if (room != null){

                        if (isAnchor) {
                            requestShareInfo(room.getRoomId(), 1);
                        } else {
                            requestShareInfo(room.getRoomId(), 2);
                        }
                    }

                }
            }
        });

    }

    /**
     * 显示礼物面板
     *
     * @param view view
     */
    private void showGiftPanel(final View view) {
        // Blocks a second request while the gift list is still loading.
        if (isGiftLoading) {
            return;
        }
        // If gifts can't be sent, only the icon's normal background is restored and no list is
        // fetched.
        if (!canSendGift()) {
            sendGiftIcon.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
        } else {
            fetchGiftList(new SimpleCallback<GiftListBean>() {
                @Override
                public void onResult(boolean success, GiftListBean giftResult) {
                    if (success) {
                        // A quick tap during loading drops the panel, but the icon is still
                        // restored here.
                        if (ClickUtil.isQuickTap()) {
                            sendGiftIcon.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
                            return;
                        }
                        // A null list skips the panel, but the icon is still restored below.
                        if (giftResult != null) {
                            giftHelper.show(getActivity(), view, giftResult
                                    , room, anchorInfo, userInfo, pendingGiftId, sendGiftIcon, false);
                        }
                    }
                    // Restores the icon after both success and failure, undoing the pressed state
                    // set in fetchGiftList.
                    sendGiftIcon.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
                }
            });
        }
    }



    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onEventMainThread(MessageEvent event) {
        super.onEventMainThread(event);
        if (event != null) {
            switch (event.getType()) {
                // The event tag is both the toast text and the outcome: the share counts as
                // successful only if it equals the success string resource.
                case PREVIEW_SHARE:
                    ToastUtils.showAppToast(event.getTag());
                    if (getResources().getString(R.string.mint_preview_share_tips_success).equals(event.getTag()) && room != null) {
                        // A share that the red packet dialog asked for closes that dialog and
                        // forces shareType to 0, so it is reported as a platform share below.
                        if (null != rushRedPacketDialog && rushRedPacketDialog.isShareRequested()) {
                            rushRedPacketDialog.release();
                            rushRedPacketDialog.dismiss();
                            ShareHelper.shareType = 0;
                        }
                        // Type 0 reports the share with the channel mapped through
                        // ShareHelper.convertChannel and closes the share popup; type 1 reports a
                        // plain share count and closes the screenshot share dialog.
                        if (ShareHelper.shareType == 0) {
                            sendMsgShare(room.getRoomId(), ShareHelper.convertChannel(ShareHelper.channelType));
                            if (sharePopup != null) {
                                // Popups are dismissed only while the activity is alive and not
                                // finishing.
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    sharePopup.dismiss();
                                }
                            }
                        } else if (1 == ShareHelper.shareType) {
                            reportShareCount(room.getRoomId());
                            if (shareDialog != null) {
                                if (getActivity() != null && !getActivity().isFinishing()) {
                                    shareDialog.dismiss();
                                }
                            }
                        }
                    }else {
                        // A failed share marks the red packet dialog's share as failed, but only
                        // when that dialog asked for it.
                        if (null != rushRedPacketDialog && rushRedPacketDialog.isShareRequested()) {
                            rushRedPacketDialog.setShareFailed(true);
                        }
                    }
                    break;
                // Showing the login popup closes any open share popup.
                case LOGINPOPUPWINDOWDSHOW:
                    if (sharePopup != null) {
                        sharePopup.dismiss();
                    }
                    break;
                default:
                    break;
            }
        }

    }



    @Override
    public void onStart() {
        super.onStart();
        // Set in onStart, not onResume, so the flag really means the fragment is started.
        isResumed = true;
    }


    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    @Override
    protected void onDataReceived(final Object data) {
        super.onDataReceived(data);
        // The data is unboxed with an int cast, so it must be an Integer channel code.
        if (data != null) {
            // The report waits 500 ms and is skipped if by then the activity is finishing or the
            // fragment has stopped.
            getView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!BaseFragmentActivity.isBaseFragmentFinish(getActivity()) && isResumed)
                        sendMsgShare(room.getRoomId(), (int) data);
                }
            }, 500);
            // The red packet dialog is closed at once, not after the delay, and shareType is reset
            // to 0.
            if (null != rushRedPacketDialog && rushRedPacketDialog.isShareRequested()) {
                rushRedPacketDialog.release();
                rushRedPacketDialog.dismiss();
                ShareHelper.shareType = 0;
            }
        }
    }


    /**
     * The event carries the path of a screenshot file; the bitmap is decoded, shown in the share
     * dialog, and then the file is deleted.
     */
    public void onEventMainThread(EventLabel event) {
        if (event != null) {
            String content = event.getPath();
            try {
                // If a share dialog is already showing, the event is ignored and the file stays on
                // disk.
                if (shareDialog == null || !shareDialog.isShowing()) {
                    shareDialog = ShareHelper.showShareDialog(getActivity(),1);
                    showScreenshot(FileUtil.decodeBitmap(content));
                    FileUtil.deleteFileByPath(content);
                }
            } catch (IOException e) {
                // An IOException from opening the dialog or decoding is only printed.
                e.printStackTrace();
            }
        }

    }


    /**
     * 获取分享信息
     *
     * @param roomId 主播房间ID
     * @param type   类型
     */
    public void requestShareInfo(final int roomId, final int type) {
        // The response must carry code 200; any other code and any network error both show the
        // same failure toast.
        NetworkApi.fetchShareInfo(roomId, type, new ResultCallback2<ShareInfoPackBean>() {
            @Override
            public void onSuccess(ShareInfoPackBean shareInfo) {
                if (shareInfo.getCode() == 200) {
                    // SDK channels copy the desc, url and title of the share copy, plus the room's
                    // cover URL and the requested type, into a ShareInfo for the host panel.
                    if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() //新闻
                            || MintConfig.getChannelType() == ChannelType.MINT_VOPEN_SDK || MintConfig.getChannelType() == ChannelType.MINT_BOLO_SDK) {
                        if (shareInfo != null) {

                            ShareInfo neShareInfo = new ShareInfo();
                            neShareInfo.setDesc(shareInfo.getShareInfo().getCopy().getDesc());
                            neShareInfo.setCoverUrl(room.getLiveCoverUrl());
                            neShareInfo.setUrl(shareInfo.getShareInfo().getCopy().getUrl());
                            neShareInfo.setTitle(shareInfo.getShareInfo().getCopy().getTitle());
                            neShareInfo.setType(type);
                            ControllerProxy.showPanel(getActivity(), neShareInfo);
                        }
                    } else {
                        // The app channel stores the pack and opens the share popup unless one is
                        // already showing.
                        if (sharePopup == null || !sharePopup.isShowing()) {
                            shareInfoPack = shareInfo;
                            sharePopup = ShareHelper.showSharePopup(getActivity(), getContentView(), shareInfoPack.getShareInfo(), room.getLiveCoverUrl(), 0, new Callback2() {
                                @Override
                                public void callBack(Object result) {
                                    // Any callback result is shown as a toast; only the copy-link
                                    // success text also closes the popup.
                                    if (result != null) {
                                        ToastUtils.showAppToast(result.toString());
                                        if (result.toString().equals(getResources().getString(R.string.mint_copy_link_success))) {
                                            sharePopup.dismiss();
                                        }
                                    }
                                }
                            });
                        }
                    }

                } else {
                    ToastUtils.showToast(getActivity(), "分享信息获取失败");
                }
            }

            @Override
            public void onError(String exception, int responseCode) {
                ToastUtils.showToast(getActivity(), "分享信息获取失败");
            }
        });
    }


    /**
     * 上报分享
     *
     * @param roomId  主播房间ID
     * @param channel 分享渠道
     */
    public void sendMsgShare(final int roomId, final int channel) {
        // The channel is sent as a decimal string; the response is not acted on, and both success
        // and error are silent.
        NetworkApi.fetchMsgShareByPlatform(roomId, channel + "", new ResultCallback2<MsgShareResponse>() {
            @Override
            public void onSuccess(MsgShareResponse msgShareResponse) {
                if (msgShareResponse.getCode() == 200) {
                }
            }

            @Override
            public void onError(String exception, int responseCode) {
            }
        });
    }

    /**
     * 上报分享
     *
     * @param roomId
     */
    public void reportShareCount(final int roomId) {
        // Same kind of report as sendMsgShare but without a channel; used for the screenshot share
        // dialog.
        NetworkApi.fetchMsgShare(roomId, new ResultCallback2<MsgShareResponse>() {
            @Override
            public void onSuccess(MsgShareResponse msgShareResponse) {
                if (msgShareResponse.getCode() == 200) {
                }
            }

            @Override
            public void onError(String exception, int responseCode) {
            }
        });
    }

    private void showMoreMenu(final ImageView view) {

        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.mint_layout_live_room_more, null);
        final TextView mirrorStatus = (TextView) contentView.findViewById(R.id.open_mirror_status);
        TextView tv_reversal = (TextView) contentView.findViewById(R.id.tv_reversal);
        TextView tv_field_controlled = (TextView) contentView.findViewById(R.id.tv_field_controlled);
        // Wraps content in both dimensions (-2) and is focusable, and a touch outside closes it;
        // the transparent background drawable lets those outside touches dismiss it.
        final PopupWindow popup = new PopupWindow(contentView, -2, -2, true);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.update();
        // A missing preference reads as false, which means the front camera, so the mirror item
        // starts disabled.
        isPostPositionCamera = CommonPrefs.getInstance().getBoolean("ispostpositionCamera", false);
        if (!isPostPositionCamera) {
            cameraFlipEnabled = false;
            mirrorStatus.setClickable(false);
            mirrorStatus.setTextColor(getResources().getColor(R.color.mint_cccccc));
        }
        // Applies the greyed or normal colour and the clickability for the current
        // cameraFlipEnabled value.
        if (!cameraFlipEnabled) {
            mirrorStatus.setClickable(false);
            mirrorStatus.setTextColor(getResources().getColor(R.color.mint_cccccc));
        } else {
            mirrorStatus.setClickable(true);
            mirrorStatus.setTextColor(getResources().getColor(R.color.mint_c333333));
        }
        if (!mirrorText.isEmpty()) {
            mirrorStatus.setText(mirrorText);
        }
        // The listener is attached only if mirroring was allowed when the menu opened.
        if (cameraFlipEnabled) {
            mirrorStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mirrorToggled = false;
                    // Toggles the mirror: if isMirrorOn is true, setMirror(false) sets mode 0 and
                    // disables mirroring, the label becomes the off text, and isMirrorOn becomes
                    // false.
                    if (isMirrorOn) {
                        setMirror(false, mirrorStatus);
                        mirrorText = getString(R.string.mint_text_mirror_off);
                    } else {
                        setMirror(true, mirrorStatus);
                        mirrorText = getString(R.string.mint_text_mirror_on);
                    }
                    isMirrorOn = !isMirrorOn;
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        popup.dismiss();
                    }
                }
            });
        }

        tv_field_controlled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RoomOverlayProxy.showFieldControl();
                popup.dismiss();
            }
        });

        tv_reversal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera switches set mirrorToggled, so setMirror calls in this handler show no
                // toast.
                mirrorToggled = true;
                RoomOverlayProxy.switchCamera();
                // Going from back to front camera greys out the mirror item, stores false and
                // turns mirroring off (mode 0).
                if (isPostPositionCamera) {
                    //设置镜像不可点击，默认镜像关闭
                    cameraFlipEnabled = false;
                    mirrorStatus.setClickable(false);
                    mirrorStatus.setTextColor(getResources().getColor(R.color.mint_cccccc));
                    //切换为前置摄像头
                    CommonPrefs.getInstance().putBoolean("ispostpositionCamera", false);
                    setCameraPostPosition(false, false);

                } else {
                    //设置镜像可点击
                    cameraFlipEnabled = true;
                    mirrorStatus.setClickable(true);
                    mirrorStatus.setTextColor(getResources().getColor(R.color.mint_c333333));
                    //切换为后置摄像头
                    CommonPrefs.getInstance().putBoolean("ispostpositionCamera", true);
                    setCameraPostPosition(true, true);
                    if (isMirrorOn) {
                        setMirror(true, mirrorStatus);
                    } else {
                        setMirror(false, mirrorStatus);
                    }
                }
                // Flips the in-memory flag to match the value just stored.
                isPostPositionCamera = !isPostPositionCamera;
                if (getActivity() != null && !getActivity().isFinishing()) {
                    popup.dismiss();
                }
            }
        });
        // Shown as a drop-down pulled up by 202 dp, so the menu sits above the anchor icon.
        popup.showAsDropDown(view, 0, -UIUtil.dip2px(getActivity(), 202));//显示更多布局的高度
        // The anchor icon stays disabled while the menu is open, which stops a second menu; the
        // dismiss listener re-enables it.
        if (popup.isShowing()) {
            view.setClickable(false);
        }
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
            }
        });
    }

    //设置当前摄像头
    private void setCameraPostPosition(boolean pos, boolean postPositionCamera) {
        // Sets mode 2 for pos true and mode 0 otherwise; the second argument sets mirroring on or
        // off on its own.
        if (pos) {
            RoomOverlayProxy.setMirrorMode(2);
        } else {
            RoomOverlayProxy.setMirrorMode(0);
        }
        RoomOverlayProxy.setMirrorEnabled(postPositionCamera);
    }

    //镜像
    private void setMirror(boolean mirror, TextView textView) {
        // Mode 2 with mirroring on, or mode 0 with mirroring off; the toast appears only when the
        // change came from the mirror item.
        if (mirror) {
            if (!mirrorToggled) {
                ToastUtils.showToastRes(R.string.mint_mirror_on);
            }
            RoomOverlayProxy.setMirrorMode(2);
        } else {
            if (!mirrorToggled) {
                ToastUtils.showToastRes(R.string.mint_mirror_off);
            }
            RoomOverlayProxy.setMirrorMode(0);
        }
        RoomOverlayProxy.setMirrorEnabled(mirror);
    }


    @Override
    protected void dismissDialogPopup() {
        // Does nothing while dialogPopup is null, and dismisses only while the activity is alive.
        if (dialogPopup != null) {
            if (getActivity() != null && !getActivity().isFinishing()) {
                dialogPopup.dismiss();
            }
        }
    }

    @Override
    protected void updateGiftCount(String number) {
        super.updateGiftCount(number);
        // After the base update, the gift list is fetched again so the balance can be refreshed.
        fetchGiftList(new SimpleCallback<GiftListBean>() {
            @Override
            public void onResult(boolean success, GiftListBean giftResult) {
                // The icon is restored whether the fetch succeeded or not.
                if (sendGiftIcon != null) {
                    sendGiftIcon.setBackgroundResource(R.drawable.mint_live_room_icon_gift_selector);
                }
                if (giftHelper.getMintNumberText() != null) {
                    // Shows the balance from giftListBean as an int and clears pendingGiftId;
                    // giftListBean holds the latest result because fetchGiftList sets it before
                    // calling back.
                    if (giftListBean != null) {
                        giftHelper.getMintNumberText().setText((int) giftListBean.getcCurrency() + "");
                        pendingGiftId = -1;
                    }
                }
            }
        });
    }


    /**
     * 拉取礼物列表
     *
     * @param callback 回调,拉取成功结果为true,失败为false
     */
    private void fetchGiftList(final SimpleCallback<GiftListBean> callback) {
        // The special-channel flag is sent with the request, and the same four channel types
        // decide the download prompt below.
        final boolean isSpecialChannel = MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() //新闻
                || MintConfig.getChannelType() == ChannelType.MINT_VOPEN_SDK || MintConfig.getChannelType() == ChannelType.MINT_BOLO_SDK;

        // Sets the pressed icon and the loading flag before the request; callers restore the icon
        // in their callback.
        sendGiftIcon.setBackgroundResource(R.drawable.mint_live_room_icon_gift_p);
        isGiftLoading = true;
        NetworkApi.fetchGiftList(liveRoomId + "", isSpecialChannel, new ResultCallback2<GiftListBean>() {
            @Override
            public void onSuccess(GiftListBean result) {
                isGiftLoading = false;
                if (result != null) {
                    // A download-app result sets no list and never calls the callback; only the
                    // SDK channels show the two-button dialog.
                    if (result.isDownLoadApp()) {
                        if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() //新闻
                                || MintConfig.getChannelType() == ChannelType.MINT_VOPEN_SDK || MintConfig.getChannelType() == ChannelType.MINT_BOLO_SDK) {
                            DialogUtils.showTwoButtonDialog(getActivity(), result.getDownLoadAppMsg(), "下载薄荷APP，看更多精彩直播", false, "取消", "去下载", new Callback2<Boolean>() {
                                @Override
                                public void callBack(Boolean isOk) {
                                    // The view intent is started only when the dialog callback
                                    // reports false.
                                    if (!isOk) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri uri = Uri.parse("http://live.example/download/app?f=sdk");
                                        intent.setData(uri);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        giftListBean = result;
                        // Code 3000 shows the server message; on MINT_APP it starts an anonymous
                        // login whose result is ignored, and the callback is not called.
                        if (result.getCode() == 3000) {
                            ToastUtils.showAppToast(giftListBean.getMsg() + "");
                            if (MintConfig.getChannelType() == ChannelType.MINT_APP) {
                                MintSDKLoginHelper.loginAnonymously(getActivity(), new Callback2() {
                                    @Override
                                    public void callBack(Object result1) {
                                    }
                                });
                            }
                        } else {
                            // Only this branch stores the list in the inherited giftList field and
                            // calls back with success.
                            giftList = result.getGiftList();
                            callback.onResult(true, result);
                        }
                    }
                }
            }

            @Override
            public void onError(String errMsg, int errType) {
                // Network errors clear the loading flag and call back with success false and a
                // null list; a null result on success calls nothing.
                isGiftLoading = false;
                callback.onResult(false, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Drops the animator references and dismisses and releases the share popup after the base
        // teardown.
        super.onDestroy();
        if (giftAnimator != null) {
            giftAnimator = null;
        }
        if (animators != null) {
            animators = null;
        }
        if (sharePopup != null) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

}

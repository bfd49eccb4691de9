/*
 * Shows one red packet in a live room as a dialog fragment, in one of nine visual states chosen by
 * the int passed to the constructor or to applyState. Each state shows either the rush layout
 * (sender, price, grab button, countdown) or the result layout (won, missed, share or system
 * result). Each state also starts its own animations and may post a delayed dismiss. Tapping the
 * grab button calls the rush request and hands the server result to the Callback2 given at
 * construction. The share icons rewrite the packet's ShareParams and open a share sheet or panel,
 * depending on the channel type in MintConfig.
 */
package com.netease.mint.platform.mvp.redpacket;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.share.ShareInfo;
import com.netease.mint.platform.mvp.share.ShareParams;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.socketdata.business.PacketResultData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UiUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.view.SimpleDialogFragment;

/**
 * 类名:RedPacketDialog<p>
 * 功能:红包弹窗<p>
 * 包名:com.netease.mint.platform.mvp.redpacket<p>
 */
public class RedPacketDialog extends SimpleDialogFragment implements View.OnClickListener {
    // 抢红包的状态
    private static final int STATE_RUSH = 0;
    /**
     * STATE_SUCCEED, STATE_FAILED, STATE_SUCCEED_SHARE, STATE_FAILED_SHARE and
     * STATE_SUCCEED_SYSTEM show the result layout; STATE_NORMAL, STATE_SHARE and
     * STATE_CUSTOM_TITLE show the rush layout with a countdown; STATE_RUSH shows the opening
     * animation.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_SUCCEED = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_SHARE = 4;
    private static final int STATE_SUCCEED_SHARE = 5;
    private static final int STATE_FAILED_SHARE = 6;
    private static final int STATE_CUSTOM_TITLE = 7;
    private static final int STATE_SUCCEED_SYSTEM = 8;

    /**
     * Only written by setShown and cleared by dismiss; show() does not set it, so the caller must
     * call setShown(true) itself.
     */
    private boolean shown;
    /**
     * True from a share tap in shareToPlatform until applyState(STATE_SHARE), setShareFailed(true)
     * or onCreate clears it.
     */
    public boolean isSharing() {
        return sharing;
    }

    /**
     * isSharing under the name the room asks it by: the user started sharing to open the packet.
     */
    public boolean isShareRequested() {
        return sharing;
    }

    /**
     * The share to open the packet failed: the packet shows as missed.
     */
    public void setShareFailed(boolean failed) {
        // getView() is null before the view is built or after it is destroyed, and applyState
        // needs the bound widgets, so the call is ignored then.
        if (failed && getView() != null) {
            sharing = false;
            // type is updated as well as the shown state so that getType reports the missed share;
            // adjustLayoutParams reads this field only on the next onStart.
            type = STATE_FAILED_SHARE;
            applyState(type);
        }
    }

    /**
     * Drops the result callback and the pending timers, so nothing reaches the room after it.
     */
    public void release() {
        callback = null;
        // handler is inherited; only runnables posted through it, such as the delayed dismiss
        // after opening the download link, are removed here, while those posted on views in this
        // class are not.
        handler.removeCallbacksAndMessages(null);
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }


    /**
     * Defaults to STATE_NORMAL for the no-argument constructor, which sets no packet data, so
     * applyState then shows only the rush layout and its 8 second auto-dismiss.
     */
    private int type = STATE_NORMAL;
    private String subtitle = "";
    private Callback2 callback;

    /**
     * At most one of sendData, resultData and redPacket is set, according to the runtime class of
     * the constructor's object argument; an object of any other type leaves all three null.
     */
    private PacketSendData sendData;
    private PacketResultData resultData;
    /**
     * Set by setRoomId, then overwritten in bindSenderInfo when sendData carries a packet. It goes
     * into the grab request, the room deep link and the share panel index.
     */
    private String roomId;
    /**
     * Only set from sendData's packet in bindSenderInfo; it stays null for dialogs built from
     * result data or a RedPacketBean.
     */
    private String packetId;
    /**
     * Selects the narrower layout sizes in adjustLayoutParams and is passed on to CheckLuckDialog.
     */
    private boolean compact;
    private RedPacketBean redPacket;
    /**
     * Holds the last server result flag from grabRedPacket; the dialog usually dismisses right
     * after the grab tap, so this only matters while the instance lives.
     */
    private boolean rushResult = false;
    private CheckLuckDialog checkLuckDialog;

    public RedPacketDialog(){

    }

    /**
     * The object argument decides the data source: PacketSendData for rush, share and custom-title
     * states, PacketResultData for results, and RedPacketBean for the STATE_RUSH price text. The
     * type must be one of the STATE_ constants, since initView and onStart act on it.
     */
    public RedPacketDialog(int type, Object o,Callback2 callback, boolean compact){
        if(o instanceof PacketSendData){
            sendData = (PacketSendData)o;
        }else if(o instanceof PacketResultData){
            resultData = (PacketResultData)o;
        }else if(o instanceof RedPacketBean){
            redPacket = (RedPacketBean)o;
        }
        this.callback = callback;
        this.type = type;
        this.compact = compact;
    }

    private RelativeLayout rootLayout;
    private RelativeLayout rushStyleLayout;
    private RelativeLayout resultStyleLayout;
    private ImageView closeButton;

    private CustomDraweeView frontImage;

    // 抢红包样式控件
    private CustomDraweeView rushAvatar;
    private TextView nicknameText;
    private TextView descriptionText;
    private ImageView rushImage;

    // 结果页控件
    private CustomDraweeView godLightImage;
    private TextView upResultText;
    private TextView openAppTipText;
    private TextView downResultText;
    private ImageView failureFaceImage;
    private TextView checkLuckText;

    // 动画控件
    private FrameLayout avatarBg;
    private CustomDraweeView lidImage;

    // 分享模式控件
    private LinearLayout shareLayout;
    private ImageView weiboShareIcon;
    private ImageView wechatShareIcon;
    private ImageView qqShareIcon;

    private ImageView friendCircleShareIcon;
    private ImageView qqZoneShareIcon;
    private CustomDraweeView bgImage;
    private TextView shareDescText;
    private LottieAnimationView countDownAnimation;
    private TextView getShareText;

    private CustomDraweeView openLidImage;

    private RelativeLayout shareRootLayout;
    private ImageView frontCover;
    private CustomDraweeView backImage;

    private CustomDraweeView avatarDecorationImage ;

    private ShareParams shareInfo;
    private String shareBaseTitle;
    /**
     * The title and description are captured once, on the first share tap. Later taps rebuild from
     * these and not from the already rewritten ShareParams, so the id suffix is not appended
     * twice.
     */
    private String shareBaseDescription;
    private boolean shareBaseSaved;


    private TextView shareResultText;
    private TextView downShareResultText;
    private TextView validityText;

    private CustomDraweeView resultAvatar;
    private FrameLayout resultAvatarBg;

    private boolean sharing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resets the flag for a recreated fragment, so a share started by an earlier instance is
        // not reported.
        sharing = false;
        // STYLE_NO_FRAME drops the dialog frame; onStart then makes the window background
        // transparent, so only the packet artwork is drawn.
        setStyle(STYLE_NO_FRAME, 0);
    }

    @Override
    public void initView(View view) {
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_root_red_packet);
        rushStyleLayout = (RelativeLayout) view.findViewById(R.id.rl_rush_style_red_packet);
        resultStyleLayout = (RelativeLayout) view.findViewById(R.id.rl_result_style_red_packet);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_red_packet);
        frontImage = (CustomDraweeView) view.findViewById(R.id.iv_front_red_packet);

        rushAvatar = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_rush_red_packet);
        nicknameText = (TextView) view.findViewById(R.id.tv_nickname_red_packet);
        descriptionText = (TextView) view.findViewById(R.id.tv_description_red_packet);
        rushImage = (ImageView) view.findViewById(R.id.iv_rush_red_packet);
        godLightImage = (CustomDraweeView) view.findViewById(R.id.iv_god_light_red_packet);
        upResultText = (TextView) view.findViewById(R.id.tv_des_up_result_red_packet);
        openAppTipText = (TextView) view.findViewById(R.id.tv_open_app_tip);
        downResultText = (TextView) view.findViewById(R.id.tv_des_down_result_red_packet);
        failureFaceImage = (ImageView) view.findViewById(R.id.iv_faliure_face_red_packet);
        checkLuckText = (TextView) view.findViewById(R.id.tv_check_luck_red_packet);
        avatarBg = (FrameLayout) view.findViewById(R.id.fl_avatar_bg_red_packet);
        lidImage = (CustomDraweeView) view.findViewById(R.id.iv_lid_red_packet);
        shareRootLayout = (RelativeLayout) view.findViewById(R.id.rl_share_red_packet);
        // frontCover and frontImage resolve the same view id, so both fields point to one view:
        // loadCoverImages sets its image and STATE_FAILED_SHARE sets its background.
        frontCover = (ImageView) view.findViewById(R.id.iv_front_red_packet);
        backImage = (CustomDraweeView) view.findViewById(R.id.iv_back_red_packet);

        shareLayout = (LinearLayout) view.findViewById(R.id.ll_share_red_packet);
        weiboShareIcon = (ImageView) view.findViewById(R.id.iv_share_weibo);
        wechatShareIcon = (ImageView) view.findViewById(R.id.iv_share_wechat);
        qqShareIcon = (ImageView) view.findViewById(R.id.iv_share_qq);

        friendCircleShareIcon = (ImageView) view.findViewById(R.id.iv_share_friend_circle);
        qqZoneShareIcon = (ImageView) view.findViewById(R.id.iv_share_qq_zone);
        shareDescText = (TextView) view.findViewById(R.id.tv_share_desc_packet);
        getShareText = (TextView) view.findViewById(R.id.tv_get_shard_red_packet);
        bgImage = (CustomDraweeView) view.findViewById(R.id.iv_bg_red_packet);

        openLidImage = (CustomDraweeView) view.findViewById(R.id.iv_lid_open_red_packet);
        avatarDecorationImage= (CustomDraweeView) view.findViewById(R.id.cdv_avatar_decration);

        shareResultText = (TextView) view.findViewById(R.id.tv_des_share_result_red_packet);
        downShareResultText= (TextView) view.findViewById(R.id.tv_des_down_share_result_red_packet);

        validityText = (TextView) view.findViewById(R.id.tv_des_validity_system_result_red_packet);
        resultAvatarBg = (FrameLayout) view.findViewById(R.id.fl_avatar_bg_result_red_packet);
        resultAvatar = (CustomDraweeView) view.findViewById(R.id.cdv_avatar_result_red_packet);

        countDownAnimation = (LottieAnimationView) view.findViewById(R.id.lav_count_down_red_packet);

        Dialog dialog = getDialog();
        // Result states and STATE_RUSH drop the close button and instead close on an outside
        // touch; the rush and share states keep the button and rely on their delayed dismiss.
        if (type == STATE_SUCCEED || type == STATE_FAILED || type == STATE_SUCCEED_SHARE || type == STATE_SUCCEED_SYSTEM || type == STATE_FAILED_SHARE || type == STATE_RUSH) {
            closeButton.setVisibility(View.GONE);
            dialog.setCanceledOnTouchOutside(true);
        }

        closeButton.setOnClickListener(this);
        rushImage.setOnClickListener(this);
        checkLuckText.setOnClickListener(this);

        weiboShareIcon.setOnClickListener(this);
        wechatShareIcon.setOnClickListener(this);
        qqShareIcon.setOnClickListener(this);

        friendCircleShareIcon.setOnClickListener(this);
        qqZoneShareIcon.setOnClickListener(this);
        getShareText.setOnClickListener(this);
        // A missing target app only grays its icon; the icon stays clickable and still calls
        // shareToPlatform.
        if (!ShareHelper.isAppInstalled(getActivity(), ShareHelper.QQ_PACKAGE)) {
            qqShareIcon.setImageResource(R.drawable.mint_icon_qq_gray);
            qqZoneShareIcon.setImageResource(R.drawable.mint_icon_qq_zone_gray);
        }
        if (!ShareHelper.isAppInstalled(getActivity(), ShareHelper.WECHAT_PACKAGE)) {
            friendCircleShareIcon.setImageResource(R.drawable.mint_icon_friend_circle_gray);
            wechatShareIcon.setImageResource(R.drawable.mint_icon_wechat_gray);
        }

        if (!ShareHelper.isAppInstalled(getActivity(), ShareHelper.WEIBO_PACKAGE)) {
            weiboShareIcon.setImageResource(R.drawable.mint_icon_weibo_gray);
        }

        // Packet type 2 (the system packet in showSuccessState) has no luck list, so that link is
        // hidden before any state is applied.
        if(resultData!=null&&resultData.getPacket()!=null&&resultData.getPacket().getType()==2){
            checkLuckText.setVisibility(View.GONE);
        }
        // applyState runs before bindSenderInfo, so the sender avatar and nickname it sets are set
        // again by bindSenderInfo. For STATE_RUSH, both are then replaced with the logged-in
        // user's.
        applyState(type);
        bindSenderInfo();

        // Outside the MINT_APP channel the luck link becomes an open-app or download label, picked
        // by whether the app package is installed; onClick treats it the same way for three SDK
        // channels.
        if (MintConfig.getChannelType() != ChannelType.MINT_APP) {
            String opentext = "";
            if (ShareHelper.isAppInstalled(getActivity(), "com.netease.mint")) {
                opentext = MintConfig.getAppContext().getResources().getString(R.string.mint_open_bohe);
            } else {
                opentext = MintConfig.getAppContext().getResources().getString(R.string.mint_download_app);
            }
            checkLuckText.setText(opentext);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * Lets the room tell which state the dialog was created with, or the missed-share state after
     * setShareFailed.
     */
    public int getType(){
        return type;
    }


    /**
     * 根据样式调整 RootLayout 的 LayoutParams
     */
    private void adjustLayoutParams() {
        FragmentActivity context = getActivity();
        // The cast assumes rootLayout's parent is a FrameLayout and closeButton's parent a
        // RelativeLayout; any other parent layout throws ClassCastException here.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
        RelativeLayout.LayoutParams dangjiLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
        // Compact mode, for example a 273dp wide panel with a 43dp left margin, ignores the
        // dimension resources; only the rush, failed and other-state tweaks differ.
        if (compact) {
            rootLayout.getLayoutParams().width = UIUtil.dip2px(context, 273);
            layoutParams.setMargins(UIUtil.dip2px(context, 43), 0, 0, 0);

            if (type == STATE_RUSH) {
                rushStyleLayout.setPadding(UIUtil.dip2px(context, 10), 0, 0, 0);
            } else if (type == STATE_FAILED) {
                // A compact miss overrides the 273dp width with 220dp and clears the 43dp margin
                // set just above.
                rootLayout.getLayoutParams().width = UIUtil.dip2px(context, 220);
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                dangjiLayoutParams.setMargins(UIUtil.dip2px(context, 10), UIUtil.dip2px(context, 10), 0, 0);
            }
        } else {
            rootLayout.getLayoutParams().width = (int) MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_w);
            if(type == STATE_RUSH){
                // The rush layout fills the screen height, since the opening animation moves
                // rootLayout down by up to 220 pixels in portrait.
                rootLayout.getLayoutParams().height = UIUtil.getScreenHeight(getContext());
            }else if (type == STATE_NORMAL || type == STATE_SHARE || type == STATE_CUSTOM_TITLE) {
                // The rush, share and custom-title states lift the panel by a 50dp bottom margin;
                // the result states keep the same height without it.
                layoutParams.setMargins(0, 0, 0, UIUtil.dip2px(context, 50));
                rootLayout.getLayoutParams().height = (int) MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h);
            }else if(type == STATE_FAILED){
                rootLayout.getLayoutParams().height = (int) MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h_in);
                rootLayout.getLayoutParams().width = (int)MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_w_in);
            } else {
                rootLayout.getLayoutParams().height = (int) MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_dialog_h);
            }
        }
    }

    /**
     * 播放拆红包动画
     */
    private void playOpenAnimation() {
        // Translation values are raw pixels, not dp: landscape moves the panel from -120 to -60
        // and portrait from 80 to 220, over 420ms.
        boolean isLandscape = UIUtil.isLandscape(getActivity());
        ObjectAnimator rootLayoutTranslationAnim ;
        if(isLandscape){
            rootLayoutTranslationAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", -120, -60);
        }else {
            rootLayoutTranslationAnim = ObjectAnimator.ofFloat(rootLayout, "translationY", 80, 220);
        }
        rootLayoutTranslationAnim.setDuration(420);

        // The closed lid is hidden while the opened lid slides down 190 pixels in 100ms; the
        // closed lid then drops back in from -200, scaling from flat to full height over 300ms.
        lidImage.setVisibility(View.GONE);
        openLidImage.setVisibility(View.VISIBLE);

        ObjectAnimator openLidImageTranslationYAnim = ObjectAnimator.ofFloat(openLidImage, "translationY", 0, 190);
        openLidImageTranslationYAnim.setDuration(100);
        openLidImageTranslationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lidImage.setVisibility(View.VISIBLE);
                ObjectAnimator lidImageTranslationYAnim = ObjectAnimator.ofFloat(lidImage, "translationY", -200, 0);
                lidImageTranslationYAnim.setDuration(300);

                ObjectAnimator lidImageScaleYAnim = ObjectAnimator.ofFloat(lidImage, "scaleY", 0, 1);
                lidImageScaleYAnim.setDuration(300);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(lidImageTranslationYAnim).with(lidImageScaleYAnim);
                animatorSet.start();
            }
        });

        // A null interpolator makes the spin linear. Repeat count 2 gives three 420ms turns,
        // 1260ms in all, and the end listener then waits one more second before dismissing.
        ObjectAnimator rotationAnim = ObjectAnimator.ofFloat(avatarBg, "rotationY", 0, 360);
        rotationAnim.setDuration(420);
        rotationAnim.setRepeatCount(2);
        rotationAnim.setInterpolator(null);
        rotationAnim.setRepeatMode(ObjectAnimator.RESTART);
        rotationAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                dismissDelayed();
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // The root slide, the avatar spin and the lid slide all start together; the closed lid's
        // return is started from the lid slide's end listener.
        animatorSet.play(rootLayoutTranslationAnim).with(rotationAnim).with(openLidImageTranslationYAnim);
        animatorSet.start();
    }

    /**
     * Posts on avatarBg rather than through handler, so release() does not cancel this dismiss.
     */
    private void dismissDelayed() {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The dismiss is skipped when the host activity is finishing, since dismissing a
                // fragment then can fail.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                dismiss();
            }
        };
        avatarBg.postDelayed(runnable, 1000);
    }

    private void startCountDownAnimation() {
        // The panel pulses from 1 to 1.03 and back in 830ms, three times in all because of repeat
        // count 2, about 2.5 seconds.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rushStyleLayout, "scaleX", 1, 1.03f, 1);
        scaleXAnimator.setDuration(830);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleXAnimator.setRepeatCount(2);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(rushStyleLayout, "scaleY", 1, 1.03f, 1);
        scaleYAnimator.setDuration(830);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatCount(2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);
        animatorSet.start();

        if (countDownAnimation != null) {
            // The Lottie countdown reads its JSON from assets and its images from the given assets
            // folder; the weak cache lets the parsed composition be freed once unused.
            countDownAnimation.setImageAssetsFolder("lrpj/");
            countDownAnimation.setAnimation("red_packet_count_down.json", LottieAnimationView.CacheStrategy.Weak);
            countDownAnimation.playAnimation();
            // The listener is added after playAnimation, but the end event still arrives, since
            // the animation runs asynchronously.
            countDownAnimation.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // At the end of the countdown, share states reveal the share prompt, while
                    // other rush states swap the grab button to its frame animation.
                    if(type == STATE_SHARE){
                        shareDescText.setVisibility(View.VISIBLE);
                        getShareText.setVisibility(View.VISIBLE);
                    }else {
                        rushImage.setImageResource(R.drawable.mint_rush_red_packet_list);
                        // The cast assumes the drawable resource is an animation list; any other
                        // drawable type throws ClassCastException.
                        AnimationDrawable rushAnimationDrawable = (AnimationDrawable) rushImage.getDrawable();
                        rushAnimationDrawable.start();
                    }
                }
            });
        }

    }

    /**
     * 播放中奖动画
     */
    private void playWinAnimation() {
        // 上浮动画
        final ObjectAnimator translationAnimator = createSlideUpAnimator();
        // X 轴缩小动画
        final ObjectAnimator scaleDownAnimator = createScaleXDownAnimator();
        // X 轴放大动画
        final ObjectAnimator scaleUpAnimator = createScaleXUpAnimator();

        final ObjectAnimator scaleDownAnimatorY = createScaleDownAnimator();
        ObjectAnimator scaleUpAnimatorY = createScaleYUpAnimator();

        final AnimatorSet animatorSet = new AnimatorSet();
        // before() is relative to the slide-up, so both scale-ups start when the 500ms slide ends
        // and finish at 700ms. The 300ms X and Y shrinks run during the slide. The gold light
        // loads at once, not after the animation.
        animatorSet.play(translationAnimator).with(scaleDownAnimator).with(scaleDownAnimatorY).before(scaleUpAnimatorY).before(scaleUpAnimator);
        animatorSet.start();

        // The gold light is loaded by resource id through CustomDraweeView, the same as the other
        // packet images.
        godLightImage.load(R.drawable.mint_gold_light_10);
    }

    /**
     * 播放未中奖动画
     */
    private void playFailureAnimation() {
        // 上浮动画
        final ObjectAnimator translationAnimator = createSlideUpAnimator();
        // X 轴缩小动画
        final ObjectAnimator scaleDownAnimator = createScaleXDownAnimator();

        boolean isLandscape = UIUtil.isLandscape(getActivity());
        final ObjectAnimator translationDownAnimator ;
        final ObjectAnimator translationUpAnimator ;
        if(isLandscape) {
            // The missed face falls from below (300 pixels in landscape, 500 in portrait) to 20
            // pixels above rest over 600ms, then settles from -20 to 0 in a linear 100ms, 700ms in
            // all.
            translationDownAnimator = ObjectAnimator.ofFloat(failureFaceImage, "translationY", 300, -20);
            translationUpAnimator = ObjectAnimator.ofFloat(failureFaceImage, "translationY", -20, 0);
        }else{
            translationDownAnimator = ObjectAnimator.ofFloat(failureFaceImage, "translationY", 500, -20);
            translationUpAnimator = ObjectAnimator.ofFloat(failureFaceImage, "translationY", -20, 0);
        }
        translationDownAnimator.setDuration(600);
        translationUpAnimator.setDuration(100);
        translationUpAnimator.setInterpolator(null);


        final AnimatorSet animatorSet1 = new AnimatorSet();
        // The face drop set is started here on its own.
        animatorSet1.play(translationDownAnimator).before(translationUpAnimator);
        animatorSet1.start();

        // X 轴放大动画
        final ObjectAnimator scaleUpAnimator = createScaleXUpAnimator();

        // Y 轴放大缩小
        final ObjectAnimator downAnimatorY = createScaleDownAnimator();
        final ObjectAnimator upAnimatorY = createScaleYUpAnimator();

        final AnimatorSet animatorSet = new AnimatorSet();
        // Every builder call is relative to the 500ms slide-up: the 300ms shrinks run with it, the
        // 200ms X and Y scale-ups follow it, and the face drop set is tied to its start.
        animatorSet.play(translationAnimator).with(scaleDownAnimator).with(downAnimatorY).before(upAnimatorY).before(scaleUpAnimator).with(animatorSet1);
        animatorSet.start();
    }

    /**
     * The Y shrink mirrors createScaleXDownAnimator: rootLayout scales from 1 to 0.95 in 300ms,
     * and createScaleYUpAnimator restores it in 200ms.
     */
    private ObjectAnimator createScaleDownAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "scaleY", 1f, 0.95f);
        animator.setDuration(300);
        return animator;
    }

    private ObjectAnimator createScaleYUpAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "scaleY",0.95f, 1f);
        animator.setDuration(200);
        return animator;
    }

    private ObjectAnimator createScaleXUpAnimator() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(rootLayout, "scaleX",0.95f, 1f);
        animator.setDuration(200);
        return animator;
    }

    private ObjectAnimator createScaleXDownAnimator() {
        final ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(rootLayout, "scaleX", 1f, 0.95f);
        scaleXAnimator.setDuration(300);
        return scaleXAnimator;
    }

    /**
     * The panel starts 1000 pixels below its rest position and slides up over 500ms; the win and
     * miss animations both open with it.
     */
    private ObjectAnimator createSlideUpAnimator() {
        final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(rootLayout, "translationY", 1000, 0);
        translationAnimator.setDuration(500);
        return translationAnimator;
    }

    private void bindSenderInfo() {
        if (sendData != null && sendData.getPacket() != null) {
            User user = sendData.getPacket().getSenderUser();
            RedPacketBean packet = sendData.getPacket();
            // The room id from the socket message replaces any id given through setRoomId. The
            // empty-string concatenation turns the number into text for the network and deep-link
            // calls.
            roomId = "" + sendData.getMsgRoomId();
            packetId = packet.getPacketId();

            if (user != null) {
                rushAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 58, 58), R.drawable.mint_bg_default_round);
                nicknameText.setText(user.getNick());
            }
        }
        LoginManager instance = LoginManager.getInstance();
        // In STATE_RUSH the user who sent the packet is the logged-in user, so the dialog shows
        // that user's own avatar and nickname.
        if (type == STATE_RUSH && instance != null) {
            rushAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(instance.getUserAvatar(), 58, 58), R.drawable.mint_bg_default_round);
            nicknameText.setText(instance.getUserNick());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart because getDialog() has its window only after the dialog exists;
        // adjustLayoutParams then sizes rootLayout for the current type.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        adjustLayoutParams();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_dialog_rush_red_packet;
    }

    /**
     * Public so the room can switch states on a live dialog. Each call replays that state's
     * animation and, for the rush states, posts another delayed dismiss without cancelling the
     * earlier one.
     */
    public void applyState(int state) {
        switch (state) {
            case STATE_RUSH:
                if(redPacket!=null) {
                    // Only a constructor RedPacketBean gives the price here; PacketSendData is not
                    // read in this state.
                    descriptionText.setText("您包了个" + redPacket.getPrice() + "红包");
                }
                showUnopenedState();
                break;
            case STATE_NORMAL:
                if (sendData != null && sendData.getPacket() != null) {
                    descriptionText.setText("发了一个" + sendData.getPacket().getPrice() + "红包");
                    if (sendData.getPacket().getSenderUser() != null) {
                        User user = sendData.getPacket().getSenderUser();
                        if (user.getAvatar() != null) {
                            rushAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 58, 58), R.drawable.mint_bg_default_round);
                        }
                        if (user.getNick() != null) {
                            nicknameText.setText(user.getNick());
                        }
                    }
                    loadPacketImages();
                }
                // Shows the countdown and grab button, then closes the dialog after 8 seconds if
                // it is not grabbed.
                scheduleAutoDismiss();
                break;
            case STATE_SUCCEED:
                loadResultImages();
                showSuccessState();
                // Outside the MINT_APP channel the sender avatar is hidden, and the text is placed
                // by bottom margins: result 151dp, amount 121dp, open-app tip 92dp, with the luck
                // link shown.
                if(MintConfig.getChannelType()!=ChannelType.MINT_APP){
                    resultAvatarBg.setVisibility(View.GONE);
                    upResultText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(upResultText.getLayoutParams(),151);

                    downResultText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(downResultText.getLayoutParams(),121);
                    shareResultText.setVisibility(View.GONE);
                    validityText.setVisibility(View.GONE);
                    checkLuckText.setVisibility(View.VISIBLE);
                    openAppTipText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(openAppTipText.getLayoutParams(),92);
                }
                break;
            case STATE_FAILED:
                // A missed packet takes its images from result data first, then send data; with
                // neither, loadCoverImages falls back to the built-in covers.
                RedPacketBean packet = null;
                if(resultData!=null&&resultData.getPacket()!=null){
                    packet = resultData.getPacket();
                }else if(sendData!=null&&sendData.getPacket()!=null){
                    packet = sendData.getPacket();
                }
                // Hides the luck link for system packets; showFailureState runs after this and,
                // outside the MINT_APP channel, makes it visible again.
                if(packet!=null&&packet.getType()==2){
                    checkLuckText.setVisibility(View.GONE);
                }
                loadCoverImages(packet);
                showFailureState();
                break;
            case STATE_SHARE:
                // The share state uses a larger description text, size 18 in scaled pixels, and
                // shows a share prompt after the countdown instead of the grab animation.
                descriptionText.setTextSize(18);
                if (sendData != null && sendData.getPacket() != null) {
                    descriptionText.setText("发了一个" + sendData.getPacket().getPrice() + "红包");
                    if (sendData.getPacket().getSenderUser() != null) {
                        User user = sendData.getPacket().getSenderUser();
                        rushAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 58, 58), R.drawable.mint_bg_default_round);
                        nicknameText.setText(user.getNick());
                    }
                    loadPacketImages();
                }
                showRushingState();
                // A share packet stays open for 11 seconds, 3 more than the 8 of
                // scheduleAutoDismiss, leaving time to tap a share icon after the countdown ends.
                rushImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                            return;
                        }
                        dismiss();
                    }
                }, 11000);
                // Entering the share state clears any earlier share request, so isShareRequested
                // only reports a tap made in this dialog.
                sharing = false;
                break;
            case STATE_SUCCEED_SHARE:
                openAppTipText.setVisibility(View.VISIBLE);
                // This 81dp margin applies to the amount text, which is hidden a few lines down;
                // the non-MINT_APP branch sets its own margins for the share result texts.
                UiUtils.setBottomMarginDip(downResultText.getLayoutParams(),81);

                loadResultImages();
                shareResultText.setVisibility(View.VISIBLE);
                downShareResultText.setVisibility(View.VISIBLE);
                upResultText.setVisibility(View.GONE);
                downResultText.setVisibility(View.GONE);
                backImage.setBackgroundResource(R.drawable.mint_bg_back_share_red_packet);
                showSuccessState();
                // The same layout as the succeed state, but with the share result lines: share
                // result 169dp, amount 108dp, tip 81dp.
                if(MintConfig.getChannelType()!=ChannelType.MINT_APP){
                    resultAvatarBg.setVisibility(View.GONE);
                    upResultText.setVisibility(View.GONE);
                    downResultText.setVisibility(View.GONE);
                    shareResultText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(shareResultText.getLayoutParams(),169);
                    downShareResultText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(downShareResultText.getLayoutParams(),108);
                    validityText.setVisibility(View.GONE);
                    openAppTipText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(openAppTipText.getLayoutParams(),81);
                    checkLuckText.setVisibility(View.VISIBLE);
                }
                break;
            case STATE_FAILED_SHARE:
                RedPacketBean packet1 = null;
                if(resultData!=null&&resultData.getPacket()!=null){
                    packet1 = resultData.getPacket();
                }else if(sendData!=null&&sendData.getPacket()!=null){
                    packet1 = sendData.getPacket();
                }

                loadCoverImages(packet1);
                // The share-style front and back are set as backgrounds, so a remote cover from
                // loadCoverImages still draws over them as the image.
                frontCover.setBackgroundResource(R.drawable.mint_bg_front_share_red_packet);
                backImage.setBackgroundResource(R.drawable.mint_bg_back_share_red_packet);
                showFailureState();
                break;
            case STATE_CUSTOM_TITLE:
                avatarDecorationImage.setVisibility(View.VISIBLE);
                if (sendData != null && sendData.getPacket() != null) {
                    String name = sendData.getPacket().getName();
                    String title = sendData.getTitle();
                    // An empty or null title falls back to the packet name followed by a fixed
                    // suffix, shown on up to two lines.
                    if(TextUtils.isEmpty(title)){
                        title = name+"的红包";
                    }
                    descriptionText.setText(title);
                    descriptionText.setSingleLine(false);
                    descriptionText.setMaxLines(2);

                    RelativeLayout.LayoutParams descriptionTextlayoutParams = (RelativeLayout.LayoutParams) descriptionText.getLayoutParams();
                    // The negative 10dp top margin pulls the two-line title up into the space of
                    // the nickname, which is made invisible below.
                    descriptionTextlayoutParams.setMargins(0,UIUtil.dip2px(getContext(),-10),0,0);

                    if (sendData.getPacket().getSenderUser() != null) {
                        User user = sendData.getPacket().getSenderUser();
                        rushAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 58, 58), R.drawable.mint_bg_default_round);
                        nicknameText.setVisibility(View.INVISIBLE);
                    }
                    loadPacketImages();
                }
                scheduleAutoDismiss();
                break;
            case STATE_SUCCEED_SYSTEM:
                // The system result shows the sender avatar and places the result lines at 101dp
                // and the amount at 71dp from the bottom, with the validity line shown and the
                // luck link hidden.
                resultAvatarBg.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams downResultLayoutParams = (RelativeLayout.LayoutParams) downResultText.getLayoutParams();
                downResultLayoutParams.bottomMargin = UIUtil.dip2px(getActivity(), 71);
                downResultText.setLayoutParams(downResultLayoutParams);

                RelativeLayout.LayoutParams upResultLayoutParams = (RelativeLayout.LayoutParams) upResultText.getLayoutParams();
                upResultLayoutParams.bottomMargin = UIUtil.dip2px(getActivity(), 101);
                upResultText.setLayoutParams(upResultLayoutParams);

                if(validityText!=null){
                    validityText.setVisibility(View.VISIBLE);
                }
                checkLuckText.setVisibility(View.GONE);
                loadResultImages();
                showSuccessState();

                // Outside the MINT_APP channel the amount moves to the share result line at 124dp,
                // validity at 99dp and the tip at 79dp, and the luck link is shown again.
                if(MintConfig.getChannelType()!=ChannelType.MINT_APP){
                    resultAvatarBg.setVisibility(View.VISIBLE);
                    upResultText.setVisibility(View.GONE);
                    downResultText.setVisibility(View.GONE);
                    shareResultText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(shareResultText.getLayoutParams(),124);
                    validityText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(validityText.getLayoutParams(),99);
                    checkLuckText.setVisibility(View.VISIBLE);
                    openAppTipText.setVisibility(View.VISIBLE);
                    UiUtils.setBottomMarginDip(openAppTipText.getLayoutParams(),79);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Used by STATE_NORMAL and STATE_CUSTOM_TITLE: shows the countdown and grab button, then
     * dismisses after 8 seconds unless the host activity is finishing.
     */
    private void scheduleAutoDismiss() {
        showRushingState();
        rushImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }
                dismiss();
            }
        }, 8000);
    }

    /**
     * 显示未拆开红包样式
     */
    private void showUnopenedState() {
        // The local drawables are set first, since STATE_RUSH has no remote packet images to
        // fetch.
        bgImage.setImageResource(R.drawable.mint_bg_red_packet);
        lidImage.setImageResource(R.drawable.mint_lid_red_packet_close);

        rushStyleLayout.setVisibility(View.VISIBLE);
        nicknameText.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);
        resultStyleLayout.setVisibility(View.GONE);
        // No grab button in this state: the dialog only plays the opening animation and closes
        // itself.
        rushImage.setVisibility(View.GONE);

        playOpenAnimation();
    }


    private void loadPacketImages() {
        if (sendData != null && sendData.getPacket() != null) {
            RedPacketBean packet = sendData.getPacket();
            // Share packets use share-style fallback drawables. fetchBitmap takes the remote
            // address and a placeholder, and a null address leaves the layout's own image.
            if(type == RedPacketDialog.STATE_SHARE) {
                if (packet.getNormalImage() != null) {
                    bgImage.fetchBitmap(packet.getNormalImage(), R.drawable.mint_bg_share_red_packet);
                }
                if (packet.getDownCoverImage() != null) {
                    lidImage.fetchBitmap(packet.getDownCoverImage(), R.drawable.mint_lid_share_red_packet_close);
                }
            }else {
                if (packet.getNormalImage() != null) {
                    bgImage.fetchBitmap(packet.getNormalImage(), R.drawable.mint_bg_red_packet);
                }
                if (packet.getDownCoverImage() != null) {
                    lidImage.fetchBitmap(packet.getDownCoverImage(), R.drawable.mint_lid_red_packet_close);
                }
            }
        }
    }

    private void loadCoverImages(RedPacketBean packet) {
        // With a packet but no image addresses, the current images are kept; only a null packet
        // forces the built-in front and back covers.
        if (packet != null) {
            if (packet.getFrontMaskImage() != null) {
                frontImage.fetchBitmap(packet.getFrontMaskImage(), R.drawable.mint_bg_front_red_packet);
            }
            if (packet.getFullBackgroundImage() != null) {
                backImage.fetchBitmap(packet.getFullBackgroundImage(), R.drawable.mint_bg_back_red_packet);
            }
        }else {
            frontImage.setImageResource(R.drawable.mint_bg_front_red_packet);
            backImage.setImageResource(R.drawable.mint_bg_back_red_packet);
        }
    }

    private void loadResultImages() {
        // Without result data nothing is loaded, so the result layout keeps the images from the
        // layout file.
        if (resultData != null) {
            loadCoverImages(resultData.getPacket());
        }
    }

    private void showFailureState() {
        rushStyleLayout.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        resultStyleLayout.setVisibility(View.VISIBLE);

        upResultText.setText(R.string.mint_already_done);
        downResultText.setText(R.string.mint_almost_get);
        failureFaceImage.setImageResource(R.drawable.mint_failure_face_red_packet);
        // The tip text is set for every miss, but it is only shown where a state makes
        // openAppTipText visible.
        openAppTipText.setText("你来晚了，红包已经分完\n去薄荷APP抢红包更容易中哦~");
        if (MintConfig.getChannelType() != ChannelType.MINT_APP) {
            checkLuckText.setVisibility(View.VISIBLE);
        }
        playFailureAnimation();
    }

    private void showSuccessState() {
        rushStyleLayout.setVisibility(View.GONE);
        nicknameText.setVisibility(View.GONE);
        descriptionText.setVisibility(View.GONE);
        resultStyleLayout.setVisibility(View.VISIBLE);

        upResultText.setText(R.string.mint_congratulation);


        // The packet type selects the line the amount goes to. Type 0 uses the amount line; type 1
        // (share) uses the share line; type 2 (system) also loads the sender avatar and the
        // validity date, with its line chosen by channel.
        if (resultData != null && resultData.getPacket() != null) {
            if (resultData.getPacket().getType() == 0) {
                downResultText.setText("抢到了" + resultData.getcCurrency() + "薄荷币");
            } else if (resultData.getPacket().getType() == 1) {
                shareResultText.setText("恭喜你抢到了"+resultData.getcCurrency()+"薄荷币");
            } else if (resultData.getPacket().getType() == 2) {
                resultAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(resultData.getPacket().getSenderUser().getAvatar(), 58, 58), R.drawable.mint_bg_default_round);
                if(MintConfig.getChannelType() == ChannelType.MINT_APP) {
                    downResultText.setText("抢到了" + resultData.getcCurrency() + "薄荷币");
                }else {
                    shareResultText.setText("恭喜你抢到了"+resultData.getcCurrency()+"薄荷币");
                }
                validityText.setText("此红包薄荷币有效期至"+resultData.getExpireTime());
            }
        }
        playWinAnimation();
    }

    /**
     * 显示红包开启样式
     */
    private void showRushingState() {
        // Shared by the three countdown states. The custom-title state keeps the nickname
        // INVISIBLE rather than GONE, so the title's negative margin lines up with the space the
        // nickname keeps.
        rushStyleLayout.setVisibility(View.VISIBLE);
        if (type == STATE_CUSTOM_TITLE) {
            nicknameText.setVisibility(View.INVISIBLE);
        } else {
            nicknameText.setVisibility(View.VISIBLE);
        }
        descriptionText.setVisibility(View.VISIBLE);
        resultStyleLayout.setVisibility(View.GONE);
        rushImage.setVisibility(View.VISIBLE);

        startCountDownAnimation();
    }



    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Every close path, including the delayed and animation-driven ones, goes through here and
        // clears the shown flag for the room.
        shown = false;

    }

    @Override
    public void onClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == rushImage) {
            // The dialog is dismissed at once after the request is sent; the server result reaches
            // the room only through callback, in grabRedPacket.
            if(ensureLoggedIn()){
                grabRedPacket();
                dismiss();
            }
        } else if (v == checkLuckText) {
            // Guards against a double tap opening two luck dialogs or two app launches.
            if(ClickUtil.isRepeatClick()){
                return;
            }
            // These three SDK channels cannot show the luck list, so the link opens the room in
            // the installed app by deep link, or else a browser chooser for the download page.
            if(MintConfig.getChannelType()==ChannelType.MINT_NEWS_SDK||MintConfig.getChannelType()==ChannelType.MINT_VOPEN_SDK||MintConfig.getChannelType()==ChannelType.MINT_BOLO_SDK){
                if(ShareHelper.isAppInstalled(getActivity(), "com.netease.mint")){
                    dismiss();
                    Uri uri = Uri.parse("mint:///room?id="+roomId);
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    try{
                        getActivity().startActivity(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri content_url = Uri.parse("http://app-download.example/android");
                    intent.setData(content_url);
                    // The dismiss is delayed 500ms so the chooser starts from a live activity; it
                    // goes through handler, so release() cancels it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                                return;
                            }
                            dismiss();
                        }
                    }, 500);
                    try{
                        getActivity().startActivity(Intent.createChooser(intent, "请选择浏览器"));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                return;
            }
            if (!ensureLoggedIn()) {
                return;
            }
            // The new luck dialog forwards its own results to this dialog's callback, which is
            // read when they arrive, after this dialog has dismissed.
            checkLuckDialog = new CheckLuckDialog(getActivity(), compact, new Callback2() {
                @Override
                public void callBack(Object obj) {
                    if(callback!=null){
                        callback.callBack(obj);
                    }
                }
            });
            dismiss();
            // The result packet's id takes priority over the send packet's. With neither, the luck
            // dialog is created but never shown or handed to the room.
            String orderId = null;
            if (resultData != null && resultData.getPacket() != null) {
                orderId = resultData.getPacket().getPacketId();
            } else if (sendData != null && sendData.getPacket() != null) {
                orderId = sendData.getPacket().getPacketId();
            }
            if (orderId != null) {
                checkLuckDialog.loadData("" + orderId);
                checkLuckDialog.show(getFragmentManager(), "CheckLuckPopupWindow");
                if (callback != null) {
                    // The room is given the luck dialog itself, so it can track or close it.
                    callback.callBack(checkLuckDialog);
                }
            }
        } else if (v == weiboShareIcon) {
            // Share types: 4 is Weibo, 1 WeChat, 3 QQ, 2 friend circle and 5 QQ zone; the share
            // prompt text uses 3, the same as QQ.
            shareToPlatform(4);
        } else if (v == wechatShareIcon) {
            shareToPlatform(1);
        } else if (v == qqShareIcon) {
            shareToPlatform(3);
        } else if (v == friendCircleShareIcon) {
            shareToPlatform(2);
        } else if (v == qqZoneShareIcon) {
            shareToPlatform(5);
        } else if (v == getShareText) {
            shareToPlatform(3);
        }
    }

    /**
     * Returns the login state at the time of the tap. When not logged in it starts the login flow
     * with no callback, so the user must tap again after login.
     */
    protected boolean ensureLoggedIn() {
        boolean isLoggedIn = MintSDKLoginHelper.isLoggedIn();
        if (!isLoggedIn) {
            ToastUtils.showAppToast(getString(R.string.mint_need_login_tips));
            MintSDKLoginHelper.login(getActivity(), null);
        }
        return isLoggedIn;
    }

    private void shareToPlatform(int shareType) {
        if(!ensureLoggedIn()){
            return;
        }
        if(sendData==null||sendData.getPacket()==null){
            return;
        }
        // sharing is set before shareInfo is checked, so a packet without share info still reports
        // a share request.
        sharing = true;
        shareInfo = sendData.getPacket().getShareInfo();
        if(shareInfo==null){
            return;
        }
        shareInfo.setType(shareType);
        if (!shareBaseSaved) {
            shareBaseTitle = shareInfo.getTitle();
            shareBaseDescription = shareInfo.getDescription();
            shareBaseSaved = true;
        }
        // The share object is changed in place, starting each time from the title and description
        // saved on the first tap. Content takes the image address, the description
        // gets "&shareId=" plus the user id appended, and the title is rebuilt around that new
        // description. subtitle is read before the title is rewritten, so the panel path gets the
        // original title.
        shareInfo.setContent(shareInfo.getImageUrl());
        String subtitle = shareBaseTitle;
        String description = shareBaseDescription+"&shareId="+LoginManager.getInstance().getUserId2();
        shareInfo.setDescription(description);
        shareInfo.setTitle("#薄荷直播#"+shareBaseTitle+description+" @示例直播官方");
        // The MINT_APP channel opens the app's share sheet and toasts any message it returns.
        // Other channels build a ShareInfo for the host's share panel.
        if(MintConfig.getChannelType() == ChannelType.MINT_APP){
            ControllerProxy.showShare(getActivity(),shareInfo,new Callback2() {
                @Override
                public void callBack(Object obj) {
                    if(obj!=null){
                        ToastUtils.showAppToast(obj.toString());
                    }
                }
            });
        }else {
            ShareInfo shareInfo1 = new ShareInfo();
            shareInfo1.setName(description);
            // The panel fields take the values as shown: link from the image address, image from
            // the share URL, name from the suffixed description, subtitle from the saved title.
            shareInfo1.setLink(shareInfo.getImageUrl());
            shareInfo1.setSubtitle(subtitle);
            shareInfo1.setImageUrl(shareInfo.getUrl());
            int room = 0;
            try{
                // Integer.valueOf also throws NumberFormatException for a null roomId, so an unset
                // or non-numeric room leaves room at 0 and no panel opens.
                room = Integer.valueOf(roomId);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            if (room == 0) {
                return;
            }
            shareInfo1.setIndex(room);
            ControllerProxy.showPanel(getActivity(), shareInfo1);
        }
    }



    public void grabRedPacket() {
        // Uses roomId and packetId from bindSenderInfo or setRoomId; the result arrives
        // asynchronously, after the dialog has usually been dismissed.
        NetworkApi.rushRedPacket(roomId, packetId, new ResultCallback2<RushRedPacketResultBean>() {
            @Override
            public void onSuccess(RushRedPacketResultBean rushRedPacketResultBean) {
                com.orhanobut.logger.Logger.e("parseObject() called with: rushRedPacketResultBean = [" + rushRedPacketResultBean + "]");
                if (rushRedPacketResultBean != null) {
                    // Code 1062 only shows the server message and does not reach the callback. Any
                    // other code stores the result flag and passes the whole bean to the room.
                    if (rushRedPacketResultBean.getCode() == 1062) {
                        ToastUtils.showAppToast(rushRedPacketResultBean.getMsg());
                    } else {
                        rushResult = rushRedPacketResultBean.isResult();
                        String msg = rushRedPacketResultBean.data_bean_msg;
                        if (callback != null) {
                            callback.callBack(rushRedPacketResultBean);
                        }
                    }
                }
            }

            @Override
            public void onError(String s, int code) {
                // Any error code other than 200 shows a generic retry toast; an error reported
                // with code 200 shows nothing.
                if (code != 200) {
                    ToastUtils.showAppToast("请求失败，请稍后重试");
                }
            }
        });
    }

}

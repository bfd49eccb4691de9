/*
 * Plays one live room's stream for an audience member, or shows an anchor's room code, and hosts a
 * child chat fragment on top of the player. The page becomes active through onCreateView or
 * setUserVisibleHint. Both create the MintVideoView and the child fragment, then call
 * audienceEnterLiveRoom, which validates the room, starts pulling the stream (after a mobile-data
 * prompt when needed), joins the IM chat room and arms the login-popup timer. Player callbacks
 * become messages 0 to 3 on the handler, which toggle the cover and waiting text or restart the
 * stream. Receivers for connectivity, calls, screen lock and the home key, plus EventBus events,
 * pause, resume or reconnect the shared videoView, which is null while the page is hidden;
 * onDestroyView releases everything registered earlier.
 */
package com.netease.mint.platform.mvp.audience;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.FunctionListBean;
import com.netease.mint.platform.data.bean.liveroombean.RewardPackageDataBean;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.baselivefragment.BaseLiveChatFragment;
import com.netease.mint.platform.network.EnvironmentType;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.ClickFilterUtil;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DeviceUtils;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.KeyboardUtil;
import com.netease.mint.platform.utils.LoginDownloadPopup;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.utils.UiUtils;
import com.netease.mint.platform.view.BlessingComingDialog;
import com.netease.mint.platform.view.clearscreen.ClearScreenHelper;
import com.netease.mint.platform.view.clearscreen.ClearScreenListener;
import com.netease.mint.platform.view.clearscreen.View.RelativeRootView;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import retrofit2.Call;

/**
 * 房间主体页面(也是视频页面)
 */
public class LiveRoomFragment extends BaseFragment implements NELivePlayer.OnCompletionListener, NELivePlayer.OnErrorListener, NELivePlayer.OnInfoListener, NELivePlayer.OnVideoParseErrorListener, Serializable {

    private static final String TAG = "LiveRoomFragment";
    public static final int FIVE_IIP = 0X01;//每5s提示一次
    public static final int THIRTY_TIP = 0X02;//每30s提示一次
    /**
     * Same value as the literal 3 that handleInfo and the handler use for the delayed
     * stream-restart message.
     */
    public static final int ChangeStream = 0x03;//切换视频源
    /**
     * Static and mutable, so the limit is shared by every instance; the handler restarts the
     * stream up to this many times, then resets reconnectNum to 0 on the next attempt instead of
     * restarting.
     */
    public static int MAX_RECONNECT_NUM = 30;
    public static final int GONE = 0;
    /**
     * Delay before the home-key runnable posts LIVE_HOME; sendMessageDelayed takes its own
     * parameter of the same name, which hides this field there.
     */
    public static final long delayMillis = 1000L;
    public TextView tvRoomId;
    /**
     * Ten-second timer started after the first rendered frame, only while the "showMintWindow"
     * preference is still false.
     */
    private CountDownTimer mintWindowShowTimer;
    /**
     * Counts down to the login/download popup; created in audienceEnterLiveRoom only when the user
     * is not logged in, and cancelled when the page is hidden or destroyed.
     */
    private CountDownTimer loginAndDownLoadWindowShowTimer;
    /**
     * 频道里面的礼物优化组件
     */
    private GiftAdvanceComponent advance_gift_view;
    /**
     * 主播信息
     */
    public LiveRoomInfo liveRoomInfo;
    /**
     * 直播间fragment
     */
    public BaseLiveChatFragment mLiveChatRoomFragment;
    /**
     * 关闭直播间
     */
    public ImageView ivLeaveRoom;
    /**
     * sdk切换直播间
     */
    private ImageView ivChangeLiveRoom;
    /**
     * 房间号
     */
    private int roomId = -1;
    /**
     * 是否是主播
     */
    public boolean isAnchor;
    /**
     * 直播封面
     */
    private String mCoverUrl;
    /**
     * 直播开始之前显示的图片
     */
    private CustomDraweeView mbgImageView;
    /**
     * 等待提示
     */
    private TextView mWaitTextView;
    /**
     * Created by addVideoView and released and set to null by removeVideoView, so it is null while
     * the page is hidden; most callers check it for null first.
     */
    public MintVideoView videoView;
    /**
     * 网络状态
     */
    protected NetworkStateReceiver mNetworkStateChangeReceiver;
    /**
     * Pull URL taken from the room-info response and handed to the player in startPullStream.
     */
    private String mBaseUrl;
    /**
     * 开播之前显示的另一个背景图片
     */
    private CustomDraweeView mbgImageView0;
    /**
     * Set true when a share event with platform 1 pauses the player and false when the weibo-share
     * event resumes it.
     */
    private boolean isVideoPause;
    /**
     * True between onPause and onResume; screenReceiver reads it so unlocking the screen does not
     * restart playback while the fragment is paused.
     */
    private boolean mIsPause;
    /**
     * Set when error -10000 arrives while there is no network; NetworkStateReceiver reads it and
     * restarts the stream once a non-mobile connection returns.
     */
    private boolean mIsReConnect;
    /**
     * Starts false and is set true only by MOBILE_NET_START_PULL_LIVE_STREAM; while false,
     * handleReconnect pauses the player right after restarting it.
     */
    private boolean mIsPlay;
    //标记系统到启动过程中第一次渲染首帧
    private boolean isFirstVideoRendered = true;

    /**
     * Root view returned by onCreateView; the player is only attached when this is a FrameLayout,
     * and a null value makes setUserVisibleHint skip its visible branch.
     */
    private View mView;
    private RelativeRootView mRelativeRootView;
    /**
     * Replaced with a new helper on every bindClearScreen and unbindClearScreen call.
     */
    private ClearScreenHelper clearScreenHelper;
    private FrameLayout liveChatRoomFragmlayout;
    /**
     * Last visibility value passed to setUserVisibleHint.
     */
    private boolean mIsShow;
    private View mExitLayout;
    /**
     * Popup made by LoginDownloadPopup; onResume can show it again, and onDestroyView dismisses it
     * and clears the field.
     */
    private PopupWindow mLoginAndDownloadPopupWindow;
    /**
     * From the "isChangeRoom" argument; when true, checkIsWifi never shows the mobile-data dialog.
     */
    private boolean isChangeRoom;
    public ImageView mSDKBack0ImageView;
    /**
     * Set true in onAttach and false when the home key is detected.
     */
    private boolean isActive;
    /**
     * In-flight room-info request; cleared after a successful entry and in onDestroyView.
     */
    private Call<CommonBean> requestCall;
    /**
     * Platform code from APP_INVOKER_SHARE_BEGIN_NOTIFY; only the value 1 pauses the player.
     */
    private int sharePlatform;
    /**
     * Runs the delayed home-key event and the delayed popup re-show from onResume.
     */
    private Handler mHandler = new Handler();
    /**
     * Holds only the pending blessing-dialog runnable; it is cleared before each reschedule and in
     * onDestroyView.
     */
    private Handler mBlessingHandler = new Handler();

    /**
     * Stores the bundle as the fragment's arguments and also copies it into fields at once, so
     * roomId, isAnchor, liveRoomInfo and isChangeRoom are set before any lifecycle callback runs.
     */
    public static LiveRoomFragment newInstance(final Bundle arguments) {
        LiveRoomFragment fragment = new LiveRoomFragment();
        fragment.setArguments(arguments);
        fragment.setParamsArguments(arguments);
        return fragment;
    }

    /**
     * A missing key gives the Bundle default: a bundle without "roomId" sets roomId to 0,
     * replacing the -1 default, and audienceEnterLiveRoom then shows the room-info error toast
     * instead of making a request. A null bundle leaves every field unchanged.
     */
    private void setParamsArguments(Bundle arguments) {
        if (arguments != null) {
            roomId = arguments.getInt("roomId");
            isAnchor = arguments.getBoolean("isAnchor");
            liveRoomInfo = (LiveRoomInfo) arguments.getSerializable("liveRoomInfo");
            isChangeRoom = arguments.getBoolean("isChangeRoom", false);
        }
    }

    /**
     * Registers the home-key and screen receivers on the host activity; onDestroyView unregisters
     * both, so the two calls must stay paired.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        registerHomeReceiver();
        registerScreenReceiver();
        isActive = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_liveroom_fragment_layout;
    }

    /**
     * Finds and wires the fixed views. Both back buttons and the exit button finish the activity,
     * the four SDK channels get the SDK back button instead of the regular one, and an anchor gets
     * its room code with every audience waiting overlay hidden.
     */
    @Override
    protected void initWindow(View view) {
        super.initWindow(view);
        //注册EventBus
        EventBus.getDefault().register(this);
        mView = view;
        mRelativeRootView = (RelativeRootView) view.findViewById(R.id.relativeRootView);
        mbgImageView = (CustomDraweeView) view.findViewById(R.id.iv_bg_liveroom_fragment);
        mWaitTextView = (TextView) view.findViewById(R.id.mint_tv_reminder_liveroom_fragment);
        tvRoomId = (TextView) view.findViewById(R.id.mint_live_room_roomId);
        ivLeaveRoom = (ImageView) view.findViewById(R.id.leave_liveroom);
        mSDKBack0ImageView = (ImageView) view.findViewById(R.id.mint_live_room_sdk_back0_liveroomactivity);
        mBack0ImageView = (ImageView) view.findViewById(R.id.leave0_liveroom_liveroomactivity);
        mBack0ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mSDKBack0ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        // These four channel types are handled as embedded SDK hosts throughout the class; every
        // other type, including MINT_APP, takes the else branch.
        if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
            //处理切渠道
            mSDKBack0ImageView.setVisibility(View.VISIBLE);
            mBack0ImageView.setVisibility(View.GONE);
        } else {
            mSDKBack0ImageView.setVisibility(View.GONE);
            mBack0ImageView.setVisibility(View.VISIBLE);
        }
        mbgImageView0 = (CustomDraweeView) view.findViewById(R.id.iv0_bg_liveroom_fragment);
        mExitLayout = view.findViewById(R.id.mint_rl_exit_tip);
        mExitLayout.findViewById(R.id.tv_exit)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
        // An anchor needs liveRoomInfo with a room, because the room code is read from it
        // directly.
        if (isAnchor) {
            tvRoomId.setText(getString(R.string.mint_live_room_code) + " " + liveRoomInfo.getRoom().getRoomId());
            tvRoomId.setVisibility(View.VISIBLE);
            ivLeaveRoom.setVisibility(View.VISIBLE);
            mbgImageView.setVisibility(View.GONE);
            mWaitTextView.setVisibility(View.GONE);
            mbgImageView0.setVisibility(View.GONE);
            mExitLayout.setVisibility(View.GONE);
            mBack0ImageView.setVisibility(View.GONE);
            mSDKBack0ImageView.setVisibility(View.GONE);
        }
        // Routes these clicks to this fragment's onClick.
        ivLeaveRoom.setOnClickListener(this);
        tvRoomId.setOnClickListener(this);
        advance_gift_view = (GiftAdvanceComponent) view.findViewById(R.id.advance_gift_view);
        // The gift component is told the current configuration at once and again whenever a new
        // child chat fragment is attached.
        advance_gift_view.onOrientationChanged(getResources().getConfiguration());

        ivChangeLiveRoom = (ImageView) view.findViewById(R.id.iv_change_liveroom);
        ivChangeLiveRoom.setOnClickListener(this);

        // 10000 ms total with 1000 ms ticks and nothing done per tick; onFinish stores
        // "showMintWindow" as true, so later first frames in any instance no longer start it, and
        // turns on MintConfig.debugMode.
        mintWindowShowTimer = new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                CommonPrefs.getInstance().putBoolean("showMintWindow", true);
                MintConfig.debugMode = true;
            }
        };
    }

    /**
     * Builds the child fragment and the player only when the page is already visible and has no
     * player yet; for SDK channels it also enters the room and loads the function list here, while
     * other channels enter through setUserVisibleHint or initVideoView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = super.onCreateView(inflater, container, savedInstanceState);
        if (getActivity() != null && !getActivity().isFinishing()) {
            // The cover URL can be set before the view exists, so it is loaded here as well as in
            // setCoverUrl.
            if (mCoverUrl != null) {
                mbgImageView.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
                mbgImageView0.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
            }
            if (getUserVisibleHint() && null == videoView) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    liveChatRoomFragmlayout = (FrameLayout) mView.findViewById(R.id.livechatroom_fragmlayout);
                    mLiveChatRoomFragment = new AudienceLiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAnchor", isAnchor);
                    bundle.putInt("roomId", roomId);
                    bundle.putSerializable("liveRoomInfo", liveRoomInfo);
                    mLiveChatRoomFragment.setArguments(bundle);
                    mLiveChatRoomFragment.setGiftAdvanceComponent(advance_gift_view);
                    advance_gift_view.onOrientationChanged(getResources().getConfiguration());
                    mLiveChatRoomFragment.setVisibleToUser(getUserVisibleHint());
                    // commitAllowingStateLoss lets the add go through even after state was saved;
                    // the visible branch of setUserVisibleHint uses a plain commit.
                    getChildFragmentManager().beginTransaction().add(R.id.livechatroom_fragmlayout, mLiveChatRoomFragment).commitAllowingStateLoss();
                    bindClearScreen();
                }
                // Added at index 0, so the video sits below the chat overlay and the other child
                // views.
                addVideoView();
                if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                        || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                        || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                    if (null != videoView) {
                        // Only the SDK channels ask the player to pause in the background.
                        videoView.setPauseInBackground(true);
                    }

                    audienceEnterLiveRoom(roomId);

                    loadFunction(roomId);
                }
            }
        }
        return mView;
    }

    /**
     * Fetches the room's function list; when it carries reward package data and the package
     * checked below is not installed, a blessing dialog is shown 10 seconds later. Errors are
     * ignored.
     */
    private void loadFunction(final int roomId) {
        //请求模块接口
        NetworkApi.fetchFunctionList(roomId, new ResultCallback2<FunctionListBean>() {
            @Override
            public void onSuccess(final FunctionListBean result) {
                // The response can arrive after the activity has started finishing, so nothing is
                // shown then.
                if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    return;
                }

                RewardPackageDataBean rewardPackageData = result.getRewardPackageData();
                com.orhanobut.logger.Logger.t(TAG).d("parseObject: rewardPackageData=" + rewardPackageData);
                if (rewardPackageData != null) {
                    //判断是否展示弹窗
                    mBlessingHandler.removeCallbacksAndMessages(null);
                    //如果本地手机上已经安装薄荷客户端，就不再请求弹窗
                    if (ShareHelper.isAppInstalled((Context) getActivity(), "com.netease.mint")) {
                        return;
                    }
                    mBlessingHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                                return;
                            }
                            KeyboardUtil.hideKeyboard(getContentView());
                            // A timestamp in the tag gives every shown dialog a distinct fragment
                            // tag.
                            BlessingComingDialog.newInstance(roomId, rewardPackageData).show(getFragmentManager(), "BlessingComingDialog" + System.currentTimeMillis());
                        }
                    }, 10000);
                }

            }

            @Override
            public void onError(String error, int code) {

            }
        });
    }


    /**
     * Registers the connectivity receiver, created once and reused, and the phone-state receiver
     * at the highest priority; onDestroyView unregisters both.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (mNetworkStateChangeReceiver == null) {
            mNetworkStateChangeReceiver = new NetworkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetworkStateChangeReceiver, intentFilter);
        //判断拨打 接听电话的状态
        IntentFilter filter = new IntentFilter();
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.setPriority(Integer.MAX_VALUE);
        getActivity().registerReceiver(mPhoneBroadcastReceiver, filter);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 拨打电话的时候暂停播放，电话挂断后继续播放
     */
    private BroadcastReceiver mPhoneBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the current call state from TelephonyManager instead of the intent extras.
            // Idle restarts the player, ringing pauses it, and an answered call changes nothing,
            // so playback stays paused from ringing until idle.
            if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                int callState = telManager.getCallState();
                switch (callState) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        com.orhanobut.logger.Logger.t("yd").i("[Broadcast]电话挂断");
                        if (null != videoView) {
                            videoView.start();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        com.orhanobut.logger.Logger.t("yd").i("[Broadcast]电话挂断");
                        if (null != videoView) {
                            videoView.pause();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        com.orhanobut.logger.Logger.t("yd").i("[Broadcast]通话中");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * A visible page with a view loads the cover, creates a player and a new child chat fragment,
     * and enters the room. A hidden page releases the player, cancels the login timer, exits the
     * chat room, removes the child fragment and shows the background again.
     */
    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        mIsShow = visible;
        if (null != getActivity() && !getActivity().isFinishing()) {
            // mView is null when this runs before onCreateView; in that case onCreateView builds
            // the page itself once it sees the visible hint.
            if (visible && mView != null) {
                if (mCoverUrl != null) {
                    mbgImageView.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
                    mbgImageView0.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
                }
                addVideoView();
                Log.i("zx", "true");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    liveChatRoomFragmlayout = (FrameLayout) mView.findViewById(R.id.livechatroom_fragmlayout);
                    mLiveChatRoomFragment = new AudienceLiveFragment();
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isAnchor", isAnchor);
                    bundle.putInt("roomId", roomId);
                    bundle.putSerializable("liveRoomInfo", liveRoomInfo);
                    mLiveChatRoomFragment.setArguments(bundle);
                    mLiveChatRoomFragment.setVisibleToUser(getUserVisibleHint());
                    mLiveChatRoomFragment.setGiftAdvanceComponent(advance_gift_view);
                    advance_gift_view.onOrientationChanged(getResources().getConfiguration());
                    getChildFragmentManager().beginTransaction().add(R.id.livechatroom_fragmlayout, mLiveChatRoomFragment).commit();
                    bindClearScreen();
                }
                audienceEnterLiveRoom(roomId);
            } else {
                removeVideoView();
                // Cancelled so the login popup cannot appear over a page that is no longer
                // showing.
                if (null != loginAndDownLoadWindowShowTimer) {
                    loginAndDownLoadWindowShowTimer.cancel();
                    loginAndDownLoadWindowShowTimer = null;
                }
                if (null != mLiveChatRoomFragment) {
                    mLiveChatRoomFragment.onInvisible();
                }
                // Uses the last successful room-info response; unlike onDestroyView, this does not
                // check getRoom for null.
                if (mAudienceLiveRoomInfo != null) {
                    Log.i("zx", "isVisibleToUser: false 云信退出直播间");
                    NIMClient.getService(ChatRoomService.class).exitChatRoom(mAudienceLiveRoomInfo.getRoom().getYxRoomId()
                            + "");
                }
                Log.i("zx", "false");
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getChildFragmentManager() != null && getChildFragmentManager().beginTransaction() != null) {
                        if (null != mLiveChatRoomFragment) {
                            getChildFragmentManager().beginTransaction().remove(mLiveChatRoomFragment).commit();
                            mLiveChatRoomFragment = null;
                        }
                    }
                }
                unbindClearScreen();
                // Restores the cover and waiting text, so the page shows them rather than a blank
                // frame when it becomes visible again.
                showBackground();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by screenReceiver so unlocking does not restart the player while the fragment is
        // paused.
        mIsPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        // Coming back to the foreground re-allows the popup after a GOTOLOGIN event disabled it.
        isShowLoginAndDownloadPopupWindow = true;
        // Popup already made and still not logged in: it is shown again after 300 ms at the bottom
        // of the content view, offset by the navigation-bar height, and LOGINPOPUPWINDOWDSHOW is
        // posted first.
        if (null != mLoginAndDownloadPopupWindow && !MintSDKLoginHelper.isLoggedIn()) { //已展示了PopupWindow，但是回到前台之后要重新显示，且未登录的情况下
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        EventBus.getDefault().post(new MessageEvent<>("", MsgEventType.LOGINPOPUPWINDOWDSHOW));
                        mLoginAndDownloadPopupWindow.showAtLocation(getContentView(),
                                Gravity.BOTTOM,
                                0,
                                UIUtil.getNavBarHeight(getActivity()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 300);

        } else if (mLoginAndDownloadPopupWindow == null && isLoginTimeerFinished && !MintSDKLoginHelper.isLoggedIn()) { //PopupWindow未展示，但定时器已完成，并且未登录的情况下进入
            try {
                EventBus.getDefault().post(new MessageEvent<>("", MsgEventType.LOGINPOPUPWINDOWDSHOW));
                mLoginAndDownloadPopupWindow = LoginDownloadPopup.showLoginDownloadPopup(getActivity(), getContentView(), "mint:///room?id=" + roomId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Undoes the setup in reverse: receivers, the activity's fragment count, the player, the child
     * fragment, the chat room, timers, the popup, the blessing runnable and the EventBus
     * registration, with super called last.
     */
    @Override
    public void onDestroyView() {
        MintConfig.networkCheckEnabled = true;
        getActivity().unregisterReceiver(mNetworkStateChangeReceiver);
        getActivity().unregisterReceiver(mPhoneBroadcastReceiver);
        // Decrements the counter that LiveRoomActivity keeps for its live-room fragments.
        LiveRoomActivity.fragmentCount--;
        this.requestCall = null;
        removeVideoView();
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getChildFragmentManager() != null && getChildFragmentManager().beginTransaction() != null) {
                if (null != mLiveChatRoomFragment) {
                    getChildFragmentManager().beginTransaction().remove(mLiveChatRoomFragment).commitAllowingStateLoss();
                    mLiveChatRoomFragment = null;
                }
            }
        }

        if (isAnchor) {
            isAnchor = false;
        }
        if (liveRoomInfo != null) {
            liveRoomInfo = null;
        }
        // Leaves the IM chat room joined through processEnterLiveRoomInfo, using the room's yx id
        // as a string.
        if (mAudienceLiveRoomInfo != null && mAudienceLiveRoomInfo.getRoom() != null) {
            NIMClient.getService(ChatRoomService.class).exitChatRoom(mAudienceLiveRoomInfo.getRoom().getYxRoomId() + "");
            Log.i("zx", "onDestroy: 云信退出直播间");
        }
        unregisterHomeReceiver();
        unregisterScreenReceiver();

        if (null != mintWindowShowTimer) {
            mintWindowShowTimer.cancel();
            mintWindowShowTimer = null;
        }
        if (null != loginAndDownLoadWindowShowTimer) {
            loginAndDownLoadWindowShowTimer.cancel();
            loginAndDownLoadWindowShowTimer = null;
        }
        if (null != mLoginAndDownloadPopupWindow) {
            mLoginAndDownloadPopupWindow.dismiss();
            mLoginAndDownloadPopupWindow = null;
        }
        // Drops a pending blessing dialog so it cannot be shown after the view is gone.
        mBlessingHandler.removeCallbacksAndMessages(null);

        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Leave button: the child prepares to leave, then the anchor or audience leave path runs. Room
     * code: copied. Change button: a CHANGE_LIVE_ROOM event is posted for other subscribers.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.leave_liveroom) {
            if (mLiveChatRoomFragment != null) {//防空判断
                mLiveChatRoomFragment.prepareLeave();
                if (isAnchor) {
                    mLiveChatRoomFragment.anchorLeave();
                } else {
                    mLiveChatRoomFragment.audienceLeave();
                }
            }
        } else if (view.getId() == R.id.mint_live_room_roomId) {
            processCopyRoomIdLogic(tvRoomId);
        } else if (view.getId() == R.id.iv_change_liveroom) {
            EventBus.getDefault().post(new MessageEvent<>("CHAGE_LIVE_ROOM", MsgEventType.CHANGE_LIVE_ROOM));
        }
    }

    /**
     * Makes a new helper each call. SDK channels are unbound so the screen cannot be swiped clear;
     * other channels bind the chat layout with a listener whose callbacks do nothing.
     */
    private void bindClearScreen() {
        if (mRelativeRootView != null) {
            clearScreenHelper = new ClearScreenHelper(MintConfig.getAppContext(), mRelativeRootView);
            //SDK模式下 不要滑动屏幕；
            if (MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK
                    || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                    || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                    || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            } else {
                clearScreenHelper.bind(liveChatRoomFragmlayout);
                //设置监听器
                clearScreenHelper.setClearScreenListener(new ClearScreenListener() {
                    @Override
                    public void onCleared() {
                    }

                    @Override
                    public void onRestored() {
                    }
                });
            }
        }
    }

    /**
     * Both branches unbind the chat layout, using a newly created helper rather than the one made
     * in bindClearScreen.
     */
    private void unbindClearScreen() {
        if (mRelativeRootView != null) {
            clearScreenHelper = new ClearScreenHelper(MintConfig.getAppContext(), mRelativeRootView);
            //SDK模式下 不要滑动屏幕；
            if (MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK
                    || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                    || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                    || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);
            } else {
                clearScreenHelper.unbind(liveChatRoomFragmlayout);

            }
        }
    }

    /**
     * Creates a new player each call and inserts it at index 0, under every overlay; if mView is
     * not a FrameLayout, videoView is left as it was.
     */
    public void addVideoView() {
        if (mView instanceof FrameLayout) {
            videoView = new MintVideoView(getActivity());
            ((FrameLayout) mView).addView(videoView, 0);
        }
    }

    /**
     * Releases the player's resources before detaching it, then sets the field to null so later
     * null checks skip it.
     */
    public void removeVideoView() {
        if (mView instanceof FrameLayout) {
            if (videoView != null) {
                videoView.release_resource();
                ((FrameLayout) mView).removeView(videoView);
                videoView = null;
            }
        }
    }

    /**
     * A roomId of -1 is ignored entirely; otherwise the id and cover are stored, and the room is
     * entered only when a player exists and the page is visible.
     */
    public void initVideoView(int roomId, String coverUrl) {
        if (roomId != -1) {
            this.roomId = roomId;
            mCoverUrl = coverUrl;
            if (null != videoView && getUserVisibleHint()) {
                audienceEnterLiveRoom(roomId);
            }
        }
    }

    /**
     * Sets the gift view's height to the screen height minus the status bar. For a 1920 px screen
     * and a 72 px status bar the height is 1848; without the status-bar resource the subtraction
     * uses -1, giving 1921.
     */
    private void setGiftViewHeight(GiftAdvanceComponent gift) {
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen", "android");
        int statusBarHeight = -1;
        if (resourceId > 0) {
            statusBarHeight = getResources()
                    .getDimensionPixelSize(resourceId);
        }
        if (gift != null) {
            int height = UIUtil.getScreenHeight(getContext()) - statusBarHeight;
            ViewGroup.LayoutParams params = gift.getLayoutParams();
            params.height = height;
        }
    }


    /**
     * Shows the cover and waiting text and hides the room code; it does nothing until initWindow
     * has found both views.
     */
    public void showBackground() {
        if (mbgImageView != null && mWaitTextView != null) {
            mbgImageView.setVisibility(View.VISIBLE);
            mWaitTextView.setVisibility(View.VISIBLE);
            tvRoomId.setVisibility(View.GONE);
        }
    }


    /**
     * Only stores the id; no request is made until audienceEnterLiveRoom or initVideoView runs.
     */
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * Loads the cover at once when the image views already exist; otherwise onCreateView or
     * setUserVisibleHint loads it later.
     */
    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
        if (mCoverUrl != null && mbgImageView0 != null && mbgImageView != null) {
            mbgImageView.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
            mbgImageView0.loadCropped(mCoverUrl, R.drawable.mint_bg_liveroom);
        }
    }


    /**
     * Last non-null room-info response, kept even for a hidden page so the chat room can still be
     * exited by its yx id.
     */
    private AudienceLiveRoomInfo mAudienceLiveRoomInfo;
    /**
     * Detects the home key by the "homekey" reason on ACTION_CLOSE_SYSTEM_DIALOGS; marks the page
     * inactive and, for SDK channels only, posts LIVE_HOME after delayMillis.
     */
    private BroadcastReceiver homePressReceiver = new BroadcastReceiver() {// 广播接收者，接收系统广播
        final String reasonKey = "reason";
        final String homeKeyValue = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(reasonKey);// 系统关闭原因的一个键值对
                if (reason != null) {
                    if (reason.equals(homeKeyValue)) { // 点击的是 Home 键
                        isActive = false;
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() ||
                                        ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() ||
                                        ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType() ||
                                        ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                                    EventBus.getDefault().post(new MessageEvent<>("Home_pressed", MsgEventType.LIVE_HOME));
                                }
                            }
                        }, delayMillis);
                    }
                }
            }
        }
    };

    /**
     * Requests room info and, if the page is still visible, checks it. Codes 200, 1011 and 1007
     * enter the room; an ended live opens the end page; any other code shows the exit layout with
     * the server message. A network error other than -1 shows a toast and finishes the activity.
     */
    public void audienceEnterLiveRoom(final int roomId) {
        if (!getUserVisibleHint()) {
            return;
        }
        // Zero means no valid id was supplied, for example a bundle without "roomId".
        if (roomId == 0) {
            ToastUtils.showToastRes(R.string.mint_live_room_info_error_tips);
            return;
        }
        String roomIdDemo = "" + roomId;
        this.requestCall =
                NetworkApi.fetchAudienceLiveRoomInfo(roomIdDemo, new ResultCallback2<AudienceLiveRoomInfo>() {
                    @Override
                    public void onSuccess(final AudienceLiveRoomInfo result) {
                        if (result == null) {
                            return;
                        }
                        // Stored before the visibility check so a page hidden meanwhile can still
                        // exit the chat room.
                        mAudienceLiveRoomInfo = result;
                        if (!getUserVisibleHint()) {
                            return;
                        }
                        // A response without an anchor user id or a nonzero room id closes the
                        // activity.
                        if (!validLiveRoomInfo(result)) {
                            if (getActivity() != null)
                                getActivity().finish();
                            return;
                        }

                        LiveRoomActivity liveRoomActivity = null;
                        if (getActivity() instanceof LiveRoomActivity) {
                            liveRoomActivity = (LiveRoomActivity) getActivity();
                        }
                        // If the host is not a LiveRoomActivity, nothing beyond storing the info
                        // happens.
                        if (null != liveRoomActivity) {
                            if (result.getCode() == 200
                                    || result.getCode() == 1011
                                    || result.getCode() == 1007) {
                                com.orhanobut.logger.Logger.d("LiveRoomFragment" + "===" + "enterLiveRoom：success");

                                // An audience member entering a room that is not live is sent to
                                // the end page with the anchor, and the live room is closed.
                                if (!result.getRoom().isLiving()
                                        && !isAnchor) {
                                    RoomNavigator.openAudienceEndLiveWithAnchor(getActivity(), result.getRoom().getRoomId(), result.getAnchor());
                                    //主播关闭后调用
                                    if (null != liveRoomActivity) {
                                        liveRoomActivity.closeLiveRoom(false);
                                    } else {
                                        getActivity().finish();
                                    }
                                } else {
                                    if (!getUserVisibleHint()) {
                                        return;
                                    }
                                    if (NIMUtil.isNIMClientLogin()) {
                                    }
                                    mbgImageView0.setVisibility(View.GONE);
                                    mExitLayout.setVisibility(View.GONE);
                                    mBack0ImageView.setVisibility(View.GONE);
                                    mSDKBack0ImageView.setVisibility(View.GONE);
                                    mBaseUrl = result.getPullUrl();
                                    if (getUserVisibleHint()) {
                                        // When checkIsWifi returns false, the mobile-data dialog's
                                        // callback starts the stream instead.
                                        if (checkIsWifi()) {
                                            startPullStream();
                                        }
                                        processEnterLiveRoomInfo(result);
                                        // Assumes the child chat fragment already exists;
                                        // onCreateView or the visible branch of setUserVisibleHint
                                        // creates it before the room is entered.
                                        mLiveChatRoomFragment.setAudienceLiveRoomInfo(result);
                                        mLiveChatRoomFragment.refreshRoomInfo();
                                        tvRoomId.setText(getString(R.string.mint_live_room_code) + " " + result.getRoom().getRoomId());
                                        tvRoomId.setVisibility(View.VISIBLE);
                                        processSDKInfo();
                                        // Seconds before the login popup: the server value online,
                                        // 5 in any other environment, so a 5 gives a 5000 ms
                                        // countdown and a server value of 15 gives 15000 ms.
                                        int loginNoticeTime = 0;
                                        //仅仅是用来调试时做的测试用例，验正进入直播间后某个时间点是否显示登录引导下载弹窗
                                        if (MintConfig.environment.equals(EnvironmentType.online)) {
                                            loginNoticeTime = result.getLoginNoticeTime();
                                        } else {
                                            loginNoticeTime = 5;
                                        }
                                        // Any earlier timer is cancelled first so only one
                                        // countdown runs.
                                        if (!MintSDKLoginHelper.isLoggedIn()) {
                                            if (null != loginAndDownLoadWindowShowTimer) {
                                                loginAndDownLoadWindowShowTimer.cancel();
                                            }
                                            loginAndDownLoadWindowShowTimer = new CountDownTimer(loginNoticeTime * 1000, 1000) {
                                                @Override
                                                public void onTick(long millisUntilFinished) {

                                                }

                                                @Override
                                                public void onFinish() {
                                                    // Login is checked again when the countdown ends,
                                                    // and GOTOLOGIN clears
                                                    // isShowLoginAndDownloadPopupWindow so no popup
                                                    // appears while the user is on the login page.
                                                    if (!MintSDKLoginHelper.isLoggedIn()
                                                            && isShowLoginAndDownloadPopupWindow) { //如果登录了，就不去显示，如果用户进入登录页面了也不去显示
                                                        if (null != mLoginAndDownloadPopupWindow) {
                                                            mLoginAndDownloadPopupWindow.dismiss();
                                                        }
                                                        mLoginAndDownloadPopupWindow = LoginDownloadPopup.showLoginDownloadPopup(getActivity(), getContentView(), "mint:///room?id=" + roomId);
                                                    }
                                                    // Set even when no popup is shown, so onResume can
                                                    // create it later.
                                                    isLoginTimeerFinished = true; //在onResume()中使用
                                                }
                                            };
                                        }
                                        // A logged-in user gets no new timer, so this starts any
                                        // timer left from an earlier entry, if one exists; its
                                        // onFinish checks login again.
                                        if (null != loginAndDownLoadWindowShowTimer) {
                                            loginAndDownLoadWindowShowTimer.start();
                                        }

                                        // The request has been handled, so the reference is
                                        // dropped.
                                        LiveRoomFragment.this.requestCall = null;
                                    }
                                }
                            } else {
                                // Other codes show the server message in the exit layout and hide
                                // both back buttons, leaving the exit button as the way out.
                                TextView exit_reminder = (TextView) mExitLayout.findViewById(R.id.mint_tv0_reminder_liveroom_fragment);
                                exit_reminder.setText(result.getMsg());
                                mExitLayout.setVisibility(View.VISIBLE);
                                mBack0ImageView.setVisibility(View.GONE);
                                mSDKBack0ImageView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(String errorMsg, int code) {
                        // Code -1 is only logged; the page stays open.
                        if (-1 == code) {
                            com.orhanobut.logger.Logger.d("msg==" + errorMsg + "；code==" + code);
                        } else {
                            com.orhanobut.logger.Logger.d("LiveRoomFragment" + "===" + "enterLiveRoom：fail");
                            // True unless the message is "success" and the code is 200, so code
                            // 500 with any message shows a toast and finishes.
                            if (!"success".equals(errorMsg) || 200 != code) {
                                ToastUtils.showAppToast(errorMsg);
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            }
                        }
                    }
                });
    }

    boolean isLast4GNetwork = false;

    /**
     * Requires a non-null player and mBaseUrl; this fragment is passed as the player's listener,
     * so completion, error, info and parse-error events arrive in the four callbacks below.
     */
    private void startPullStream() {
        videoView.initPlayer(this, mBaseUrl);
        videoView.setBufferStrategy(1);
        videoView.start();
    }

    /**
     * Requires an anchor with a non-blank user id and a room with a nonzero id.
     */
    public boolean validLiveRoomInfo(AudienceLiveRoomInfo info) {
        return info != null &&
                info.getAnchor() != null &&
                !StringUtils.isBlank(info.getAnchor().getUserId()) &&
                info.getRoom() != null &&
                info.getRoom().getRoomId() != 0;
    }

    /**
     * Any code other than 200 shows the message and finishes the activity; 1011 also opens the end
     * page, and 200 enters the IM chat room, logging into IM first when needed. Code 1007
     * therefore only shows the toast and finishes.
     */
    private void processEnterLiveRoomInfo(final AudienceLiveRoomInfo info) {
        if (info.getCode() != 200) {
            ToastUtils.showAppToast(info.getMsg());
            getActivity().finish();
        }
        if (info.getCode() == 1011) {
            RoomNavigator.openAudienceEndLiveWithAnchor(getActivity(), info.getRoom().getRoomId(), info.getAnchor());
            getActivity().finish();
        } else if (info.getCode() == 200) {
            if (!NIMUtil.isNIMClientLogin()) {
                NIMUtil.isLoginSDKIm(new Callback2<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        // The chat room is entered only when the IM login reports success.
                        if (result) {
                            //登录设置昵称之后，进入到聊天室
                            NIMDispatcher.getInstance().enterIntoChatRoom(
                                    info.getRoom().getYxRoomId() + ""
                            );
                        }
                    }
                });
            } else {
                NIMDispatcher.getInstance().enterIntoChatRoom(
                        info.getRoom().getYxRoomId() + ""
                );
            }
        }
    }

    @Override
    public void onCompletion(NELivePlayer neLivePlayer) {
        handleCompletion();
    }

    /**
     * A parse error is handled the same way as completion, by restarting the stream.
     */
    @Override
    public void onVideoParseError(NELivePlayer neLivePlayer) {
        handleReconnect();
    }

    @Override
    public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
        // The player's error and info events are passed on by their what code alone; extra is not
        // used.
        return handleError(what);
    }

    @Override
    public boolean onInfo(NELivePlayer neLivePlayer, int what, int extra) {
        return handleInfo(what);
    }

    // 播放完成
    private void handleCompletion() {
        handleReconnect();
    }

    /**
     * @param what
     * @return 是否处理了该事件
     */
    private boolean handleError(int what) {
        // 错误
        if (what == -10000) {
            sendMessage(2);
            // 网络问题，在网络连通时立刻重试重连
            if (NetworkUtil.isNetworkConnected()) {
                handleReconnect();
            } else {
                mIsReConnect = true;
            }
            return true;
        }
        return false;
    }


    /**
     * 重连
     */
    private void handleReconnect() {
        // Restarts the player and, unless mIsPlay is true, pauses it right away, so after a
        // restart only MOBILE_NET_START_PULL_LIVE_STREAM leaves the video running.
        com.orhanobut.logger.Logger.e("handleReconnect() called with: ");
        if (videoView != null) {
            videoView.restart();
            if (!mIsPlay) {
                videoView.pause();
            }
        }
    }

    /**
     * @param what
     * @return 是否处理了该事件
     */
    private boolean handleInfo(int what) {
        // info
        switch (what) {
            case 3:
                sendMessage(0);
                // Toggles the delayed restart: the first event schedules message 3 for 1000 ms
                // later, and a second code-3 or 10002 event within that second cancels it before
                // it runs.
                if (handler.hasMessages(3)) {
                    //收到首帧渲染消息时 移除切换视频源消息
                    handler.removeMessages(3);
                } else {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            case 10002:
                if (handler.hasMessages(3)) {
                    handler.removeMessages(3);
                } else {
                    handler.sendEmptyMessageDelayed(3, 1000);
                }
                break;
            case 701:
                sendMessage(1);
                break;
            case 702:
                sendMessage(0);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Message 0 hides the cover and waiting text, 1 hides the cover and shows the text, 2 shows
     * both, and 3 restarts the stream; messages 0 to 2 are ignored while the page is hidden.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages that arrive after the activity started finishing are dropped, so no view is
            // touched.
            if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                return;
            }
            switch (msg.what) {
                case 0:
                    if (!getUserVisibleHint()) {
                        return;
                    }
                    mbgImageView.setVisibility(View.GONE);
                    mWaitTextView.setVisibility(View.GONE);

                    // 首帧渲染后只启动一次计时
                    if (!CommonPrefs.getInstance().getBoolean("showMintWindow", false)
                            && isFirstVideoRendered) {
                        mintWindowShowTimer.start();
                        isFirstVideoRendered = false;
                    }
                    break;

                case 1:
                    if (!getUserVisibleHint()) {
                        return;
                    }
                    mbgImageView.setVisibility(View.GONE);
                    mWaitTextView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    if (!getUserVisibleHint()) {
                        return;
                    }
                    mbgImageView.setVisibility(View.VISIBLE);
                    mWaitTextView.setVisibility(View.VISIBLE);
                    break;
                // reconnectNum is never reset by successful playback. With MAX_RECONNECT_NUM at
                // 30, messages 1 to 30 restart the stream and message 31 only resets the counter
                // to 0, after which restarts begin again.
                case 3:
                    //切换视频源
                    if (videoView != null) {
                        reconnectNum++;
                        if (reconnectNum > MAX_RECONNECT_NUM) {
                            reconnectNum = 0;
                        } else {
                            videoView.restart();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Counts the restarts done by message 3 across the fragment's lifetime.
     */
    public int reconnectNum = 0;


    /**
     * These three wrappers post to, delay on and clear messages from the same handler that the
     * player callbacks use.
     */
    public void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public void sendMessageDelayed(int what, long delayMillis) {
        handler.sendMessageDelayed(handler.obtainMessage(what), delayMillis);
    }

    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Copies the numeric part of the room-code label. The app channel copies it with a toast,
     * while SDK channels copy it and then offer to open the installed client or download it.
     */
    protected void processCopyRoomIdLogic(TextView textView) {
        if (null != textView) {
            String roomId = textView.getText().toString();
            String tip = getString(R.string.mint_live_room_code) + " ";
            if (StringUtils.isNotBlank(roomId)) {
                // The label is the string resource plus a space, so label text followed by "
                // 12345" leaves "12345".
                if (roomId.startsWith(tip)) {
                    roomId = roomId.substring(tip.length());
                }
                // Rapid repeated taps are ignored.
                if (!ClickFilterUtil.isQuickTap()) {
                    if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                        UiUtils.copyToClipboard(tvRoomId.getContext(), roomId, "已复制到剪贴板");
                    }
                    if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                            || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                            || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                            || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                        UiUtils.copyText(tvRoomId.getContext(), roomId);
                        //如果本地有薄荷，直接打开薄荷app并跳转。
                        if (ShareHelper.isAppInstalled((Context) getActivity(), "com.netease.mint")) {//安装薄荷
                            //展示引导弹窗
                            DialogUtils.showTwoButtonDialog(getActivity(), "薄荷号已复制", "打开薄荷APP，看更多精彩直播", false, "取消", "打开薄荷", new Callback2<Boolean>() {
                                @Override
                                public void callBack(Boolean result) {
                                    handleResult(result);
                                }

                                public void handleResult(Boolean result) {
                                    // Only a false result acts; true does nothing.
                                    if (!result) { //打开薄荷
                                        // Checked again because the package can be removed while
                                        // the dialog is open.
                                        if (ShareHelper.isAppInstalled((Context) getActivity(), "com.netease.mint")) {
                                            Uri uri;
                                            // Uses the fragment's roomId field, not the copied
                                            // text.
                                            uri = Uri.parse("mint:///room?id=" + LiveRoomFragment.this.roomId);//直播间
                                            Intent intent2 = new Intent(Intent.ACTION_VIEW, uri);
                                            try {
                                                getActivity().startActivity(intent2);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {//未安装客户端时，跳转下载页。
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse("http://live.example/download/android");
                                            intent.setData(content_url);
                                            try {
                                                startActivity(Intent.createChooser(intent, "请选择浏览器"));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }

                            });
                        } else {
                            //展示引导弹窗
                            DialogUtils.showTwoButtonDialog(getActivity(), "薄荷号已复制", "下载薄荷APP，看更多精彩直播", false, "取消", "去下载", new Callback2<Boolean>() {
                                @Override
                                public void callBack(Boolean result) {
                                    handleResult(result);
                                }

                                public void handleResult(Boolean result) {
                                    // Opens the download page directly, without a chooser or a try
                                    // block.
                                    if (!result) { //去下载
                                        Intent intent = new Intent();
                                        intent.setAction("android.intent.action.VIEW");
                                        Uri content_url = Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.netease.mint");
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                }
                            });

                        }

                    }
                }
            }
        }
    }

    /**
     * 处理SDK的各种信息
     */
    private void processSDKInfo() {
        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                //关闭直播间
                ivLeaveRoom.setVisibility(View.VISIBLE);
                break;
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                //关闭直播间
                ivLeaveRoom.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }


    // 可以注册到Activity中,也可以动态注册到fragment中
    private void registerHomeReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        getActivity().registerReceiver(homePressReceiver, intentFilter);
    }

    private void unregisterHomeReceiver() {
        getActivity().unregisterReceiver(homePressReceiver);
    }

    /**
     * Screen-on, screen-off and unlock events drive screenReceiver; paired with
     * unregisterScreenReceiver.
     */
    private void registerScreenReceiver() {
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_ON); // 过滤器匹配的动作
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF); // 过滤器匹配的动作
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);// 过滤器匹配的动作
        getActivity().registerReceiver(screenReceiver, screenFilter);
    }

    private void unregisterScreenReceiver() {
        getActivity().unregisterReceiver(screenReceiver);
    }

    /**
     * Screen-off pauses the player; playback resumes only on unlock, and only while the app is in
     * the foreground and the fragment is not paused. Screen-on alone does nothing.
     */
    private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        private String action = null;

        @Override
        public void onReceive(Context context, Intent intent) {
            action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) { // 开屏
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) { // 锁屏
                if (null != videoView) {
                    videoView.pause();
                }
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) { // 解锁
                if (null != videoView
                        && DeviceUtils.isAppInForeground(getContext())
                        && !mIsPause) {
                    videoView.start();
                }
            }
        }
    };

    /**
     * Returns true when playback may start now. On mobile data, with no room change and no dialog
     * already open, it shows the background and a dialog, then returns false; the dialog's true
     * result finishes the activity and false starts the stream.
     */
    public boolean checkIsWifi() {
        if (NetworkUtil.isMobileConnected(getActivity()) && !isChangeRoom && !isShowNotWifiDialog) {
            // Stops a second dialog from opening until the first has been answered.
            isShowNotWifiDialog = true;
            showBackground();
            DialogUtils.showDialog(getActivity(),
                    getString(R.string.mint_live_room_network_state_tips),
                    getString(R.string.mint_live_room_not_wifi_negative_tip),
                    getString(R.string.mint_live_room_not_wifi_positive_tip),
                    new Callback2<Boolean>() {
                        @Override
                        public void callBack(Boolean result) {
                            handleResult(result);
                        }

                        public void handleResult(Boolean result) {
                            isShowNotWifiDialog = false;
                            if (result) {
                                if (null != getActivity() && !getActivity().isFinishing()) {
                                    getActivity().finish();
                                }
                            } else {
                                startPullStream();
                            }
                        }
                    }, true, true);
            return false;
        }
        return true;
    }

    /**
     * True only while the mobile-data dialog is open.
     */
    boolean isShowNotWifiDialog = false;

    /**
     * EventBus calls methods with this name on the main thread.
     */
    public void onEventMainThread(MessageEvent message) {

        Log.i("zx", "收到消息");
        if (message != null) {
            switch (message.getType()) {
                case VIDEO_RELEASE_END:
                    Log.i("zx", "播放器释放资源结束");
                    break;
                case MOBILE_NET_STOP_PULL_LIVE_STREAM:
                    // Clearing mIsPlay also makes later reconnects pause right after restarting.
                    if (videoView != null) {
                        mIsPlay = false;
                        videoView.manualPause(true);
                        videoView.pause();
                    }
                    break;
                case MOBILE_NET_START_PULL_LIVE_STREAM:
                    if (videoView != null) {
                        mIsPlay = true;
                        videoView.manualPause(false);
                        videoView.start();
                    }
                    break;
                // The pause and start events act only in the app channel.
                case LIVE_VIDEO_PAUSE:
                    if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                        if (null != videoView) {
                            videoView.pause();
                        }
                    }
                    break;
                case LIVE_VIDEO_START:
                    if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                        if (null != videoView) {
                            videoView.start();
                        }
                    }
                    break;
                case APP_INVOKER_SHARE_BEGIN_NOTIFY:
                    if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() ||
                            ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() ||
                            ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType() ||
                            ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                        if (null != videoView) {
                            // The event data must be an Integer; only platform 1 pauses the
                            // player.
                            sharePlatform = (Integer) message.getData();
                            if (sharePlatform == 1) {
                                videoView.manualPause(true);
                                videoView.pause();
                                isVideoPause = true;
                            }
                        }
                    }
                    break;
                case APP_INVOKER_SHARE_WEIBO_NOTIFY:
                    if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() ||
                            ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() ||
                            ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType() ||
                            ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                        if (null != videoView) {
                            // Resumes playback without checking which platform caused the earlier
                            // pause.
                            videoView.manualPause(false);
                            videoView.start();
                            isVideoPause = false;
                        }
                    }

                    break;
                case LIVE_EXCHANGE_YX_LOGIN_INFO:
                    // The popup is dismissed but the field is kept, so onResume can still show it
                    // again while the user is not logged in.
                    if (null != mLoginAndDownloadPopupWindow) {
                        mLoginAndDownloadPopupWindow.dismiss();
                    }
                    break;
                case LOGINPOPUPWINDOWDISMISS:
                    if (null != mLoginAndDownloadPopupWindow) {
                        mLoginAndDownloadPopupWindow.dismiss();
                    }
                    break;
                case GOTOLOGIN:
                    // Disables the timer's popup until the next onResume sets the flag back to
                    // true.
                    isShowLoginAndDownloadPopupWindow = false;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On each connectivity change, if a connection exists and it is not mobile data, a reconnect
     * left pending by error -10000 runs once and the flag is cleared.
     */
    private class NetworkStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (NetworkUtil.isNetworkConnected() && !NetworkUtil.isMobileConnected(context)) {
                    if (mIsReConnect) {
                        if (videoView != null) {
                            videoView.restart();
                        }
                        mIsReConnect = false;
                    }
                }
            }
        }
    }

    /**
     * Set when the login countdown ends; onResume uses it to create a popup that was never shown.
     */
    private boolean isLoginTimeerFinished;
    /**
     * Cleared by GOTOLOGIN and set back to true in onResume; the timer's onFinish shows the popup
     * only while it is true.
     */
    private boolean isShowLoginAndDownloadPopupWindow = true;
    /**
     * Back button for non-SDK channels; initWindow makes it visible only when the SDK back button
     * is hidden.
     */
    private ImageView mBack0ImageView;
}

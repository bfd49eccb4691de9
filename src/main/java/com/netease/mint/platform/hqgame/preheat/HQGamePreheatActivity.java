/*
 * Drives the pre-game screen for one HQ game room. It picks the room id, then `checkLoginAndLoad`
 * takes one of several login paths and ends in `enterRoomData`, which fetches the room info, binds
 * it to the views and opens `HQLiveRoomActivity` when the room is live. Socket and app events
 * arrive through the two `onEventMainThread` overloads, which update the shared
 * `HQRoomStateManager`, `MessageFilter` and `TimeCalibrator` singletons and can also open the live
 * room. `currentRoomInfo` is static, so the last fetched bean outlives this instance and is read
 * by several handlers. `autoEnterLive`, `recommendClicked` and `entering` gate automatic entry and
 * repeated loads, and `initWindow` must run before `initView` because `setupListeners` uses the
 * dialogs that `initWindow` creates.
 */
package com.netease.mint.platform.hqgame.preheat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.TimedSocketEvent;
import com.netease.mint.platform.follow.FollowManager;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.hqgame.TimeCalibrator;
import com.netease.mint.platform.hqgame.bean.AnswerStats;
import com.netease.mint.platform.hqgame.bean.HQActivityBean;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQCheckAccountBean;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQRecommendBean;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.HQReviveBean;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.bean.Recommend;
import com.netease.mint.platform.hqgame.liveroom.HQLiveRoomActivity;
import com.netease.mint.platform.hqgame.liveroom.HQRoomStateManager;
import com.netease.mint.platform.hqgame.liveroom.MessageFilter;
import com.netease.mint.platform.hqgame.widget.HQFocusDialog;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.FormatUtils;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.PermissionUtils;
import com.netease.mint.platform.utils.ScreenUtil;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Fills in the `initWindow`, `initView` and `initData` hooks of `BaseFragmentActivity` and
 * overrides `onClick`, so this activity itself is the click listener that `showRetryView` puts on
 * the retry text.
 */
public class HQGamePreheatActivity extends BaseFragmentActivity {
    private ImageView ruleIcon, backIcon, incomeNextIcon;
    private TextView resurrectionTv;
    private CardView unloginCard;
    private CardView shareCard;
    private TextView allcountSignText;
    private TextView allcountMoneyText;
    private TextView canuseMoneyText;
    private TextView codeText;
    private TextView rankText;
    private TextView nameText;
    private TextView resurrectionCountText;
    private TextView enterMessageMoneyText;
    private TextView enterButton;
    private TextView functionButton;

    private CustomDraweeView headView;
    private TextView retryText;
    private RelativeLayout parentLayout;
    private RelativeLayout resurrectionLayout;
    private LinearLayout withdrawLayout;
    private LinearLayout numberMessageLayout;
    private LinearLayout accountRemainLayout;
    private LinearLayout bottomLayout;

    private FrameLayout titleBarLayout, contentFrame;
    private LinearLayout nextLivingLayout, predictLayout;
    /**
     * Confirming this dialog calls `requestNotifyPermission` and then dismisses it; `bindUser`
     * shows it at most once per coupon value, and `bindActivityState` feeds it the start time and
     * reward.
     */
    private HQFocusDialog focusDialog;

    /**
     * Input dialog for a revive code. Its submit listener calls `revive` with the trimmed text,
     * and the global layout listener dismisses it once the soft keyboard closes.
     */
    private HqFloatInputDialog preheatDialog;

    /**
     * First entry of `ControllerProxy.getTypefaces()`, applied to the number fields by
     * `applyTypeface` and passed to `focusDialog`; it stays null when the array is empty or the
     * lookup throws.
     */
    private Typeface typeface;
    private int roomId = 48556701;       //房间ID

    /**
     * Static, so it is shared across instances and survives this activity; `enterRoomData`
     * replaces it on each successful fetch, and the socket, follow, revive and chat-room code all
     * read it.
     */
    public static HQLiveRoomInfoBean currentRoomInfo;

    /**
     * Filled by `hq_backup_stream` socket events and used only once: `startLiveRoomActivity`
     * prefers it over the pull URL it was given, then clears it.
     */
    private String backupPullUrl;

    /**
     * Timestamp set by `reportEnterRoom` and sent as `uniqueid` by both the enter and exit
     * reports, so each `EXITROOM` event carries the id of the last `ENTERROOM`.
     */
    private long enterTime;

    /**
     * Kept so that `onDestroy` can remove the same listener that `setupListeners` registered on
     * the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private HqActivityBannerView bannerView;
    private HqActivityRecommendView recommendView;

    /**
     * While false, all socket events are ignored and `enterRoomData` does not open the live room;
     * `startLiveRoomActivity` and the login card clear it, and `onResume` sets it again.
     */
    private boolean autoEnterLive = true;
    /**
     * Set by `requestNotifyPermission`; the next `LIVE_EXCHANGE_YX_LOGIN_INFO` event then retries
     * the anchor follow once and clears it.
     */
    private boolean needReloginNim;
    /**
     * Set when a recommend item is clicked; while true, neither a live-start event nor
     * `enterRoomData` opens the live room, until `onResume` clears it.
     */
    private boolean recommendClicked;

    /**
     * Tracks whether the keyboard was last seen open, so the layout listener only dismisses
     * `preheatDialog` on an open-to-closed change.
     */
    private boolean keyboardShown;

    /**
     * True while an enter-button fetch is running, so repeated taps send no second request.
     */
    private boolean entering;

    /**
     * Lets `onStart` skip its enter report on the first start, because `onCreate` has already
     * reported that entry with `fromWhere` 4.
     */
    private boolean firstStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // roomId keeps its default when the extra is missing or 0. The pause call and the enter
        // report use the resulting roomId.
        int newRoomId = getIntent().getIntExtra("roomId", 0);
        if (newRoomId != 0) {
            roomId = newRoomId;
        }

        // Both calls run before `super.onCreate`, using the resolved `roomId` before any view
        // exists; `onDestroy` calls `CallbackDispatcher.resume` with the same id.
        CallbackDispatcher.pause(roomId);
        // `fromWhere` is 4 for the entry made at creation; later restarts are reported from
        // `onStart` with 3.
        reportEnterRoom(roomId, 4);

        // `onDestroy` calls `ControllerProxy.onStop` at the other end of this activity's life.
        ControllerProxy.onPause();

        super.onCreate(savedInstanceState);
    }

    /**
     * Builds and logs an `ENTERROOM` event and sets `enterTime` to the current time as its
     * `uniqueid`. `roomstatus` is always 1 here, whatever the room's real state.
     */
    private void reportEnterRoom(int newRoomId, int fromWhere) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", newRoomId);
        eventMap.put("roomstatus", 1);
        eventMap.put("fromwhere", fromWhere);
        enterTime = System.currentTimeMillis();
        eventMap.put("uniqueid", enterTime);
        GalaxyLogger.logEvent("ENTERROOM",eventMap);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates to the base class, so a new intent's `roomId` extra is never read and the
        // room chosen in `onCreate` stays.
        super.onNewIntent(intent);
    }

    private void refreshLoginState() {
        // `parentLayout` is used as the marker that `bindViews` has run, since all view fields are
        // bound together there.
        if (parentLayout == null) {
            return ;
        }


        // When logged in, only the income arrow and the number layout are shown here; the
        // resurrection, withdraw and total-sign views are revealed by `bindUser` once a user is
        // present in the room info. When logged out, all of them are hidden.
        if (MintSDKLoginHelper.isLoggedIn()) {
            incomeNextIcon.setVisibility(View.VISIBLE);
            unloginCard.setVisibility(View.GONE);
            numberMessageLayout.setVisibility(View.VISIBLE);
        } else {
            incomeNextIcon.setVisibility(View.GONE);
            unloginCard.setVisibility(View.VISIBLE);
            withdrawLayout.setVisibility(View.GONE);
            numberMessageLayout.setVisibility(View.GONE);
            resurrectionLayout.setVisibility(View.GONE);
            allcountSignText.setVisibility(View.GONE);
        }
    }

    private void setResurrectionVisible(boolean isShow) {
        if (parentLayout == null) {
            return ;
        }

        // A true argument hides `resurrectionTv` and false shows it; `bindAccount` passes
        // `account.isHasCoupon()`, and a successful `revive` also hides it.
        if (isShow) {
            resurrectionTv.setVisibility(View.GONE);
        } else {
            resurrectionTv.setVisibility(View.VISIBLE);
        }
    }

    private void showStatusSection(int status) {
        if (parentLayout == null) {
            return ;
        }

        // Both layouts are hidden first so that exactly one is visible afterwards. Only 200 shows
        // `nextLivingLayout`; 100, 300 and every other value show `predictLayout`.
        nextLivingLayout.setVisibility(View.GONE);
        predictLayout.setVisibility(View.GONE);

        switch (status) {
            case 100:
                predictLayout.setVisibility(View.VISIBLE);
                break;
            case 200:
                nextLivingLayout.setVisibility(View.VISIBLE);
                break;
            case 300:
                predictLayout.setVisibility(View.VISIBLE);
                break;
            default:
                predictLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void updateFunctionButton(boolean isFollow) {
        if (parentLayout == null) {
            return ;
        }

        // The button is hidden once the anchor is followed and shown otherwise. On the followed
        // path the notification prompt appears only when notifications are off and `IS_FOCUS` has
        // not been stored.
        if (isFollow) {
            if (!PermissionUtils.isNotificationEnabled(this)) {
                boolean isFocuse = CommonPrefs.getInstance().getBoolean("IS_FOCUS",false);
                if(!isFocuse){
                    DialogUtils.showDialog(this, "啊哦,还没打开通知权限呢~ ", "取消", "前往打开", new Callback2() {
                        @Override
                        public void callBack(Object o) {
                            onPermissionResult((Boolean) (o));
                        }

                        public void onPermissionResult(Boolean result){
                            // A false result opens the system notification settings; true stores
                            // `IS_FOCUS`, which stops this method from prompting again.
                            // `requestNotifyPermission` does not read that flag.
                            if (!result) {
                                PermissionUtils.openNotificationSettings(HQGamePreheatActivity.this);
                            }else{
                                CommonPrefs.getInstance().putBoolean("IS_FOCUS",true);
                            }
                        }
                    }, true, true);
                }
            }

            functionButton.setVisibility(View.GONE);
        } else {
            functionButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initWindow() {
        setContentView(R.layout.mint_activity_hqgame_preheat);
        // Registering here lets both `onEventMainThread` overloads receive events from this point
        // on; `onDestroy` unregisters.
        EventBus.getDefault().register(this);

        focusDialog = new HQFocusDialog();

        // Views are bound before `checkLoginAndLoad`, because its no-network path calls
        // `showRetryView` straight away and that touches the bound views.
        bindViews();

        // Created here because `setupListeners`, run from `initView`, sets its submit listener,
        // and the layout listener dismisses it.
        preheatDialog = new HqFloatInputDialog();
        checkLoginAndLoad();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the first start, which `onCreate` already reported, and any start while
        // `HQRoomStateManager` has a pending submit. `onStop` uses the same check, so enter and
        // exit reports stay in pairs.
        if (!firstStart&&!HQRoomStateManager.getInstance().isPendingSubmit()){
            reportEnterRoom(roomId, 3);
        }
        firstStart = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-arms automatic entry each time the screen returns, undoing the changes made by
        // `startLiveRoomActivity`, the login card and recommend clicks.
        autoEnterLive = true;
        recommendClicked = false;
    }

    @TargetApi(19)
    public void setFullscreenUi() {
        // With layout-fullscreen, content draws under the status bar; `initView` then pads the
        // title bar and parent layout by the status bar height so nothing sits beneath it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    private void applyTypeface() {
        // Returns when no typeface was found or the views are not bound; only these four number
        // fields get the custom face.
        if (this.typeface == null || parentLayout == null) {
            return;
        }

        enterMessageMoneyText.setTypeface(this.typeface);
        allcountMoneyText.setTypeface(this.typeface);
        rankText.setTypeface(this.typeface);
        resurrectionCountText.setTypeface(this.typeface);

    }

    @Override
    protected void initView() {
        // On API 21 and up the status bar is made transparent and drawn over, with padding added
        // to compensate. On 19 and 20 only the translucent flag is cleared. `setupListeners` runs
        // on every API level.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.mint_transparent));
            setFullscreenUi();
            applyStatusBarPadding(titleBarLayout);
            applyStatusBarPadding(parentLayout);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setupListeners();
    }

    private void bindViews() {
        // The casts depend on the layout's view types; `parentLayout` is the field the other
        // methods check to know binding has happened.
        ruleIcon = (ImageView) findViewById(R.id.mint_hqgame_preheat_rule);
        backIcon = (ImageView) findViewById(R.id.mint_hqgame_preheat_back);
        incomeNextIcon = (ImageView) findViewById(R.id.mint_hqgame_preheat_income_next);
        unloginCard = (CardView) findViewById(R.id.mint_hqgame_preheat_unlogin);
        shareCard = (CardView) findViewById(R.id.mint_hqgame_preheat_share);
        allcountSignText = (TextView) findViewById(R.id.mint_hqgame_preheat_allcount_sign);
        allcountMoneyText = (TextView) findViewById(R.id.mint_hqgame_preheat_allcount_money);
        functionButton = (TextView) findViewById(R.id.mint_hqgame_preheat_button_function);
        retryText = (TextView) findViewById(R.id.tv_retry);
        contentFrame = (FrameLayout) findViewById(R.id.mint_hqgame_preheat_fl);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        nextLivingLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_next_living);
        predictLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_predict_ll);
        nameText = (TextView) findViewById(R.id.mint_hqgame_preheat_name);
        canuseMoneyText = (TextView) findViewById(R.id.mint_hqgame_preheat_canuse_money);
        codeText = (TextView) findViewById(R.id.mint_hqgame_preheat_code);
        resurrectionCountText = (TextView) findViewById(R.id.mint_hqgame_preheat_resurrection_count);
        enterMessageMoneyText = (TextView) findViewById(R.id.mint_hqgame_preheat_enter_message_money);
        resurrectionTv = (TextView) findViewById(R.id.mint_hqgame_preheat_resurrection_tv);
        rankText = (TextView) findViewById(R.id.mint_hqgame_preheat_rank);
        enterButton = (TextView) findViewById(R.id.mint_hqgame_preheat_button_enter);
        headView = (CustomDraweeView) findViewById(R.id.mint_hqgame_preheat_head);
        parentLayout = (RelativeLayout) findViewById(R.id.mint_hqgame_preheat_parent);
        resurrectionLayout = (RelativeLayout) findViewById(R.id.mint_hqgame_preheat_resurrection_rl);
        withdrawLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_withdraw_ll);
        numberMessageLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_number_message);
        titleBarLayout = (FrameLayout) findViewById(R.id.mint_hqgame_titlebar);
        accountRemainLayout = (LinearLayout) findViewById(R.id.mint_hqgame_preheat_account_remain);
        bannerView = (HqActivityBannerView) findViewById(R.id.hq_activity_banner_view);
        recommendView = (HqActivityRecommendView) findViewById(R.id.mint_hqgame_preheat_recommend_parent);
    }

    protected void applyStatusBarPadding(View view) {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // Replaces all four padding values: left, right and bottom become 0 and top becomes the
        // status bar height.
        view.setPadding(0, statusBarHeight, 0, 0);
    }

    public void onEventMainThread(TimedSocketEvent timedSocketEvent) {
        // A null event or null payload is ignored. All events, including backup stream updates,
        // are dropped while `autoEnterLive` is false.
        if (timedSocketEvent == null || timedSocketEvent.getSocketData() == null) {
            return;
        }
        if (!autoEnterLive) {
            return;
        }

        BaseSocketData data = timedSocketEvent.getSocketData();
        switch (timedSocketEvent.getAttachmentType()) {
            case hq_question:
                // The uuid is recorded before the type and null-question checks, so a repeat with
                // the same uuid is dropped even when the first copy had no question.
                if (!MessageFilter.getInstance().isHandled(data.getUuid())) {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                    if (data instanceof QorAData) {
                        QorAData qData = (QorAData) data;
                        if (qData.getHqQuestion() == null) {
                            break;
                        }

                        Log.i("题目消息","活动页题目"+qData.getHqQuestion().getNo());
                        // `TimeCalibrator` gets the end time and data only when `MessageFilter`
                        // accepts the question; `handleRoomInfo` later reads that data to force
                        // status 1 for question number 1.
                        if (MessageFilter.getInstance().recordQuestion(qData)) {
                            TimeCalibrator.getInstance().setTargetTime(qData.getEndTime());
                            TimeCalibrator.getInstance().setQaData(qData);
                        }
                    }
                }
                break;


            case hq_answer:
                if (!MessageFilter.getInstance().isHandled(data.getUuid())) {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                    if (data instanceof QorAData) {
                        QorAData aData = (QorAData) data;
                        if (aData.getHqQuestion() == null) {
                            break;
                        }

                        Log.i("题目消息","活动页答案"+aData.getHqQuestion().getNo());
                        // The answer is only recorded in `MessageFilter`; nothing on this screen
                        // changes when it is accepted.
                        if (MessageFilter.getInstance().recordAnswer(aData)) {

                        }
                    }
                }
                break;


            case hq_live_start:
                if (data instanceof HQLiveStartData) {
                    HQLiveStartData liveStartData = (HQLiveStartData) data;
                    // A true result from `markLiveStarted` ends handling here, so repeated start
                    // events for one activity do nothing more.
                    if (MessageFilter.getInstance().markLiveStarted(liveStartData.getActivityId())) {
                        break;
                    }

                    if (enterMessageMoneyText != null && liveStartData.getHqActivity() != null) {
                        enterMessageMoneyText.setText(formatWan(liveStartData.getHqActivity().getReward()));
                    }
                    showStatusSection(200);

                    Log.i("开播消息",HQRoomStateManager.getInstance().getCacheKey()+"     "+liveStartData.getActivityId());
                    // The room state is restarted only for a non-empty activity id that differs
                    // from the cached key; the same check is repeated inside
                    // `setCurrentRoomActivity`.
                    if (!TextUtils.isEmpty(liveStartData.getActivityId())&&!TextUtils.equals(liveStartData.getActivityId(), HQRoomStateManager.getInstance().getCacheKey())) {
                        setCurrentRoomActivity(liveStartData.getActivityId());
                    }
                    // A recommend click since the last resume blocks automatic entry. The static
                    // `currentRoomInfo` is passed as it is and may be null or from an earlier
                    // fetch.
                    if (!recommendClicked) {
                        startLiveRoomActivity(this, liveStartData.getPullUrl(), currentRoomInfo);
                    }
                }
                break;


            case hq_live_end:
                if (data instanceof HQLiveEndData) {
                    HQLiveEndData liveEndData = (HQLiveEndData) data;
                    // When `markLiveEnded` returns true, `break` leaves the whole switch, so the
                    // reset and cache removal below are skipped as well.
                    if (MessageFilter.getInstance().markLiveEnded(liveEndData.getActivityId())) {
                        break;
                    }


                    Log.i("下播消息",HQRoomStateManager.getInstance().getCacheKey()+"     "+liveEndData.getActivityId());

                    onLiveEnded(liveEndData);
                }

                // Runs after `onLiveEnded`, and also for any `hq_live_end` event whose data is not
                // `HQLiveEndData`, clearing the room state and its cached copy.
                HQRoomStateManager.getInstance().reset();
                HQRoomStateManager.getInstance().removeCache();
                break;
            case hq_result:
                if (!MessageFilter.getInstance().isHandled(data.getUuid())) {
                    MessageFilter.getInstance().addHandledId(data.getUuid());

                    if (data instanceof HQResultData) {
                        Log.i("题目消息","活动页结果"+HQRoomStateManager.getInstance().getCacheKey());
                        String resultActivityId = ((HQResultData) data).getActivityId();
                        // The state is cleared only when the result belongs to the cached
                        // activity; results for other activity ids leave it untouched.
                        if (resultActivityId != null && resultActivityId.equals(HQRoomStateManager.getInstance().getCacheKey())) {
                            HQRoomStateManager.getInstance().reset();
                            HQRoomStateManager.getInstance().removeCache();
                        }
                    }
                }
                break;
            case hq_backup_stream:
                if (data instanceof HQBackupStreamData) {
                    HQBackupStreamData backupStreamData = (HQBackupStreamData) data;
                    if (backupStreamData != null) {
                        // Kept until the next `startLiveRoomActivity`; a later backup event
                        // overwrites it, even with a null URL.
                        backupPullUrl = backupStreamData.getPullUrl();
                    }
                }
                break;
        }

    }

    public void onEventMainThread(MessageEvent event) {
        // Handles app-level events on the main thread: a login refresh, live start or end
        // refreshes, and a result that changes the shown balances.
        if (event == null) {
            return;
        }

        switch (event.getType()) {
            case LIVE_EXCHANGE_YX_LOGIN_INFO:
                Log.i("yd", "用户登录成功,刷新数据");
                // The NIM client is logged out on every login-info event, before
                // `checkLoginAndLoad` picks a login path again.
                NIMUtil.NIMLogout();
                // The pending follow from `requestNotifyPermission` is retried once without a
                // failure toast, since `followAnchor(false)` shows none, and only when a token
                // exists. The flag is cleared either way.
                if (needReloginNim) {

                    if (!MintSDKLoginHelper.hasEmptyToken()) {
                        followAnchor(false);
                    }
                    needReloginNim = false;
                }
                checkLoginAndLoad();
                break;
            case HQ_REFUSH_ENTERDATA_ENDLIVE:
                if (event.getData() instanceof HQLiveEndData) {
                    onLiveEnded(((HQLiveEndData) event.getData()));
                }
                break;
            case HQ_REFUSH_ENTERDATA_LIVESTART:
                // Only the status section changes; room info is not fetched again.
                showStatusSection(200);
                break;
            case HQ_REFUSH_DATA_RESULT:
                if (event.getData() instanceof HQResultData) {
                    HQResultData data = (HQResultData) event.getData();
                    if(data==null){
                        break;
                    }

                    // Without a stored account there is no base to add the result to, so nothing
                    // is shown.
                    if (currentRoomInfo == null || null == currentRoomInfo.getHqUserAccount()) {
                        break;
                    }

                    // The result's currency is added to the stored account values for display
                    // only. `currentRoomInfo` is not updated, so two such events each add to the
                    // same base. The sums use Java's `double` `toString`: 10.5 + 2.0 shows 12.5,
                    // not `formatMoney`'s format.
                    double currencyTotal = currentRoomInfo.getHqUserAccount().getCurrencyTotal() + data.getCurrency();
                    double currencyRemain = currentRoomInfo.getHqUserAccount().getCurrencyRemain() + data.getCurrency();
                    allcountMoneyText.setText(currencyTotal + "");
                    canuseMoneyText.setText(currencyRemain + "");
                }
        }
    }

    @Override
    protected void onStop() {
        // Skipped while a submit is pending, the same condition `onStart` checks before reporting
        // entry.
        if (!HQRoomStateManager.getInstance().isPendingSubmit()){
            reportExitRoom();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Resumes the dispatcher for the same `roomId` that `onCreate` paused.
        CallbackDispatcher.resume(roomId);

        EventBus.getDefault().unregister(this);
        // These singletons outlive the activity, so their room state, timers and calibration are
        // reset and released here.
        HQRoomStateManager.getInstance().reset();

        TimeCalibrator.getInstance().reset();
        TimeCalibrator.getInstance().release();

        // Sends one more room-info request whose result is ignored.
        leaveRoom();

        if (currentRoomInfo != null && currentRoomInfo.getRoom() != null) {
            // Leaves the chat room that `enterChatRoom` joined, using the static
            // `currentRoomInfo`, which stays set after this.
            NIMDispatcher.getInstance().exitChatRoom(currentRoomInfo.getRoom().getYxRoomId() + "");
        }
        NIMUtil.releaseStatusCodeObserver();

        ControllerProxy.onStop();
        super.onDestroy();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // `removeOnGlobalLayoutListener` exists only from API 16, so this step runs only
            // there; it comes after `super.onDestroy`.
            getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private void reportExitRoom() {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        eventMap.put("roomstatus", 1);
        eventMap.put("uniqueid", enterTime);
        GalaxyLogger.logEvent("EXITROOM",eventMap);
    }

    private void setupListeners() {
        // Returns before creating any listener when the views are not bound, which leaves
        // `layoutListener` null.
        if (parentLayout == null) {
            return ;
        }

        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = ScreenUtil.getScreenHeight(HQGamePreheatActivity.this);
                // The keyboard height is the screen height minus the visible frame height.
                // Example: a 1920 screen with a 72 status bar and no navigation bar; a 1100 frame
                // gives 820, above 72, so `keyboardShown` becomes true. After closing, a 1848
                // frame gives 72, at or below 72, so the dialog is dismissed.
                int keyboardHeight = screenHeight - (rect.bottom - rect.top);
                // `keyboardShown` must already be true, so layouts with no keyboard open never
                // dismiss the dialog.
                if (keyboardShown && keyboardHeight <= (ScreenUtil.getStatusBarHeight(HQGamePreheatActivity.this) + ScreenUtil.getNavigationBarHeight(HQGamePreheatActivity.this))
                        && preheatDialog != null) {
                    preheatDialog.dismiss();
                    keyboardShown = false;
                } else if (keyboardHeight > (ScreenUtil.getStatusBarHeight(HQGamePreheatActivity.this) + ScreenUtil.getNavigationBarHeight(HQGamePreheatActivity.this))) {
                    keyboardShown = true;
                }
            }
        };
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

        preheatDialog.setListener(new HqFloatInputDialog.TextSubmitListener() {
            @Override
            public void onSubmit(EditText editText) {
                if (editText != null && editText.getText() != null) {
                    String cardId = editText.getText().toString().trim();   //兑换码
                    // Empty or whitespace-only input is ignored. The field is cleared right after
                    // the request is sent, before its result arrives.
                    if (!TextUtils.isEmpty(cardId)) {
                        revive(cardId);

                        editText.setText("");
                    }
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ruleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rules page is `UrlConfig.baseUrl` with `/hq/info` appended.
                String url = UrlConfig.baseUrl + "/hq/info";

                if (!TextUtils.isEmpty(url)) {
                    CallbackDispatcher.openUrl(HQGamePreheatActivity.this, url);
                }
            }
        });
        resurrectionTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //复活
                preheatDialog.show(getSupportFragmentManager(), "preheat");
            }
        });
        unloginCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //去登录

                autoEnterLive = false;
                // Automatic entry is turned off first, so a live-start event can't open the live
                // room while login is under way; the login-info event later reloads the screen.
                MintSDKLoginHelper.login(HQGamePreheatActivity.this, null);
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // This guards against double taps. entering is cleared by enterRoomData when
                // there is no network, and in its network callbacks.
                if (entering) {
                    return;
                }
                if (currentRoomInfo == null) {
                    return;
                }
                entering = true;
                // The bean passed to this callback is unused; `enterRoomData` already rebinds the
                // screen when it succeeds.
                enterRoomData(new Callback2() {
                    @Override
                    public void callBack(Object o) {
                        onRoomInfo(((HQLiveRoomInfoBean) o));
                    }

                    public void onRoomInfo(HQLiveRoomInfoBean bean) {

                    }
                });
            }
        });

        functionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported before the permission check, so every tap is logged
                // whether or not the follow happens.
                reportNotice();
                requestNotifyPermission();
            }
        });


        accountRemainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored when logged out; the account check needs a user.
                if(!MintSDKLoginHelper.isLoggedIn()){
                    return;
                }
                NetworkApi.checkHqAccount(new ResultCallback2<HQCheckAccountBean>() {
                    @Override
                    public void onSuccess(HQCheckAccountBean bean) {
                        if(bean!=null){
                            // `show` 0 opens the withdraw page directly. For `show` 1, a false
                            // result only toasts the message and a true result opens the page. Any
                            // other value, and any error, does nothing.
                            if(bean.getShow()==0){
                                //跳转
                                String url = UrlConfig.baseUrl + "/hq/withdraw";
                                if (!TextUtils.isEmpty(url)) {
                                    CallbackDispatcher.openUrl(HQGamePreheatActivity.this, url);
                                }
                            }else if(bean.getShow()==1){
                                //根据返回结果跳转
                                if(!bean.isResult()){
                                    ToastUtils.showAppToast(bean.getMessage());
                                }else{
                                    String url = UrlConfig.baseUrl + "/hq/withdraw";
                                    if (!TextUtils.isEmpty(url)) {
                                        CallbackDispatcher.openUrl(HQGamePreheatActivity.this, url);
                                    }
                                }
                            }

                        }

                    }

                    @Override
                    public void onError(String errorMessage, int errorCode) {

                    }
                });
            }
        });
        focusDialog.setListener(new HQFocusDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // The dialog is dismissed after the permission flow starts, whether or not
                // notifications turn out to be on.
                requestNotifyPermission();
                if (focusDialog != null) {
                    focusDialog.dismiss();
                }
            }
        });

        shareCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens sharing for this room; the second argument is a fixed label string.
                ShareHelper.shareHqLiveRoom(HQGamePreheatActivity.this,"大赢家节目预告页");
            }
        });
    }

    private void requestNotifyPermission() {
        // Set on both paths, so the next login-info event retries the follow even after the direct
        // follow below.
        needReloginNim = true;
        if (!PermissionUtils.isNotificationEnabled(this)) {
            DialogUtils.showDialog(this, "啊哦,还没打开通知权限呢~ ", "取消", "前往打开", new Callback2() {
                @Override
                public void callBack(Object o) {
                    onPermissionResult((Boolean) (o));
                }

                public void onPermissionResult(Boolean result) {
                    if (!result) {
                        PermissionUtils.openNotificationSettings(HQGamePreheatActivity.this);
                    } else {
                        CommonPrefs.getInstance().putBoolean("IS_FOCUS",true);
                    }

                }
            }, true, true);
        } else {
            // With notifications on, the follow is sent at once, and failures show a toast.
            followAnchor(true);
        }
    }

    private void reportNotice() {
        // Logs a `NOTICE` event; `liveid` and `qliveid` both carry the activity id and are both
        // left out when room info or its activity is missing.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        if (currentRoomInfo != null && currentRoomInfo.getHqActivity() != null) {
            eventMap.put("liveid", currentRoomInfo.getHqActivity().getActivityId());
            eventMap.put("qliveid", currentRoomInfo.getHqActivity().getActivityId());
        }

        GalaxyLogger.logEvent("NOTICE",eventMap);
    }

    private void followAnchor(boolean isFollow) {
        // Returns without a request when there is no room info or anchor, or when the anchor is
        // already followed; `isFollow` only decides whether failures show a toast.
        if (currentRoomInfo == null){
            return ;
        }

        User anchor = currentRoomInfo.getAnchor();
        if (anchor == null||anchor.isFollowing()) {
            return ;
        }
        NetworkApi.followAnchor(anchor.getUserId(), new ResultCallback2<FollowAnchorResponse>() {
            @Override
            public void onSuccess(FollowAnchorResponse response) {
                // On success the anchor bean in `currentRoomInfo` is marked as followed and passed
                // to `FollowManager`, then the function button is hidden.
                if (response.isSuccess()) {
                    if (anchor != null) {
                        anchor.setIsFollowing(true);
                        FollowManager.follow(anchor);
                    }
                    updateFunctionButton(true);
                } else if (isFollow) {
                    ToastUtils.showAppToast(MintConfig.getAppContext().getString(com.netease.mint.platform.R.string.mint_subscribe_fail));
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                if (isFollow) {
                    ToastUtils.showAppToast(MintConfig.getAppContext().getString(com.netease.mint.platform.R.string.mint_subscribe_fail));
                }
            }
        });
    }

    public void onLiveEnded(HQLiveEndData liveEndData) {
        // Skips the update when the activity is finishing; otherwise it rebinds the status
        // section, dialog data and banner from the end event's activity and preview list.
        if (BaseFragmentActivity.isBaseFragmentFinish(this)) {
            return;
        }

        HQActivityBean curActivity = liveEndData.getHqActivity();

        bindActivityState(curActivity, liveEndData.getPreviewActivityList());
        Logger.e("onEventMainThread: " + curActivity);
    }

    @Override
    protected void initData() {
        // Any exception from getting or applying the typeface is caught, so `refreshLoginState`
        // still runs.
        try {
            final Typeface[] typefaces = ControllerProxy.getTypefaces();
            if (typefaces.length > 0) {
                this.typeface = typefaces[0];
            }

            applyTypeface();
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshLoginState();
    }

    private void checkLoginAndLoad() {
        // With no network the retry view is shown and no login is tried; tapping it runs this
        // method again.
        if (!NetworkUtil.isNetworkConnected()) {
            showNetworkRetry();
        } else {
            // Case 1: no cached `userId`, no user id from the helper and not logged in, so stored
            // `LoginManager` credentials are checked.
            if (MintSDKLoginHelper.userId == null && StringUtils.isBlank(MintSDKLoginHelper.getUserId()) &&
                    !MintSDKLoginHelper.isLoggedIn()) {
                LoginManager loginManager = LoginManager.getInstance();
                final String accid = loginManager.getAccid2();
                final String yxToken = loginManager.getYunxinToken2();
                loginManager.getUserId2();

                // `&&` binds tighter than `||`: this loads when both accid and yxToken are
                // present, or when `getToken2` alone is present. Both branches end in
                // `loadRoomInfo`.
                if (!StringUtils.isBlank(accid) && !StringUtils.isBlank(yxToken) || !StringUtils.isBlank(loginManager.getToken2())) {
                    loadRoomInfo();
                } else {
                    loadRoomOnReturn();
                }
            } else if (MintSDKLoginHelper.userId == null && StringUtils.isNotBlank(MintSDKLoginHelper.getUserId()) &&
                    MintSDKLoginHelper.isLoggedIn()) {
                // Case 2: the helper reports a logged-in user but no `userId` is cached, so the
                // NIM session is cleared and a token login is run.
                logoutNim();
                loginWithToken();
            } else if (MintSDKLoginHelper.userId != null && StringUtils.isBlank(MintSDKLoginHelper.getUserId()) && !MintSDKLoginHelper.isLoggedIn()) {
                // Case 3: a cached `userId` remains but the helper has no user and is logged out,
                // so the NIM session is cleared and the room loads without a user.
                logoutNim();
                loadRoomOnReturn();
            } else if (MintSDKLoginHelper.userId != null && StringUtils.isNotBlank(MintSDKLoginHelper.getUserId()) && MintSDKLoginHelper.isLoggedIn()) {
                // Case 4: everything is present. The room loads directly only when the cached
                // `userId` and `appKey` equal the helper's user id and token; any mismatch forces
                // a new token login.
                if (MintSDKLoginHelper.userId.equals(MintSDKLoginHelper.getUserId()) && MintSDKLoginHelper
                        .appKey.equals(MintSDKLoginHelper.getToken())) {
                    loadRoomInfo();
                } else {
                    logoutNim();
                    loginWithToken();
                }
            } else {
                // Every other combination of the three checks clears the session and logs in with
                // the token.
                logoutNim();
                loginWithToken();
            }
        }
    }

    private void loginWithToken() {
        // Code 200 loads the room; code 9910 shows the server's message in the retry view; any
        // other code shows the login retry text.
        LoginManager.getInstance().loginSdkSimple(MintSDKLoginHelper.getToken(), MintSDKLoginHelper.getUserId(), MintSDKLoginHelper.LoginType.token.getType(), MintSDKLoginHelper.getCookie
                (), MintSDKLoginHelper.getAccountName(), new Callback2() {
                    @Override
                    public void callBack(Object o) {
                        onTokenResult(((AccessTokenBean) o));
                    }

                    public void onTokenResult(AccessTokenBean bean) {
                        int code = bean.getCode();
                        if (code == 200) {
                            loadRoomInfo();
                        } else if (code == 9910) {
                            if (bean != null) {
                                showErrorMessage(bean.getMsg());
                            }
                        } else {
                            showLoginError();
                        }
                    }
                });

    }

    private void loadRoomOnReturn() {
        // Only delegates to `loadRoomInfo`.
        loadRoomInfo();
    }

    private void logoutNim() {
        // Clears the saved access token even when the NIM client is not logged in; the logout
        // itself runs only when it is.
        LoginManager.getInstance().saveAccessToken(null);
        if (NIMUtil.isNIMClientLogin()) {
            NIMUtil.NIMLogout();
        }
    }

    private void loadRoomInfo() {

        // When the NIM client is not logged in, `isLoginSDKImForHQ` is asked first. Its first
        // callback receives a `Boolean` and loads the room only on true; its second receives an
        // `AccessTokenBean`.
        if (!NIMUtil.isNIMClientLogin()) {
            NIMUtil.isLoginSDKImForHQ(new Callback2() {
                @Override
                public void callBack(Object o) {
                    onLoginChecked(((Boolean) o));
                }

                public void onLoginChecked(Boolean result) {
                    if (result.booleanValue()) {
                        enterRoomData(new Callback2() {
                            @Override
                            public void callBack(Object o) {
                                onRoomInfo(((HQLiveRoomInfoBean) o));
                            }

                            public void onRoomInfo(HQLiveRoomInfoBean bean) {

                            }
                        });
                    }
                }
            }, new Callback2() {
                @Override
                public void callBack(Object o) {
                    onTokenResult(((AccessTokenBean) o));
                }

                public void onTokenResult(AccessTokenBean bean) {
                    // A null bean shows the server retry text; a non-null bean with code 9910
                    // shows its message, and any other code does nothing here.
                    if (bean == null) {
                        showServerRetry();
                    } else if (bean != null) {
                        if (bean.getCode() == 9910) {
                            showErrorMessage(bean.getMsg());
                        }
                    } else {
                        showLoginError();
                    }
                }
            });
        }else{
            // Already logged in: the room info is fetched at once.
            enterRoomData(new Callback2() {
                @Override
                public void callBack(Object o) {
                    onRoomInfo(((HQLiveRoomInfoBean) o));
                }

                public void onRoomInfo(HQLiveRoomInfoBean bean) {

                }
            });
        }
    }


    public void loadRecommend() {
        // Fetches new recommendations for `roomId`; on success the view is rebound with a fresh
        // click listener, and on a failure flag or error the message is shown as a toast.
        NetworkApi.fetchHqRecommend(roomId + "", new ResultCallback2<HQRecommendBean>() {
            @Override
            public void onSuccess(HQRecommendBean hqRecommendBean) {
                if (hqRecommendBean.isSuccess()) {
                    setListenerRecommend(hqRecommendBean.getRecommend());
                } else {
                    ToastUtils.showAppToast(hqRecommendBean.getMsg());
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                ToastUtils.showAppToast(errorMessage);
            }
        });
    }


    private void enterRoomData(final Callback2<HQLiveRoomInfoBean> callback) {
        Logger.t("HQGamePreheatActivity").i("enterHQLiveRoomData() called with: callBack = [" + callback + "]");
        // With no network, `entering` is cleared and the retry view shown without any request.
        if (!NetworkUtil.isNetworkConnected()) {
            entering = false;
            showNetworkRetry();
        } else {
            NetworkApi.fetchHqLiveRoomInfo(roomId + "", new ResultCallback2<HQLiveRoomInfoBean>() {
                @Override
                public void onSuccess(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
                    // entering is cleared here and in onError, and also when there is no
                    // network.
                    entering = false;
                    // Checked after clearing `entering`, so a fetch that ends after the activity
                    // finishes still resets the flag but touches no view.
                    if (isBaseFragmentFinish(HQGamePreheatActivity.this)) {
                        return;
                    }

                    if (hqLiveRoomInfoBean != null) {
                        // Any non-null response hides the retry view first, even one that then
                        // leads to `showServerRetry` or an error message.
                        hideRetryView();
                        if (hqLiveRoomInfoBean.getHqActivity() != null) {
                            // The activity id is cached for every non-null response, including
                            // failed ones.
                            setCurrentRoomActivity(hqLiveRoomInfoBean.getHqActivity().getActivityId());
                        }
                        if (hqLiveRoomInfoBean.isSuccess()) {
                            // `handleRoomInfo` runs before `currentRoomInfo` is replaced, the
                            // callback runs before the views are bound, and the bean is posted on
                            // `EventBus` last, after `currentRoomInfo` holds it.
                            handleRoomInfo(hqLiveRoomInfoBean);
                            currentRoomInfo = hqLiveRoomInfoBean;
                            callback.callBack(hqLiveRoomInfoBean);
                            applyRoomInfo(hqLiveRoomInfoBean);
                            enterChatRoom();
                            if (hqLiveRoomInfoBean.getRoom() != null && hqLiveRoomInfoBean.getRoom().isLiving()) {
                                // `getHeartbeatTime()` is in seconds and is turned into
                                // milliseconds: 5 gives 5000.
                                TimeCalibrator.getInstance().setHeartbeatInterval(hqLiveRoomInfoBean.getHeartbeatTime() * 1000);
                                TimeCalibrator.getInstance().scheduleHeartbeat();
                                TimeCalibrator.getInstance().syncServerTime(hqLiveRoomInfoBean.getServerTime());
                                // Automatic entry happens only while `autoEnterLive` is true and
                                // no recommend was clicked; `startLiveRoomActivity` then clears
                                // `autoEnterLive`.
                                if (autoEnterLive && !recommendClicked) {
                                    startLiveRoomActivity(HQGamePreheatActivity.this, hqLiveRoomInfoBean.getPullUrl(), hqLiveRoomInfoBean);
                                }
                            }
                            EventBus.getDefault().post(currentRoomInfo);
                        } else if (hqLiveRoomInfoBean.getCode() == 1011) {
                            handleRoomInfo(hqLiveRoomInfoBean);
                            currentRoomInfo = hqLiveRoomInfoBean;
                            callback.callBack(hqLiveRoomInfoBean);
                            applyRoomInfo(hqLiveRoomInfoBean);
                            enterChatRoom();
                            EventBus.getDefault().post(currentRoomInfo);
                        } else if (hqLiveRoomInfoBean.getCode() == 9910) {
                            if (hqLiveRoomInfoBean != null) {
                                showErrorMessage(hqLiveRoomInfoBean.getMsg());
                            }
                        } else {
                            showServerRetry();
                        }
                    } else {
                        showServerRetry();
                    }
                }

                @Override
                public void onError(String errorMessage, int errorCode) {
                    // Any request error shows the login retry text.
                    showLoginError();
                    entering = false;
                }
            });
        }
    }

    private void setCurrentRoomActivity(String activityId) {
        // `HQRoomStateManager.start` runs only for a non-empty id that differs from the cached
        // key. The key itself is always overwritten, even with null or empty.
        if (!TextUtils.isEmpty(activityId) && !TextUtils.equals(activityId, HQRoomStateManager.getInstance().getCacheKey())) {
            HQRoomStateManager.getInstance().start(activityId);
        }

        HQRoomStateManager.getInstance().setCacheKey(activityId);
    }

    private void handleRoomInfo(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        HQActivityBean activityBean = hqLiveRoomInfoBean.getHqActivity();
        // For `hqStatus` 2 with no current question, saved `AnswerStats` for this activity are
        // restored from prefs; when there are none, the status is saved and cached under the
        // activity id. Every other status just saves the status and card count.
        if (hqLiveRoomInfoBean.getHqStatus() == 2) {
            if (HQRoomStateManager.getInstance().getCurrentQuestion() == null && activityBean != null) {
                AnswerStats answerStats = CommonPrefs.getInstance().getObject(activityBean.getActivityId(), AnswerStats.class);
                if (answerStats != null) {
                    HQRoomStateManager.getInstance().restoreFromBean(answerStats);
                } else {
                    saveRoomStatus(hqLiveRoomInfoBean);
                    HQRoomStateManager.getInstance().saveToCache(activityBean.getActivityId());
                }
            }
        } else {
            saveRoomStatus(hqLiveRoomInfoBean);
        }

        // A `TimeCalibrator` question numbered 1 forces status 1 after the steps above. This
        // assumes its `hqQuestion` is set, which the socket handler checks before storing.
        if (TimeCalibrator.getInstance().getQaData() != null && TimeCalibrator.getInstance().getQaData().getHqQuestion().getNo() == 1) {
            HQRoomStateManager.getInstance().setHqStatus(1);
        }
    }

    private void saveRoomStatus(HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        if (hqLiveRoomInfoBean != null) {
            // Copies the status and, when an account exists, the card count into
            // `HQRoomStateManager`.
            HQRoomStateManager.getInstance().setHqStatus(hqLiveRoomInfoBean.getHqStatus());
            if (hqLiveRoomInfoBean.getHqUserAccount() != null) {
                HQRoomStateManager.getInstance().setCardNum(hqLiveRoomInfoBean.getHqUserAccount().getCardNum());
            }
        }
    }

    private void applyRoomInfo(HQLiveRoomInfoBean liveRoomInfoBean) {
        if (liveRoomInfoBean != null) {
            // Runs the view-binding steps in order: login state, user, account, activities and
            // banner, then recommendations.
            refreshLoginState();
            bindUser(liveRoomInfoBean);
            bindAccount(liveRoomInfoBean);

            bindActivities(liveRoomInfoBean);
            setListenerRecommend(liveRoomInfoBean.getRecommend());
        }
    }


    private void setListenerRecommend(Recommend recommend) {
        // Each bind installs a new listener that only sets `recommendClicked`, which blocks
        // automatic entry until `onResume`.
        recommendView.setListener(new HqActivityRecommendView.RecommendClickListener() {
            @Override
            public void onRecommendClicked() {
                recommendClicked = true;
            }
        });
        recommendView.bindData(recommend, this);

    }

    private void bindBanner(List<HQActivityBean> hqActivityBeans) {
        // Called from `bindActivityState` on every bind, including when the list is null.
        bannerView.setBanners(hqActivityBeans);

    }

    private void bindActivities(final HQLiveRoomInfoBean liveRoomInfoBean) {
        bindActivityState(liveRoomInfoBean.getHqActivity(), liveRoomInfoBean.getPreviewActivityList());
    }

    private void bindActivityState(HQActivityBean hqActivityBean, List<HQActivityBean> previewActivityList) {
        if (parentLayout == null) {
            return;
        }

        if (hqActivityBean != null) {
            int statusCode = hqActivityBean.getStatus();
            long time = hqActivityBean.getActivityBegin();      //开始时间
            int reward = hqActivityBean.getReward();  //金额数

            enterMessageMoneyText.setText(formatWan(reward));
            if (focusDialog != null) {
                // The last argument is true only when the activity status is 1.
                focusDialog.setData(time, reward + "", this.typeface, (hqActivityBean.getStatus() != 1 ? false : true));
            }
            Log.i("当前活动状态", "   " + statusCode);
            // Status 0 or 2 shows the predict layout, and 1 or 4 shows the next-live layout. Any
            // other status leaves the sections as they were, while a null activity shows the
            // predict layout through 300.
            switch (statusCode) {
                case 0:
                case 2:
                    showStatusSection(100);
                    break;
                case 1:
                case 4:
                    showStatusSection(200);
                    break;
                default:
                    break;
            }
        } else {
            showStatusSection(300);
        }

        bindBanner(previewActivityList);
    }

    private void bindAccount(final HQLiveRoomInfoBean liveRoomInfoBean) {
        if (parentLayout == null) {
            return;
        }


        final HQUserAccountBean account = liveRoomInfoBean.getHqUserAccount();
        if (account != null) {
            // The card count goes both to `HQRoomStateManager` and to the visible counter; with no
            // account, neither changes.
            HQRoomStateManager.getInstance().setCardNum(account.getCardNum());
            setResurrectionVisible(account.isHasCoupon());
            resurrectionCountText.setText(account.getCardNum() + "");
        }
    }

    private void bindUser(HQLiveRoomInfoBean liveRoomInfoBean) {
        if (parentLayout == null) {
            return;
        }

        User user = liveRoomInfoBean.getUser();
        User anchor = liveRoomInfoBean.getAnchor();
        HQUserAccountBean account = liveRoomInfoBean.getHqUserAccount();
        HQActivityBean activityBean = liveRoomInfoBean.getHqActivity();
        // The resurrection, total-sign and withdraw views appear only when the bean has a user and
        // the helper reports logged in.
        if (user != null) {
            if (MintSDKLoginHelper.isLoggedIn()) {
                resurrectionLayout.setVisibility(View.VISIBLE);
                allcountSignText.setVisibility(View.VISIBLE);
                withdrawLayout.setVisibility(View.VISIBLE);
            }

            headView.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), (int) getResources().getDimension(R.dimen.mint_preheat_head_size), (int) getResources().getDimension(R.dimen.mint_preheat_head_size)), R.drawable.mint_hqgame_preheat_default_avatar);
            nameText.setText(user.getNick());
        }

        if (anchor != null) {
            // The function button reflects the anchor's follow state, and the focus dialog is
            // considered only for an unfollowed anchor whose activity status is 0.
            updateFunctionButton(anchor.isFollowing());
            if (activityBean != null&&!anchor.isFollowing()) {
                if(activityBean.getStatus() == 0) {
                    // The `focus_preheat` set in prefs holds the coupon values already prompted
                    // for, so the dialog appears once per coupon. A missing set starts empty.
                    Set<String> preheatSet = CommonPrefs.getInstance().getStringSet("focus_preheat", null);
                    if (preheatSet == null) {
                        preheatSet = new HashSet<>();
                    }

                    if (account != null && !preheatSet.contains(account.getCoupon())) {
                        focusDialog.show(getSupportFragmentManager(), "focus_preheat");
                        preheatSet.add(account.getCoupon());
                        CommonPrefs.getInstance().putStringSet("focus_preheat", preheatSet);
                    }
                }
            }
        }

        if (account != null) {
            allcountMoneyText.setText(formatMoney(account.getCurrencyTotal()));                     //所有余额
            canuseMoneyText.setText(formatMoney(account.getCurrencyRemain()));                       //剩余余额
            codeText.setText(account.getCoupon() + "");                             //优惠券
        }

        if (MintSDKLoginHelper.isLoggedIn()) {
            String count = "-";
            // A rank of 0 shows `-`, a rank above 100 shows `100+`, and any other value shows as
            // is: 150 shows `100+`, 42 shows `42`.
            if (liveRoomInfoBean.getWeekRank() != 0) {
                count = liveRoomInfoBean.getWeekRank() > 100 ? "100+" : liveRoomInfoBean.getWeekRank() + "";
            }
            rankText.setText(count);
        }
    }

    public String formatMoney(double money) {
        // Delegates to `FormatUtils.formatDecimal`; used for the total and remaining balances.
        return FormatUtils.formatDecimal(money);
    }

    private String formatWan(double reward) {
        String wan = "";
        // Dividing by 10000 always ends, so no rounding mode is needed there. `FLOOR` then keeps
        // one decimal: 12345 gives 1.2, 25000 gives 2.5, 30000 gives 3.0, and -12345 gives -1.3.
        BigDecimal wanBigDecimal = BigDecimal.valueOf(reward).divide(BigDecimal.valueOf(10000)).setScale(1, RoundingMode.FLOOR);
        String wanString = wanBigDecimal.toString();
        if (StringUtils.isNotBlank(wanString) && wanString.length() > 0 && wanString.contains(".")) {
            String[] mList = wanString.split("\\.");
            if (mList.length > 1) {
                // A trailing `.0` is dropped, so 3.0 becomes `3`, while 2.5 stays `2.5`.
                wan = "0".equals(mList[1]) ? mList[0] : wanBigDecimal.toString();
            }
        } else {
            wan = wanBigDecimal.toString();
        }
        return wan;
    }

    private void revive(final String cardId) {
        NetworkApi.fetchHqRevive(cardId, new ResultCallback2<HQReviveBean>() {
            @Override
            public void onSuccess(HQReviveBean reviveBean) {
                // The dialog closes on any response, whether or not the revive succeeded.
                preheatDialog.dismiss();

                if (reviveBean.isSuccess()) {
                    // Only a successful revive is logged, with the code that was entered.
                    reportActivation(cardId);

                    ToastUtils.showAppToast(reviveBean.getMsg());
                    resurrectionTv.setVisibility(View.GONE);
                    try {
                        int cardNum = reviveBean.getCardNum();

                        if (currentRoomInfo != null) {
                            HQUserAccountBean account = currentRoomInfo.getHqUserAccount();
                            if (account != null) {
                                // The new card count is written into the stored account so later
                                // reads of `currentRoomInfo` see it; an exception while reading or
                                // showing it is only printed.
                                account.setCardNum(cardNum);
                            }
                        }

                        resurrectionCountText.setText(cardNum + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(HQGamePreheatActivity.this, reviveBean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(String errorMessage, int errorCode) {
                ToastUtils.showAppToast(errorMessage);
            }
        });
    }

    private void reportActivation(String cardId) {
        // Logs an `ACTIVATION` event with the room id and the code that was entered.
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("roomid", roomId);
        eventMap.put("cardid", cardId);
        GalaxyLogger.logEvent("ACTIVATION",eventMap);
    }

    private void leaveRoom() {
        // Both callbacks are empty, so the request is sent and its result ignored.
        NetworkApi.fetchHqLiveRoomInfoById(roomId, new ResultCallback2<HQLiveRoomInfoBean>() {
            @Override
            public void onSuccess(HQLiveRoomInfoBean hqLiveRoomInfoBean) {

            }

            @Override
            public void onError(String errorMessage, int errorCode) {

            }
        });
    }


    private void enterChatRoom() {
        if (currentRoomInfo != null) {
            Room room = currentRoomInfo.getRoom();

            if (room != null) {
                // The chat room id is the room's numeric id turned into a string; nothing is
                // joined when room info or its room is missing.
                NIMDispatcher.getInstance().enterIntoChatRoom(room.getYxRoomId() + "");
            }
        }
    }

    private void showLoginError() {
        // Uses the same retry text as `showNetworkRetry`, so both cases look alike on screen.
        showRetryView(MintConfig.getAppContext().getString(R.string.mint_hq_retry));
    }

    private void showErrorMessage(String msg) {
        // Shows the server's message, then replaces the retry listener with an empty one, so
        // tapping that text does not reload.
        showRetryView(msg);
        if (isBaseFragmentFinish(this)) {
            return;
        }
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    private void showServerRetry() {
        // Shown for responses with a failure code other than 1011 or 9910, and for null responses.
        showRetryView(MintConfig.getAppContext().getString(R.string.mint_hq_server_retry));
    }

    private void showNetworkRetry() {
        showRetryView(MintConfig.getAppContext().getString(R.string.mint_hq_retry));
    }

    private void showRetryView(String msg) {
        // Does nothing when the views are unbound or the activity is finishing.
        if (parentLayout == null) {
            return;
        }

        if (isBaseFragmentFinish(this)) {
            return;
        }

        retryText.setText(msg);
        retryText.setVisibility(View.VISIBLE);
        // Points the retry text at this activity's `onClick`, where `R.id.tv_retry` runs
        // `checkLoginAndLoad` again.
        retryText.setOnClickListener(this);
        // The content is made invisible rather than gone, so it keeps its space and
        // `hideRetryView` can restore it.
        bottomLayout.setVisibility(View.INVISIBLE);
        contentFrame.setVisibility(View.INVISIBLE);
        recommendView.setVisibility(View.INVISIBLE);
    }

    private void hideRetryView() {
        if (isBaseFragmentFinish(this)) {
            return;
        }

        if (parentLayout == null) {
            return;
        }

        // Reverses `showRetryView`; the retry text keeps whatever listener it last had.
        retryText.setVisibility(View.INVISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        contentFrame.setVisibility(View.VISIBLE);
        recommendView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Retry reruns the whole login and load flow; the two recommend-change ids reload only the
        // recommendations.
        if (v.getId() == R.id.tv_retry) {
            checkLoginAndLoad();
        } else if (v.getId() == R.id.mint_hqgame_preheat_recommend_change || v.getId() == R.id.mint_hqgame_preheat_recommend_change_icon) {
            loadRecommend();
        }
    }

    public void startLiveRoomActivity(Context context, String pullUrl, HQLiveRoomInfoBean hqLiveRoomInfoBean) {
        Logger.t("yd").d("startHQLiveRoomActivity() called with: context = [" + context + "], pullUrl = [" + pullUrl + "], mHQLiveRoomInfoBean = [" + hqLiveRoomInfoBean + "]");
        Intent intent = new Intent(context, HQLiveRoomActivity.class);
        // A stored backup URL replaces the given one and is cleared, so it is used for only one
        // launch.
        if (StringUtils.isNotBlank(backupPullUrl)) {
            pullUrl = backupPullUrl;
            backupPullUrl = null;
        }
        if (StringUtils.isNotBlank(pullUrl)) {
            intent.putExtra("pullUrl", pullUrl);
        }
        // The bean goes into the intent extras only when non-null; `onEventMainThread` may pass a
        // null `currentRoomInfo`.
        if (hqLiveRoomInfoBean != null) {
            intent.putExtra("mHQLiveRoomInfoBean", hqLiveRoomInfoBean);
        }
        // Cleared before launching, so socket events and `enterRoomData` can't start a second live
        // room until `onResume` runs.
        autoEnterLive = false;
        context.startActivity(intent);
    }
}

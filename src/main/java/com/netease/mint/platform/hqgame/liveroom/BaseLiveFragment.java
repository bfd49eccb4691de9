/*
 * Runs the shared screen logic of a live quiz room: it binds the room header, chat and
 * revive-count views, loads room info from the fragment arguments or from EventBus, and turns
 * timed socket events into quiz dialogs. Question, answer, result and welfare-result messages are
 * filtered by uuid through MessageFilter and delayed 300 ms through one shared subscription. Each
 * is then handed to TimeCalibrator.fetchTimeAndCalibrate with the activity's video view and an
 * Observable that hides the keyboard, dismisses open dialogs and shows the next one. Game progress
 * (status, stage, revive cards, current question) lives in the HQRoomStateManager singleton, which
 * these handlers read, update, cache per activity id and reset. initWindow registers with EventBus
 * and onDestroy unregisters, cancels pending work and leaves the chat room. Subclasses supply chat
 * input, keyboard hiding, message sending and following.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.netease.mint.platform.R;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.data.event.TimedSocketEvent;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.fresco.RoundedTransformation;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQChatMsgData;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQOnlineCountData;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.HQUserAccountBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.widget.HQCommonChatView;
import com.netease.mint.platform.hqgame.widget.ReviveTipDialog;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.player.MintVideoView;
import com.netease.mint.platform.utils.FileLogUtils;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.utils.KeyboardUtil;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.nimlib.sdk.NIMChatRoomSDK;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Every event handler casts the host activity to HQLiveRoomActivity in at least one path, so the
 * fragment is meant to be hosted by that activity.
 */
public abstract class BaseLiveFragment extends BaseFragment implements View.OnClickListener{
    private ImageView backButton;
    protected HQCommonChatView chatView;
    protected ImageView sendMsgButton;
    protected TextView reviveNumView;
    protected LinearLayout sendMsgContainer;
    protected EditText messageEdit;
    protected TextView sendMessageButton;
    protected CustomDraweeView anchorAvatar;
    protected TextView anchorNameView;
    protected TextView watchNumberView;
    protected TextView followButton;
    protected View hideKeyboardView;

    /**
     * The last result dialog shown, kept so dismissDialogs can close it before any later dialog
     * appears.
     */
    private HqResultDialog resultDialog;

    protected User anchor;
    protected Room room;
    /**
     * Copied from the room in loadRoomInfo and left at 0 until a room arrives; used in every
     * analytics map and, as a decimal string, as the chat room id left in onDestroy.
     */
    protected int roomId;
    protected HQLiveRoomInfoBean liveRoomInfo;
    protected HQUserAccountBean hqUserAccount;
    protected boolean isFollowing;
    protected boolean isKeyboardShown;
    /**
     * One pending 300 ms delayed task shared by question, answer, result and welfare-result
     * messages, so scheduling any of them cancels whichever is still pending, even of another
     * type.
     */
    private Subscription delayedTask;
    /**
     * Limits the status-2 dialog from checkHqStatusTip to once per fragment instance; cleared
     * again in onDestroy.
     */
    private boolean hasShownTip;

    /**
     * The question or answer dialog most recently shown; each new one replaces the reference after
     * dismissDialogs has closed the old one.
     */
    private HQQuestionDialog answerDialog;

    /**
     * Requires liveRoomInfo to be non-null. When the new bean has no room, the previous room and
     * roomId are kept, while anchor and account are always overwritten, even with null.
     */
    private void loadRoomInfo() {
        if(liveRoomInfo.getRoom() != null){
            roomId = liveRoomInfo.getRoom().getRoomId();
            room = liveRoomInfo.getRoom();
        }
        anchor = liveRoomInfo.getAnchor();
        hqUserAccount = liveRoomInfo.getHqUserAccount();
    }

    @Override
    protected void initWindow(View contentView) {
        super.initWindow(contentView);
        // Needed for the onEventMainThread handlers below to receive anything; it must stay paired
        // with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        FileLogUtils.initLogDir(MintConfig.getAppContext());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Two TimeCalibrator classes are used: the one in this package is told to stop
        // calibrating, and if the hqgame-package instance still holds question data, its target
        // time is moved to that question's end time.
        TimeCalibrator.getInstance().cancelCalibration();
        if(com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().getQaData() != null ){
            com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().setTargetTime(com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().getQaData().getEndTime());
        }
        // Cancels any delayed message so no dialog is built after the fragment is gone.
        if(delayedTask != null && !delayedTask.isUnsubscribed()){
            delayedTask.unsubscribe();
        }
        hasShownTip=false;
        // Leaves the chat room by its id as a string; if no room was ever loaded this is "0".
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId+"");
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mint_fragment_qagame_liveroom;
    }

    @Override
    protected void initView(View contentView) {
        // Binds the views and sends clicks on back, follow, send icon, send button, revive count
        // and chat list to onClick.
        super.initView(contentView);
        chatView = (HQCommonChatView) contentView.findViewById(R.id.hq_chat_list);
        sendMsgButton = (ImageView) contentView.findViewById(R.id.iv_hq_send_msg);
        backButton = (ImageView) contentView.findViewById(R.id.mint_hqlive_room_sdk_back);
        reviveNumView = (TextView) contentView.findViewById(R.id.tv_hq_revive_num);
        sendMsgContainer = (LinearLayout) contentView.findViewById(R.id.mint_hq_send_msg_container);
        messageEdit = (EditText) contentView.findViewById(R.id.mint_hq_message_content);
        sendMessageButton = (TextView) contentView.findViewById(R.id.mint_hq_message_send);
        watchNumberView = (TextView) contentView.findViewById(R.id.anchor_watch_number);
        anchorAvatar = (CustomDraweeView) contentView.findViewById(R.id.anchor_avatar);
        anchorNameView = (TextView) contentView.findViewById(R.id.anchor_name);
        followButton = (TextView) contentView.findViewById(R.id.tv_followed_anchor);
        hideKeyboardView = contentView.findViewById(R.id.view_hide_keyboard);
        backButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        sendMsgButton.setOnClickListener(this);
        sendMessageButton.setOnClickListener(this);
        reviveNumView.setOnClickListener(this);
        chatView.setOnClickListener(this);
        messageEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView TextView, int id, KeyEvent key) {
                boolean sign = false;
                // Only the IME send action sends and returns true to consume it; any other editor
                // action returns false and keeps its default behaviour.
                if (id == EditorInfo.IME_ACTION_SEND) {
                    sendChatMessage();
                    sign = true;
                }
                return sign;
            }
        });

        // Only the hidden callback does anything; showing the keyboard needs no action here.
        KeyboardUtil.addKeyboardListener(getContentView(), new KeyboardUtil.KeyboardVisibilityListener() {
            @Override
            public void onKeyboardShown() {
            }

            @Override
            public void onKeyboardHidden() {
                hideKeyboard();
            }
        });

        hideKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch is not consumed and still reaches other handling
                // after the keyboard is hidden.
                hideKeyboard();
                return false;
            }
        });

        // Runs only if room info with activity data is already present when the views are bound;
        // the request uses a center crop followed by rounded corners of radius 12.
        if(liveRoomInfo!=null&&liveRoomInfo.getHqActivity()!=null){
            Glide.with(this)
                    .load(liveRoomInfo.getHqActivity().getAdvertisementUrl())
                    .dontAnimate()
                    .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(MintConfig.getAppContext()),new RoundedTransformation(MintConfig.getAppContext(),12)});
        }
    }


    @Override
    protected void afterInitView() {
        // Reads the bean under the "mHQLiveRoomInfoBean" key and adds one to its online count
        // before applying it. For example, an argument count of 41 is displayed as 42.
        super.afterInitView();
        if(getArguments()!=null){
            HQLiveRoomInfoBean liveRoomInfoBean= (HQLiveRoomInfoBean) getArguments().getSerializable("mHQLiveRoomInfoBean");
            if(liveRoomInfoBean!=null){
                Room room1=liveRoomInfoBean.getRoom();
                if(room1!=null){
                    int onlineCount=room1.getOnlineUserCount();
                    room1.setOnlineUserCount(onlineCount+1);
                }

            }
            setLiveRoomInfo(liveRoomInfoBean);

            // If the hqgame TimeCalibrator still holds a question on entry, it is shown at once as
            // a mode-0 dialog, with no calibration delay.
            QorAData qaData = com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().getQaData();
            if(qaData!=null&&qaData.getHqQuestion()!=null){
                answerDialog = HQQuestionDialog.newInstance(0,qaData,liveRoomInfo);
                answerDialog.show(getFragmentManager(),"HQ");
            }
        }

    }



    /**
     * EventBus delivers new room info on the main thread; it goes through the same path as the
     * fragment arguments.
     */
    public void onEventMainThread(HQLiveRoomInfoBean roomInfoBean) {
        setLiveRoomInfo(roomInfoBean);
    }

    /**
     * Null beans are ignored. The order matters: the bean is stored and given to the activity,
     * then loadRoomInfo fills the fields that refreshViews reads, and only then is the status tip
     * checked.
     */
    private void setLiveRoomInfo(HQLiveRoomInfoBean roomInfoBean){
        if (roomInfoBean != null){
            liveRoomInfo = roomInfoBean;
            ((HQLiveRoomActivity)getActivity()).mHQLiveRoomInfoBean=liveRoomInfo;
            loadRoomInfo();
            refreshViews();
            checkHqStatusTip();
        }
    }

    private void checkHqStatusTip() {
        // Shows message dialog 2 when the shared status is 2, and only on the first call that sees
        // that status.
        if (HQRoomStateManager.getInstance().getHqStatus() == 2 && !hasShownTip) {
            ((HQLiveRoomActivity)getActivity()).showMessageDialog(2);
            hasShownTip = true;
        }
    }

    protected void refreshViews(){
        // The whole anchor block, including name and follow state, is skipped when the avatar URL
        // is empty; the avatar is loaded as a 30 by 30 thumbnail.
        if (anchor != null && !TextUtils.isEmpty(anchor.getAvatar())) {
            if(anchorAvatar != null)
                anchorAvatar.load(CustomDraweeView.makeThumbnailUrl(anchor.getAvatar(), 30, 30));
            anchorNameView.setText(anchor.getNick());
            // A followed anchor hides the button; otherwise it is shown with its fixed label, and
            // isFollowing mirrors the anchor's flag.
            if (anchor.isFollowing()) {
                followButton.setVisibility(View.GONE);
                isFollowing = true;
            } else {
                followButton.setVisibility(View.VISIBLE);
                followButton.setText("\u5173\u6ce8");
                isFollowing = false;
            }

        }
        if (room != null)
            watchNumberView.setText(formatCount(room.getOnlineUserCount()));
        if(hqUserAccount != null){
            // A negative card count leaves the revive text as it was.
            int cardNum =  hqUserAccount.getCardNum();
            if(cardNum>=0)
                reviveNumView.setText(cardNum+"");
        }
    }

    // Counts of ten thousand and more are shown in units of ten thousand with one decimal
    private String formatCount(int count) {
        // Example: 123456 becomes 12.3456 after moving the point four places, then 12.3 at scale
        // 1. Because of FLOOR, 19999 gives 1.9, not 2.0; 9999 is returned as "9999".
        return count < 10000 ? ""+count :
                new BigDecimal(count).movePointLeft(4).setScale(1, RoundingMode.FLOOR).toString() + "\u4e07";
    }

    private void showQuestion(final QorAData qaData) {
        // The question is stored in both singletons before any check, so it is recorded even when
        // the activity is finishing or the video view is null and no dialog is scheduled.
        com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().setQaData(qaData);
        HQRoomStateManager.getInstance().setCurrentQuestion(qaData);
        HQRoomStateManager.getInstance().setNoNum(qaData.getHqQuestion().getNo());
        // The work in call runs only when the Observable is subscribed; it hides the keyboard,
        // closes open dialogs and shows the question as a mode-0 dialog.
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {

            public void call(Subscriber subscriber) {
                if (getContentView() != null) {
                    KeyboardUtil.hideKeyboard(getContentView());
                }
                dismissDialogs();
                answerDialog = HQQuestionDialog.newInstance(0,qaData,liveRoomInfo);
                answerDialog.show(getFragmentManager(),"HQ");
            }
        });
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        MintVideoView videoView = ((HQLiveRoomActivity) getActivity()).getmVideoView();
        if (videoView != null) {
            TimeCalibrator.getInstance().fetchTimeAndCalibrate(videoView,qaData, observable);
        }
    }

    private void handleAnswer(final QorAData qaData) {
        QorAData qaData1 = com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().getQaData();
        // The held question is cleared once an answer with the same or a later number arrives, so
        // afterInitView will not reopen it. For example, held number 5 with answer 5 is cleared;
        // with answer 4 it is kept.
        if (qaData1 != null&&qaData1.getHqQuestion()!=null&&qaData.getHqQuestion().getNo() >= qaData1.getHqQuestion().getNo()) {
            com.netease.mint.platform.hqgame.TimeCalibrator.getInstance().setQaData(null);
        }
        HQRoomStateManager.getInstance().setCurrentQuestion(qaData);

        // Stage records the status from before this answer's update; createAnswerDialog reads it
        // to pick the dialog when the status has left 1.
        int prevHqStage = HQRoomStateManager.getInstance().getHqStatus();
        HQRoomStateManager.getInstance().setStage(prevHqStage);
        int cardNum = HQRoomStateManager.getInstance().getCardNum();
        boolean started = HQRoomStateManager.getInstance().isStarted();
        boolean rightAnswerChosen = HQRoomStateManager.getInstance().isRightAnswerChosen(qaData);
        // Status 1 only moves to 3 on a wrong answer when not started, or when started with no
        // cards. For example, wrong, started and 2 cards stays 1; wrong with 0 cards becomes 3.
        // Status 2 stays 2 and any other value becomes 3.
        if (HQRoomStateManager.getInstance().getHqStatus() == 1) {
            if (rightAnswerChosen) {
                HQRoomStateManager.getInstance().setHqStatus(1);
            } else if (HQRoomStateManager.getInstance().isWrongAnswerChosen(qaData)) {
                if (!started) {
                    HQRoomStateManager.getInstance().setHqStatus(3);
                } else if (started && cardNum <= 0) {
                    HQRoomStateManager.getInstance().setHqStatus(3);
                } else {
                    HQRoomStateManager.getInstance().setHqStatus(1);
                }
            } else {
                HQRoomStateManager.getInstance().setHqStatus(1);
            }
        } else if (HQRoomStateManager.getInstance().getHqStatus() == 2) {
            HQRoomStateManager.getInstance().setHqStatus(2);
        } else {
            HQRoomStateManager.getInstance().setHqStatus(3);
        }
        // Saves the updated state under the question's activity id so it can be restored from the
        // cache.
        if (qaData.getHqQuestion() != null) {
            HQRoomStateManager.getInstance().saveToCache(qaData.getHqQuestion().getActivityId());
        }

        // Subscribing to this Observable shows the answer dialog chosen by createAnswerDialog.
        Observable observable = Observable.create(new Observable.OnSubscribe() {

            public void call(Object o) {
                showAnswerDialog(qaData);
            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            MintVideoView videoView = ((HQLiveRoomActivity) getActivity()).getmVideoView();
            if (videoView != null) {
                TimeCalibrator.getInstance().fetchTimeAndCalibrate(videoView,qaData, observable);
            }
        }

        // The answer is reported even when no dialog could be scheduled because the activity or
        // video view is missing.
        reportAnswer(qaData, rightAnswerChosen);
    }

    private void reportAnswer(QorAData qaData, boolean rightAnswerChosen) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qserial", qaData.getHqQuestion().getNo());
        // Question type 1 is sent as qtype 3 and every other type as 0; liveid and qliveid both
        // carry the state manager's cache key.
        map.put("qtype", qaData.getHqQuestion().getType() == 1 ? 3 : 0);
        map.put("liveid", HQRoomStateManager.getInstance().getCacheKey());
        map.put("qliveid", HQRoomStateManager.getInstance().getCacheKey());
        map.put("roomid", roomId);
        map.put("rightoption", HQRoomStateManager.getInstance().getRightAnswerIndex(qaData));
        map.put("iscorrect", rightAnswerChosen ? 1 : 0);
        GalaxyLogger.logEvent("SHOWANSWER", map);
    }

    private void showResult(final HQResultData result) {
        // Marks the data as a normal result; showWelfareResult sets the same flag to true.
        result.setWelfareResult(false);
        int hqStatus = HQRoomStateManager.getInstance().getHqStatus();
        int currentMaxNo = HQRoomStateManager.getInstance().getCurrentMaxNo();
        int currentNo = HQRoomStateManager.getInstance().getNoNum();
        QorAData questionAndanswer = HQRoomStateManager.getInstance().getCurrentQuestion();
        boolean rightAnswerChosen = false;
        if (questionAndanswer != null && HQRoomStateManager.getInstance().isRightAnswerChosen(questionAndanswer)) {
            rightAnswerChosen = true;
        }
        // A win needs the last question shown to be the maximum number, status 1 and the right
        // answer on it. For example, max 12, current 12, status 1 and right gives a win; current
        // 11 does not.
        final boolean isWin = currentMaxNo == currentNo && hqStatus == 1 && rightAnswerChosen;
        // isWin and result are captured as finals because the shared state is reset before this
        // Observable's work runs.
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {

            public void call(Subscriber subscriber) {
                if (getContentView() != null) {
                    KeyboardUtil.hideKeyboard(getContentView());
                }
                dismissDialogs();
                resultDialog = HqResultDialog.newInstance(isWin, result);
                resultDialog.show(getFragmentManager(), HqResultDialog.class.getName());

            }
        });
        if (getActivity() != null && !getActivity().isFinishing()) {
            MintVideoView videoView = ((HQLiveRoomActivity) getActivity()).getmVideoView();
            if (videoView != null) {
                TimeCalibrator.getInstance().fetchTimeAndCalibrate(videoView,result, observable);
            }
        }
        // The round is over, so the cached game state is cleared
        HQRoomStateManager.getInstance().reset();
        // Clearing happens right after scheduling, even when the activity was finishing and
        // nothing was scheduled.
        HQRoomStateManager.getInstance().removeCache();
    }

    private void showWelfareResult(final HQResultData result) {
        // Differs from showResult: no check against the maximum question number, and the shared
        // state is neither reset nor removed from the cache.
        result.setWelfareResult(true);
        int hqStatus = HQRoomStateManager.getInstance().getHqStatus();
        QorAData questionAndanswer = HQRoomStateManager.getInstance().getCurrentQuestion();
        boolean rightAnswerChosen = false;
        if (questionAndanswer != null && HQRoomStateManager.getInstance().isRightAnswerChosen(questionAndanswer)) {
            rightAnswerChosen = true;
        }
        final boolean isWin = hqStatus == 1 && rightAnswerChosen;
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {

            public void call(Subscriber subscriber) {
                if (getContentView() != null) {
                    KeyboardUtil.hideKeyboard(getContentView());
                }
                dismissDialogs();
                resultDialog = HqResultDialog.newInstance(isWin, result);
                resultDialog.show(getFragmentManager(), HqResultDialog.class.getName());
            }
        });
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        MintVideoView videoView = ((HQLiveRoomActivity) getActivity()).getmVideoView();
        if (videoView != null) {
            TimeCalibrator.getInstance().fetchTimeAndCalibrate(videoView,result, observable);
        }
    }

    /**
     * Dispatches room socket messages by attachment type. Null events or data are dropped, and so
     * is anything whose sender id equals the logged-in user's.
     */
    public void onEventMainThread(TimedSocketEvent event) {
        if (event == null || event.getSocketData() == null) {
            return;
        }
        // Messages sent by the current user are ignored
        if (TextUtils.equals(LoginManager.getInstance().getUserId2(), event.getSocketData().getMsgUserId())) {
            return;
        }
        final BaseSocketData data = event.getSocketData();
        switch (event.getAttachmentType()) {
            case hq_msg_chat:
                if(data instanceof HQChatMsgData){
                    HQChatMsgData chatMsgData = (HQChatMsgData) data;
                    if(chatView != null)
                        chatView.addChatMessage(chatMsgData.getNick(), chatMsgData.getMessage());
                }
                break;
            case hq_question:
                // In these four cases the uuid is marked as handled before the type and null
                // checks, so a malformed message with that uuid also blocks any later copy.
                boolean questionDup = MessageFilter.getInstance().isHandled(data.getUuid());
                if (!questionDup) {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                } else {
                    break;
                }
                if(!(data instanceof QorAData)){
                    break;
                }
                final QorAData qaData = (QorAData) data;
                if (qaData.getHqQuestion() == null) {
                    break;
                }
                Log.i("\u9898\u76ee\u6d88\u606f", "\u9898\u76ee\u5e8f\u53f7" + qaData.getHqQuestion().getNo());
                // Only questions that MessageFilter.recordQuestion accepts are scheduled; rejected
                // ones are dropped after being marked handled.
                if (MessageFilter.getInstance().recordQuestion(qaData)) {
                    if (delayedTask != null && !delayedTask.isUnsubscribed()) {
                        delayedTask.unsubscribe();
                        Log.i("\u65f6\u95f4\u6821\u51c6", "\u9898\u76ee \u5ef6\u8fdf\u4efb\u52a1\u88ab\u53d6\u6d88");
                    }
                    // A newer message within 300 ms replaces the pending one
                    delayedTask = Observable.timer(300L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    showQuestion(qaData);
                                    Log.i("\u65f6\u95f4\u6821\u51c6", "\u9898\u76ee \u7acb\u5373\u5f39\u51fa\u5ef6\u8fdf\u5904\u7406\u6210\u529f");
                                }
                            });
                }
                break;
            case hq_answer:
                if (MessageFilter.getInstance().isHandled(data.getUuid())) {
                    break;
                } else {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                }
                if(!(data instanceof QorAData)){
                    break;
                }
                final QorAData answer = (QorAData) data;
                if (answer.getHqQuestion() == null) {
                    break;
                }
                Log.i("\u9898\u76ee\u6d88\u606f", "\u7b54\u6848\u5e8f\u53f7" + answer.getHqQuestion().getNo());
                // The answer is scheduled only when MessageFilter.recordAnswer accepts it.
                if (MessageFilter.getInstance().recordAnswer(answer)) {
                    if (delayedTask != null && !delayedTask.isUnsubscribed()) {
                        delayedTask.unsubscribe();
                        Log.i("\u65f6\u95f4\u6821\u51c6", "\u7b54\u6848 \u5ef6\u8fdf\u4efb\u52a1\u88ab\u53d6\u6d88");
                    }
                    delayedTask = Observable.timer(300L, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.computation())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1() {
                                @Override
                                public void call(Object o) {
                                    handleAnswer(answer);
                                    Log.i("\u65f6\u95f4\u6821\u51c6", "\u7b54\u6848 \u7acb\u5373\u5f39\u51fa\u5ef6\u8fdf\u5904\u7406\u6210\u529f");
                                }
                            });
                }
                break;
            // Results have no record check; uuid filtering is the only guard before the delayed
            // showResult.
            case hq_result:
                boolean resultDup = MessageFilter.getInstance().isHandled(data.getUuid());
                if (resultDup) {
                    break;
                } else {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                }
                if (!(data instanceof HQResultData)) {
                    break;
                }
                Log.i("\u9898\u76ee\u6d88\u606f", "\u7ed3\u679c" + HQRoomStateManager.getInstance().getCacheKey());
                final HQResultData result = (HQResultData) data;
                if (delayedTask != null && !delayedTask.isUnsubscribed()) {
                    delayedTask.unsubscribe();
                    Log.i("\u65f6\u95f4\u6821\u51c6", "\u7ed3\u679c \u5ef6\u8fdf\u4efb\u52a1\u88ab\u53d6\u6d88");
                }
                delayedTask = Observable.timer(300L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                showResult(result);
                                Log.i("\u65f6\u95f4\u6821\u51c6", "\u7ed3\u679c \u7acb\u5373\u5f39\u51fa\u5ef6\u8fdf\u5904\u7406\u6210\u529f");
                            }
                        });
                break;
            case hq_welfare_result:
                boolean welfareResultDup = MessageFilter.getInstance().isHandled(data.getUuid());
                if (welfareResultDup) {
                    break;
                } else {
                    MessageFilter.getInstance().addHandledId(data.getUuid());
                }
                if (!(data instanceof HQResultData)) {
                    break;
                }
                final HQResultData welfareResult = (HQResultData) data;
                Log.i("\u9898\u76ee\u6d88\u606f", "\u798f\u5229\u9898\u7ed3\u679c" + HQRoomStateManager.getInstance().getCacheKey());
                if (delayedTask != null && !delayedTask.isUnsubscribed()) {
                    delayedTask.unsubscribe();
                    Log.i("\u65f6\u95f4\u6821\u51c6", "\u7ed3\u679c \u5ef6\u8fdf\u4efb\u52a1\u88ab\u53d6\u6d88");
                }
                delayedTask = Observable.timer(300L, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1() {
                            @Override
                            public void call(Object o) {
                                showWelfareResult(welfareResult);
                                Log.i("\u65f6\u95f4\u6821\u51c6", "\u7ed3\u679c \u7acb\u5373\u5f39\u51fa\u5ef6\u8fdf\u5904\u7406\u6210\u529f");
                            }
                        });
                break;
            case hq_user_count:
                if(!(data instanceof HQOnlineCountData)){
                    break;
                }
                final HQOnlineCountData countData = (HQOnlineCountData) data;
                // Zero or negative counts are ignored, and the count is only displayed, never
                // written back into room.
                if(watchNumberView != null && countData.getUserCount() > 0){
                    int onlineCount = countData.getUserCount();
                    watchNumberView.setText(formatCount(onlineCount));
                }
                break;
            case hq_live_start:
                if(!(data instanceof HQLiveStartData)){
                    break;
                }
                HQLiveStartData liveStartData = (HQLiveStartData) data;
                // markLiveStarted returns true when this activity id was already marked, so the
                // refresh event and the stream switch happen once per activity id.
                boolean dup = MessageFilter.getInstance().markLiveStarted(liveStartData.getActivityId());
                if (!dup) {
                    Log.i("\u5f00\u64ad\u6d88\u606f", HQRoomStateManager.getInstance().getCacheKey() + "     " + liveStartData.getActivityId());
                    MessageEvent eventAlive = new MessageEvent("\u76f4\u64ad\u7ed3\u675f\u5237\u65b0\u6d3b\u52a8\u9875", MsgEventType.HQ_REFUSH_ENTERDATA_LIVESTART);
                    eventAlive.setData(data);
                    EventBus.getDefault().post(eventAlive);
                    // The refresh event is posted even when the host is not an HQLiveRoomActivity
                    // or the message has no pull URL; only the stream switch is skipped then.
                    if (getActivity() == null || !(getActivity() instanceof HQLiveRoomActivity)) {
                        break;
                    }
                    if (TextUtils.isEmpty(liveStartData.getPullUrl())) {
                        break;
                    }
                    ((HQLiveRoomActivity) getActivity()).changePullUrlForSocket(liveStartData.getPullUrl());
                }
                break;
            case hq_live_end:
                // Only an HQLiveEndData already marked as ended stops here; data of any other type
                // still goes through the shutdown below.
                if(data instanceof HQLiveEndData){
                    HQLiveEndData liveStartData1 = (HQLiveEndData) data;
                    boolean endDup = MessageFilter.getInstance().markLiveEnded(liveStartData1.getActivityId());
                    if (endDup) {
                        break;
                    }
                    Log.i("\u4e0b\u64ad\u6d88\u606f", HQRoomStateManager.getInstance().getCacheKey() + "     " + liveStartData1.getActivityId());
                }
                // Clears and uncaches game state, calls ControllerProxy.onResume, posts the
                // end-of-live refresh event, and then closes the activity.
                HQRoomStateManager.getInstance().reset();
                HQRoomStateManager.getInstance().removeCache();
                ControllerProxy.onResume();
                MessageEvent eventDead = new MessageEvent("\u76f4\u64ad\u7ed3\u675f\u5237\u65b0\u6d3b\u52a8\u9875", MsgEventType.HQ_REFUSH_ENTERDATA_ENDLIVE);
                eventDead.setData(data);
                EventBus.getDefault().post(eventDead);
                getActivity().finish();
                break;
            case hq_backup_stream:
                if(!(data instanceof HQBackupStreamData)){
                    break;
                }
                // Switches the player to the backup pull URL when the host is an
                // HQLiveRoomActivity and the URL is not empty.
                HQBackupStreamData backupStreamData = (HQBackupStreamData) data;
                if (getActivity() == null || !(getActivity() instanceof HQLiveRoomActivity)) {
                    break;
                }
                if(backupStreamData != null && !TextUtils.isEmpty(backupStreamData.getPullUrl()))
                    ((HQLiveRoomActivity) getActivity()).changePullUrlForSocket(backupStreamData.getPullUrl());
                break;
        }
    }

    /**
     * Modes used: with status 1, a right answer gives 1, an answered wrong one gives 2 with the
     * stop flag, and no answer gives 18. Any other status gives 2, and sets the stop flag only
     * when stage was 1 and an answer was chosen.
     */
    private HQQuestionDialog createAnswerDialog(QorAData qaData) {
        HQQuestionDialog evaluateDialog;
        if (HQRoomStateManager.getInstance().getHqStatus() == 1) {
            if(HQRoomStateManager.getInstance().isRightAnswerChosen(qaData)) {
                evaluateDialog = HQQuestionDialog.newInstance(1, qaData, liveRoomInfo);
            } else if (!HQRoomStateManager.getInstance().isUnanswered(qaData)) {
                qaData.setStop(true);
                evaluateDialog = HQQuestionDialog.newInstance(2, qaData, liveRoomInfo);
            } else {
                evaluateDialog = HQQuestionDialog.newInstance(18, qaData, liveRoomInfo);
            }
        }else{
            if (HQRoomStateManager.getInstance().getStage() == 1) {
                if (!HQRoomStateManager.getInstance().isUnanswered(qaData)) {
                    qaData.setStop(true);
                    evaluateDialog = HQQuestionDialog.newInstance(2, qaData, liveRoomInfo);
                } else {
                    evaluateDialog = HQQuestionDialog.newInstance(2, qaData, liveRoomInfo);
                }
            } else {
                evaluateDialog = HQQuestionDialog.newInstance(2, qaData, liveRoomInfo);
            }
        }
        return evaluateDialog;
    }

    private void showAnswerDialog(final QorAData qaData) {
        if (getContentView() != null) {
            KeyboardUtil.hideKeyboard(getContentView());
        }
        // Debug log of the current status and the stage recorded before the answer.
        com.orhanobut.logger.Logger.t("jc").d("******* toastAnswerDialog ****** " + " HQStatus   " + HQRoomStateManager.getInstance().getHqStatus() + " preStatus" +HQRoomStateManager.getInstance().getStage() );
        dismissDialogs();
        answerDialog = createAnswerDialog(qaData);
        answerDialog.show(getFragmentManager(), "HQ");

        final int cardNum = HQRoomStateManager.getInstance().getCardNum();
        boolean started = HQRoomStateManager.getInstance().isStarted();
        // A card is used only when status is still 1, started is true, at least one card is left,
        // the chat view exists, and a wrong option was picked; an unanswered question never uses
        // one.
        if (HQRoomStateManager.getInstance().getHqStatus() == 1
                && !HQRoomStateManager.getInstance().isRightAnswerChosen(qaData)
                && started
                && cardNum > 0
                &&chatView != null
                && !HQRoomStateManager.getInstance().isUnanswered(qaData)
                ) {
            // A wrong answer uses up one revive card after a short delay
            chatView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Uses the count captured before the 1000 ms delay. For example, 2 becomes 1
                    // and is saved under the question's activity id.
                    HQRoomStateManager.getInstance().setCardNum(cardNum - 1);
                    HQRoomStateManager.getInstance().saveToCache(qaData.getHqQuestion().getActivityId());
                    if (HQRoomStateManager.getInstance().getCardNum() >= 0)
                        reviveNumView.setText(HQRoomStateManager.getInstance().getCardNum()+"");
                    // The revive tip is asked to appear with a 4000 ms delay.
                    new ReviveTipDialog().showDelayed(getFragmentManager(), "useDialog", 4000L);
                    // Clearing started means a later wrong answer in handleAnswer sets status 3,
                    // whatever cards remain.
                    HQRoomStateManager.getInstance().setStarted(false);
                    reportRevive(qaData);
                }
            }, 1000L);
        }
    }

    /**
     * Sends the REVIVE event with the same question fields as reportAnswer; balance is the count
     * after the card was used.
     */
    private void reportRevive(QorAData qaData) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("qserial", qaData.getHqQuestion().getNo());
        map.put("qtype", qaData.getHqQuestion().getType() == 1 ? 3 : 0);
        map.put("liveid", HQRoomStateManager.getInstance().getCacheKey());
        map.put("qliveid", HQRoomStateManager.getInstance().getCacheKey());
        map.put("roomid", roomId);
        map.put("balance", HQRoomStateManager.getInstance().getCardNum());
        GalaxyLogger.logEvent("REVIVE", map);
    }

    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        MsgEventType eventType = event.getType();
        switch (eventType) {
            // Login info from the exchange makes the send button clickable again.
            case LIVE_EXCHANGE_YX_LOGIN_INFO:
                if (sendMessageButton != null)
                    sendMessageButton.setClickable(true);
                break;
            case HQ_UPDATE_RESURGENSCE_NUM:
                // The event data is cast straight to int, so this event type must carry an
                // Integer.
                int cardNum = (int) event.getData();
                setReviveNum(cardNum);
                break;
        }
    }

    /**
     * Negative counts leave the text unchanged, as in refreshViews.
     */
    public void setReviveNum(int cardNum){
        if(reviveNumView != null && cardNum >= 0)
        reviveNumView.setText(""+cardNum);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        // Back closes the activity when the quiz activity has status 4 or room info has no
        // activity data. Otherwise, while the game status is 1, it shows confirmation dialog 0.
        // With no room info at all it falls through to that status check.
        if (i == R.id.mint_hqlive_room_sdk_back) {
            if(liveRoomInfo != null && liveRoomInfo.getHqActivity() != null && liveRoomInfo.getHqActivity().getStatus() == 4){
                getActivity().finish();
            }else if(liveRoomInfo != null && liveRoomInfo.getHqActivity() == null){
                getActivity().finish();
            }else if (HQRoomStateManager.getInstance().getHqStatus() == 1) {
                ((HQLiveRoomActivity)getActivity()).showMessageDialog(0);
            } else {
                getActivity().finish();
            }
        } else if (i == R.id.tv_followed_anchor) {
            // The follow is reported before the subclass handles it.
            reportFollow();
            onFollowClicked();
        } else if (i == R.id.iv_hq_send_msg) {
            openChatInput();
        } else if (i == R.id.mint_hq_message_send) {
            sendChatMessage();
        } else if (i == R.id.view_hide_keyboard) {
            if (isKeyboardShown)
                hideKeyboard();
        } else if (i == R.id.tv_hq_revive_num) {
            // Tapping the revive count opens sharing of the room with a fixed text.
            ShareHelper.shareHqLiveRoom(getActivity(), "\u5927\u8d62\u5bb6\u76f4\u64ad\u95f4\u5185");
        } else if (i == R.id.hq_chat_list) {
            if (getContentView() != null) {
                KeyboardUtil.hideKeyboard(getContentView());
            }
        }
    }

    /**
     * The room id is always sent; liveid and qliveid, both the activity id, are added only when
     * activity data is present.
     */
    private void reportFollow() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomid", roomId);
        if (liveRoomInfo != null && liveRoomInfo.getHqActivity() != null) {
            map.put("liveid", liveRoomInfo.getHqActivity().getActivityId());
            map.put("qliveid", liveRoomInfo.getHqActivity().getActivityId());
        }
        GalaxyLogger.logEvent("FOLLOW", map);
    }

    /**
     * One try block covers every step, so if the first dismiss throws, the later dismissals and
     * the activity's saveDismiss are skipped and the stack trace is printed.
     */
    private void dismissDialogs() {
        try {
            if (answerDialog != null)
                answerDialog.dismiss();
            if (resultDialog != null)
                resultDialog.dismiss();
            ((HQLiveRoomActivity)getActivity()).saveDismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Called when the send-message icon is clicked.
     */
    protected abstract void openChatInput();

    /**
     * Called from the keyboard-hidden callback, from touches on the hide-keyboard overlay, and
     * from its click while isKeyboardShown is true.
     */
    protected abstract void hideKeyboard();

    /**
     * Called from the IME send action and from the send button.
     */
    protected abstract void sendChatMessage();

    /**
     * Called after the FOLLOW event has been reported.
     */
    protected abstract void onFollowClicked();
}

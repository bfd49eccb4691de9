/*
 * Shows one live quiz question as a top-anchored dialog, either as the question to answer (mode 0)
 * or as one of several result views (modes 1, 2 and 18), with layout and sound chosen from the
 * mode, the question type and the game state. onCreate unpacks the arguments written by
 * newInstance. getLayoutId turns those values into a layout and a sound, and initView binds the
 * views, starts the countdown and fills in the answers through setupQuestion. Countdown callbacks
 * from TimeCalibrator are posted to handler2 before they touch views. A tap sends the answer with
 * submitAnswer, and the response updates the shared HQRoomStateManager state that later dialogs
 * read, such as the answer record that places the user's avatar; result views close after 7
 * seconds, the question view after its fade-out.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.SoundPlayer;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.hqgame.TimeCalibrator;
import com.netease.mint.platform.hqgame.bean.AnswerBean;
import com.netease.mint.platform.hqgame.bean.HQAnswerBean;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.hqgame.bean.QuestionBean;
import com.netease.mint.platform.hqgame.widget.HQProgressView;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.view.DelayedDialogFragment;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts as the click listener for the answer views until an answer is picked, and as the countdown
 * listener registered in initView.
 */
public class HQQuestionDialog extends DelayedDialogFragment implements View.OnClickListener, TimeCalibrator.CountdownListener {
    /**
     * 0 is the answerable question; 1, 2 and 18 are result views, each mapped to a layout and
     * sound in getLayoutId and made non-clickable by bindAnswerClicks.
     */
    private int mode = 0;
    /**
     * Index of the answer the user tapped, or -1 before any tap; answerClickListener compares
     * later taps against it.
     */
    private int chosenIndex = -1;
    private QorAData qorAData = null;
    private HQLiveRoomInfoBean liveRoomInfo;
    private QuestionBean question = null;
    private List<AnswerBean> answerList = null;

    private TextView questionText, orderText, answer1Text,
            answer2Text, answer3Text, answer4Text;
    private TextView warningText;
    private TextView countdownText;

    private TextView rightNumText1, rightNumText2, rightNumText3, rightNumText4, sorryText, encourageText;

    private HQProgressView answerProgress1, answerProgress2, answerProgress3, answerProgress4;
    private LinearLayout answerFrame1, answerFrame2, answerFrame3, answerFrame4;
    private int roomId;
    private long questionId;
    private Typeface answerTypeface;
    /**
     * Sum of the votes of all answers, added up in setupQuestion; updateAnswerBar divides by it,
     * and bars are drawn only when it is non-zero.
     */
    private int totalNum;
    private MediaPlayer soundPlayer;
    private boolean welfareMode;
    /**
     * 0 by default. onCreate sets 16 or 17 for a stopped game from the question number, or 3 when
     * the player cannot answer; mode 2 uses 3 to pick the no-access layout and 16 or 17 to pick
     * the encouragement text.
     */
    private int resultStatus;
    private FrameLayout answer3Container, answer2Container, answer4Container;
    private LinearLayout answerLayout, rootAnswerLayout;
    private CustomDraweeView avatar1, avatar2, avatar3, avatar4;
    private Subscription countdownSub, timeCalibrationSub;
    /**
     * Built with the looper of the thread that constructs the dialog; the countdown callbacks post
     * their view work through it.
     */
    private Handler handler2 = new Handler();
    private int questionNo;
    private Animation fadeOutAnim;
    private Animation digitFadeInAnim;
    /**
     * Chosen by getLayoutId and played by onStart; soundStarted keeps later onStart calls from
     * playing it again.
     */
    private int soundResId;
    private boolean soundStarted;
    /**
     * Set as soon as an answer request is sent; onComplete skips its automatic empty submission
     * while it is true, and only a 404 or 408 error clears it.
     */
    boolean answering = false;

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // Returning true for the back key consumes both its down and up events, so back never
        // closes the dialog; every other key falls through.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        com.orhanobut.logger.Logger.d("onDismiss: ");
        super.onDismiss(dialog);
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, 0);
        if (getArguments() != null) {
            // These keys must match the ones newInstance writes.
            mode = getArguments().getInt("STYLE");
            qorAData = (QorAData) getArguments().getSerializable("SOCKET_DATA");
            if (qorAData != null) {
                question = qorAData.getHqQuestion();
                if (qorAData != null && qorAData.getHqQuestion() != null) {
                    questionId = qorAData.getHqQuestion().getqId();
                    // Question type 1 switches layouts, colours, share text and report types to
                    // the welfare variant.
                    if (qorAData.getHqQuestion().getType() == 1) {
                        welfareMode = true;
                    } else {
                        welfareMode = false;
                    }
                }
                liveRoomInfo = (HQLiveRoomInfoBean) getArguments().getSerializable("LIVE_ROOM_INFO_BEAN");
                if (liveRoomInfo != null) {
                    questionNo = qorAData.getHqQuestion().getNo();
                    com.orhanobut.logger.Logger.t("jc").d("isStop *********    " + qorAData.isStop());
                    // For a stopped game the question number picks the wording: 1 to 8 gives 16,
                    // any other number up to 12 (including 0 or less) gives 17, and above 12
                    // leaves 0. Example: question 10 gives 17.
                    if (qorAData.isStop()) {
                        if (questionNo <= 8 && questionNo > 0) {
                            resultStatus = 16;
                        } else if (questionNo <= 12) {
                            resultStatus = 17;
                        }
                    } else if (HQRoomStateManager.getInstance().getHqStatus() == 3 || HQRoomStateManager.getInstance().getHqStatus() == 2 || mode == 18) {
                        resultStatus = 3;
                    }
                    if (liveRoomInfo.getRoom() != null) {
                        roomId = liveRoomInfo.getRoom().getRoomId();
                    }
                }
            }
        }
    }

    @Override
    public void initView(View contentView) {

        rootAnswerLayout = (LinearLayout) contentView.findViewById(R.id.ll_rootview_answer_ll);
        // countdown time
        countdownText = (TextView) contentView.findViewById(R.id.tv_countdown_time);
        // The countdown runs only when the layout has a countdown view; the first value is written
        // at once, so a number shows before the first tick.
        if (countdownText != null && qorAData != null) {
            TimeCalibrator.getInstance().startCountdown(this, qorAData.getEndTime());
            countdownText.setText(TimeCalibrator.getInstance().refreshCountdown() + "");
        }
        questionText = (TextView) contentView.findViewById(R.id.tv_question_qa);
        orderText = (TextView) contentView.findViewById(R.id.tv_order_question_qa);
        answer1Text = (TextView) contentView.findViewById(R.id.tv_answer_1_qa);
        answer2Text = (TextView) contentView.findViewById(R.id.tv_answer_2_qa);
        answer3Text = (TextView) contentView.findViewById(R.id.tv_answer_3_qa);
        answer4Text = (TextView) contentView.findViewById(R.id.tv_answer_4_qa);
        warningText = (TextView) contentView.findViewById(R.id.tv_ansewer_warning_hq);
        // The dialog handles the first tap itself; onAnswerSelected later swaps in
        // answerClickListener through bindAnswerClicks.
        answer1Text.setOnClickListener(this);
        answer2Text.setOnClickListener(this);
        answer3Text.setOnClickListener(this);
        answer4Text.setOnClickListener(this);

        // Mode 0 skips bindViews, so its progress views stay null and setupQuestion marks no right
        // answer and draws no bars.
        if (mode == 1) {
            bindViews(contentView);
            bindAnswerClicks();
        }
        if (mode == 2) {
            bindViews(contentView);
            answerLayout.setClickable(false);
            bindAnswerClicks();
            sorryText = (TextView) contentView.findViewById(R.id.tv_sorry_step_hq);
            encourageText = (TextView) contentView.findViewById(R.id.tv_encourage_step_hq);
            if (question != null) {
                if (sorryText != null) {
                    sorryText.setText("很遗憾！您止步到第" + question.getNo() + "关");
                }
            }
            // The text follows the question bucket from onCreate; with any other resultStatus the
            // layout's own text stays.
            if (resultStatus == 16) {
                if (encourageText != null) {
                    encourageText.setText("再接再厉，邀请好友可获得复活卡更容易分大奖");
                }
            } else if (resultStatus == 17) {
                if (encourageText != null) {
                    encourageText.setText("距离瓜分现金大奖一步之遥下次直播再接再厉");
                }
            }

        }
        if (mode == 18) {
            bindViews(contentView);
            answerLayout.setClickable(false);
            bindAnswerClicks();
        }

        View shardView = contentView.findViewById(R.id.tv_shard);
        if (shardView != null) {
            shardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share text depends on whether this is a welfare question.
                    if (welfareMode) {
                        ShareHelper.shareHqLiveRoom(getActivity(), "特殊题领取复活卡");
                    } else {
                        ShareHelper.shareHqLiveRoom(getActivity(), "大赢家直播间内");
                    }
                }
            });
        }
        // setupQuestion runs after the mode-specific binding so vote counts and bars land in views
        // already looked up, and the entry animation then starts on the filled layout.
        setupQuestion();
        initAnimations();
    }

    private void initAnimations() {
        // The flag is raised and cleared by the enter and fade-out listeners below.
        if (!animating) {
            Animation enterAnim = AnimationUtils.loadAnimation(MintConfig.getAppContext(), R.anim.dialog_fade_in_anim);
            enterAnim.setInterpolator(new ElasticInterpolator());
            enterAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (rootAnswerLayout != null) {
                rootAnswerLayout.startAnimation(enterAnim);
            }

            // Kept for onComplete: its start releases the sound and its end dismisses, so in mode
            // 0 the dialog closes only after the fade finishes.
            fadeOutAnim = AnimationUtils.loadAnimation(MintConfig.getAppContext(), R.anim.dialog_fade_out_anim);
            fadeOutAnim.setInterpolator(new ElasticInterpolator());
            fadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    animating = true;
                    if (soundPlayer != null) {
                        soundPlayer.release();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    animating = false;
                    dismissSafely();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Replayed on the countdown view for each new number.
            digitFadeInAnim = AnimationUtils.loadAnimation(MintConfig.getAppContext(), R.anim.digit_fade_in_anim);
            digitFadeInAnim.setInterpolator(new ElasticInterpolator());
        }
    }

    private void bindViews(View contentView) {
        answer4Container = (FrameLayout) contentView.findViewById(R.id.fl_answer4_hq);
        answer3Container = (FrameLayout) contentView.findViewById(R.id.fl_answer3_hq);
        answer2Container = (FrameLayout) contentView.findViewById(R.id.fl_answer2_hq);
        answerLayout = (LinearLayout) contentView.findViewById(R.id.ll_answer_hq);
        answerProgress1 = (HQProgressView) contentView.findViewById(R.id.iv_answer_1_bg_hq);
        answerProgress2 = (HQProgressView) contentView.findViewById(R.id.iv_answer_2_bg_hq);
        answerProgress3 = (HQProgressView) contentView.findViewById(R.id.iv_answer_3_bg_hq);
        answerProgress4 = (HQProgressView) contentView.findViewById(R.id.iv_answer_4_bg_hq);
        answerFrame1 = (LinearLayout) contentView.findViewById(R.id.ll_answer_1_frame_hq);
        answerFrame2 = (LinearLayout) contentView.findViewById(R.id.ll_answer_2_frame_hq);
        answerFrame3 = (LinearLayout) contentView.findViewById(R.id.ll_answer_3_frame_hq);
        answerFrame4 = (LinearLayout) contentView.findViewById(R.id.ll_answer_4_frame_hq);
        avatar1 = (CustomDraweeView) contentView.findViewById(R.id.cdv_avatar_hq_1);
        avatar2 = (CustomDraweeView) contentView.findViewById(R.id.cdv_avatar_hq_2);
        avatar3 = (CustomDraweeView) contentView.findViewById(R.id.cdv_avatar_hq_3);
        avatar4 = (CustomDraweeView) contentView.findViewById(R.id.cdv_avatar_hq_4);
        rightNumText1 = (TextView) contentView.findViewById(R.id.tv_ansrwer_right_num_1_hq);
        rightNumText2 = (TextView) contentView.findViewById(R.id.tv_ansrwer_right_num_2_hq);
        rightNumText3 = (TextView) contentView.findViewById(R.id.tv_ansrwer_right_num_3_hq);
        rightNumText4 = (TextView) contentView.findViewById(R.id.tv_ansrwer_right_num_4_hq);

        // Only the first typeface is used; with an empty array applyTypeface still runs with
        // answerTypeface unset, and any exception here is printed without stopping the binding.
        try {
            final Typeface[] typefaces = ControllerProxy.getTypefaces();
            if (typefaces.length > 0) {
                answerTypeface = typefaces[0];
            }
            applyTypeface();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The answer stored for this question id by saveAnswerState is compared with 1 to 4 to
        // show the user's avatar on the matching slot; any other value shows no avatar.
        if (HQRoomStateManager.getInstance().getAnswerRecord(question.getqId()) == 1) {
            avatar1.setVisibility(View.VISIBLE);
            avatar1.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(LoginManager.getInstance().getUserAvatar(), 18, 18), R.drawable.mint_hq_round_default_avatar);
        } else if (HQRoomStateManager.getInstance().getAnswerRecord(question.getqId()) == 2) {
            avatar2.setVisibility(View.VISIBLE);
            avatar2.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(LoginManager.getInstance().getUserAvatar(), 18, 18), R.drawable.mint_hq_round_default_avatar);
        } else if (HQRoomStateManager.getInstance().getAnswerRecord(question.getqId()) == 3) {
            avatar3.setVisibility(View.VISIBLE);
            avatar3.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(LoginManager.getInstance().getUserAvatar(), 18, 18), R.drawable.mint_hq_round_default_avatar);
        } else if (HQRoomStateManager.getInstance().getAnswerRecord(question.getqId()) == 4) {
            avatar4.setVisibility(View.VISIBLE);
            avatar4.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(LoginManager.getInstance().getUserAvatar(), 18, 18), R.drawable.mint_hq_round_default_avatar);
        }

    }

    private void applyTypeface() {
        rightNumText1.setTypeface(answerTypeface);
        rightNumText2.setTypeface(answerTypeface);
        rightNumText3.setTypeface(answerTypeface);
        rightNumText4.setTypeface(answerTypeface);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the 7-second dismiss timer from setupQuestion if it has not fired, so it cannot
        // call dismiss after the dialog is destroyed.
        if (countdownSub != null && !countdownSub.isUnsubscribed()) {
            countdownSub.unsubscribe();
        }
        if (timeCalibrationSub != null && !timeCalibrationSub.isUnsubscribed()) {
            Log.i("时间校准", "保护机制destory");
            timeCalibrationSub.unsubscribe();
        }
    }

    @Override
    public void onCountdown(final int seconds) {
        // The text change and animation are posted to handler2 rather than run on the calling
        // thread.
        handler2.post(new Runnable() {
            @Override
            public void run() {
                if (countdownText != null) {
                    countdownText.setText("" + seconds);
                    countdownText.startAnimation(digitFadeInAnim);
                }
            }
        });
    }

    @Override
    public void onPreComplete() {
        // Does nothing once the hosting activity is finishing.
        if (BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
            return;
        }
        // The final beep plays only while the dialog is resumed; the display update below runs
        // either way.
        if (isResumed()) {
            handler2.post(new Runnable() {
                @Override
                public void run() {
                    SoundPlayer.getInstance().playAac(R.raw.mint_count_down_0);
                }
            });
        }
        handler2.post(new Runnable() {
            @Override
            public void run() {
                if (countdownText != null) {
                    // Status 1 with no tap recorded (setupQuestion clears the flag, onClick sets
                    // it) shows the not-answered label on a smaller text and its own background.
                    // bindAnswerClicks then routes later taps in mode 0 to answerClickListener,
                    // where every tap plays the unable sound because chosenIndex is still -1.
                    if (HQRoomStateManager.getInstance().getHqStatus() == 1 && !HQRoomStateManager.getInstance().isEnabled()) {
                        countdownText.setText("未作答");
                        countdownText.setTextSize(13);
                        countdownText.setBackgroundResource(R.drawable.mint_hq_count_down_bg_without_answer);
                        bindAnswerClicks();
                    } else {
                        countdownText.setText("0");
                        countdownText.startAnimation(digitFadeInAnim);
                    }
                }
            }
        });

    }

    @Override
    public void onComplete() {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                // A logged-in player still in play (status 1) who sent nothing gets an empty
                // answer (id -1) submitted, which reportAnswer counts as qualify code 2; answering
                // keeps this from repeating a real submission.
                if (MintSDKLoginHelper.isLoggedIn() && HQRoomStateManager.getInstance().getHqStatus() == 1 && mode == 0 && !answering) {
                    submitAnswer(roomId, questionId, -1, null);
                }
                // Result modes skip this and close through their 7-second timer instead.
                if (mode == 0 && rootAnswerLayout != null && fadeOutAnim != null) {
                    rootAnswerLayout.startAnimation(fadeOutAnim);
                }
            }
        });
    }

    private void dismissSafely() {
        // Both the timer and the end of the fade-out call this, so any exception from dismiss is
        // printed and swallowed.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupQuestion() {
        // Clears the shared answered flag for this question; onClick sets it again and
        // onPreComplete reads it.
        HQRoomStateManager.getInstance().setEnabled(false);
        if (mode != 0) {
            // Result views close 7 seconds after setup; the subscription is kept so onDestroy can
            // cancel it.
            countdownSub = Observable.timer(7L, TimeUnit.SECONDS).subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    dismissOnTimeout((Long) o);
                }

                public void dismissOnTimeout(Long tick) {
                    dismissSafely();
                }
            });
        }
        answerList = question != null ? question.getAnswerList() : null;

        if (question != null) {
            questionText.setText(question.getQuestion());
        }
        if (orderText != null && question != null) {
            orderText.setText("" + question.getNo());
        }

        // An empty or missing answer list leaves every answer view as the layout defines it.
        if (answerList != null && answerList.size() > 0) {
            // Only the question view reports itself as shown, with type 3 for welfare questions
            // and 0 otherwise.
            if (mode == 0) {
                if (welfareMode) {
                    reportQuestionShown(3);
                } else {
                    reportQuestionShown(0);
                }
                // Missing answers become INVISIBLE, not GONE, so they keep their space; four
                // answers add a 10 dp margin under the third and show the fourth. Example: two
                // answers hide only the third, and three answers change nothing.
                if (answerList.size() == 1) {
                    answer2Text.setVisibility(View.INVISIBLE);
                    answer3Text.setVisibility(View.INVISIBLE);
                } else if (answerList.size() == 2) {
                    answer3Text.setVisibility(View.INVISIBLE);
                } else if (answerList.size() == 4) {
                    LinearLayout.LayoutParams answer3Params = (LinearLayout.LayoutParams) answer3Text.getLayoutParams();
                    answer3Params.bottomMargin= UIUtil.dip2px(MintConfig.getAppContext(),10);
                    answer4Text.setVisibility(View.VISIBLE);
                }
            } else {
                // Result views hide whole containers, so the bar, vote count and avatar go with
                // the text.
                if (answerList.size() == 1) {
                    answer2Container.setVisibility(View.INVISIBLE);
                    answer3Container.setVisibility(View.INVISIBLE);
                } else if (answerList.size() == 2) {
                    answer3Container.setVisibility(View.INVISIBLE);
                } else if (answerList.size() == 4) {
                    LinearLayout.LayoutParams answer3Params = (LinearLayout.LayoutParams) answer3Container.getLayoutParams();
                    answer3Params.bottomMargin= UIUtil.dip2px(MintConfig.getAppContext(),10);
                    answer4Container.setVisibility(View.VISIBLE);
                }
            }
            if (answerList.size() > 0 && answerList.get(0) != null) {
                AnswerBean answerBean = answerList.get(0);
                answer1Text.setText(answerBean.getDesc());
                // In welfare mode the right answer gets its own text colour in every mode,
                // including the question view.
                if (welfareMode) {
                    if (answerBean.isIfRight()) {
                        answer1Text.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    } else {
                        answer1Text.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                // Vote counts appear only in result views.
                if (mode != 0) {
                    if (rightNumText1 != null) {
                        rightNumText1.setText(answerBean.getNum() + "");
                    }
                }
            }
            if (answerList.size() > 1 && answerList.get(1) != null) {
                AnswerBean answerBean = answerList.get(1);
                if (welfareMode) {
                    if (answerBean.isIfRight()) {
                        answer2Text.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    } else {
                        answer2Text.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                answer2Text.setText(answerBean.getDesc());
                if (mode != 0) {
                    if (rightNumText2 != null) {
                        rightNumText2.setText(answerBean.getNum() + "");
                    }
                }
            }
            if (answerList.size() > 2 && answerList.get(2) != null) {
                AnswerBean answerBean = answerList.get(2);
                if (welfareMode) {
                    if (answerBean.isIfRight()) {
                        answer3Text.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    } else {
                        answer3Text.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                answer3Text.setText(answerBean.getDesc());
                if (mode != 0) {
                    if (rightNumText3 != null) {
                        rightNumText3.setText(answerBean.getNum() + "");
                    }
                }
            }
            if (answerList.size() > 3 && answerList.get(3) != null) {
                AnswerBean answerBean = answerList.get(3);
                if (welfareMode) {
                    if (answerBean.isIfRight()) {
                        answer4Text.setTextColor(getResources().getColor(R.color.mint_hq_F35333));
                    } else {
                        answer4Text.setTextColor(getResources().getColor(R.color.mint_hq_ffdd5b));
                    }
                }
                answer4Text.setText(answerBean.getDesc());
                if (mode != 0) {
                    if (rightNumText4 != null) {
                        rightNumText4.setText(answerBean.getNum() + "");
                    }
                }
            }
            // 计算总的答案人数
            for (int i = 0; i < answerList.size(); i++) {
                // Each right answer rewrites all four tags through markRightAnswer, so with
                // several right answers only the last stays marked; null entries neither vote nor
                // mark.
                if (answerList.get(i) != null) {
                    if (answerList.get(i).isIfRight()) {
                        markRightAnswer(i);
                    }
                    totalNum = totalNum + answerList.get(i).getNum();
                }
            }
            // 刷新答案框
            if (totalNum != 0) {
                if (answerList.size() > 0 && answerProgress1 != null) {
                    updateAnswerBar(0, answerProgress1, answerFrame1);
                }
                if (answerList.size() > 1 && answerProgress2 != null) {
                    updateAnswerBar(1, answerProgress2, answerFrame2);
                }
                if (answerList.size() > 2 && answerProgress3 != null) {
                    updateAnswerBar(2, answerProgress3, answerFrame3);
                }
                if (answerList.size() > 3 && answerProgress4 != null) {
                    updateAnswerBar(3, answerProgress4, answerFrame4);
                }
            }

        }
    }

    private void reportQuestionShown(int type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        // qserial and both live ids come from the shared state, which the last answer response
        // filled through saveAnswerState.
        params.put("qserial", HQRoomStateManager.getInstance().getNoNum());
        params.put("qtype", type);
        params.put("liveid", HQRoomStateManager.getInstance().getCacheKey());
        params.put("qliveid", HQRoomStateManager.getInstance().getCacheKey());
        GalaxyLogger.logEvent("SHOWQUESTION", params);
    }

    private void updateAnswerBar(int i, HQProgressView answerProgress, LinearLayout answerFrame) {
        // Share of all votes as a whole percentage, truncated: 1 vote of 3 gives 33.33, drawn as
        // 33; 3 of 10 gives 30.
        int percent = (int) (answerList.get(i).getNum() * 1f / totalNum * 100);
        answerProgress.setProgress(percent);
        // Reads the Boolean tag written by markRightAnswer to choose right or wrong styling;
        // welfare mode uses the same frame for both and differs only in bar colour.
        if ((Boolean) answerProgress.getTag()) {
            if (welfareMode) {
                answerFrame.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                answerProgress.setStartColor(getResources().getColor(R.color.mint_hq_ffe685));
                answerProgress.setEndColor(getResources().getColor(R.color.mint_hq_ffe685));
            } else {
                answerFrame.setBackgroundResource(R.drawable.mint_hq_shape_answer_right_ll);
                answerProgress.setStartColor(getResources().getColor(R.color.mint_hq_F3C856));
                answerProgress.setEndColor(getResources().getColor(R.color.mint_hq_ED5F00));
            }
        } else {
            if (welfareMode) {
                answerFrame.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                answerProgress.setStartColor(getResources().getColor(R.color.mint_hq_fa9e61));
                answerProgress.setEndColor(getResources().getColor(R.color.mint_hq_fa9e61));

            } else {
                answerFrame.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                answerProgress.setStartColor(getResources().getColor(R.color.mint_hq_ebf3fe));
                answerProgress.setEndColor(getResources().getColor(R.color.mint_hq_ebf3fe));
            }
        }
    }

    /**
     * Writes true into the tag of the progress view at index and false into the other three, for
     * updateAnswerBar to read; it does nothing when the progress views were never bound and
     * ignores indexes above 3.
     */
    private void markRightAnswer(int index) {
        if (answerProgress1 != null) {
            if (index == 0) {
                answerProgress1.setTag(Boolean.valueOf(true));
                answerProgress2.setTag(Boolean.valueOf(false));
                answerProgress3.setTag(Boolean.valueOf(false));
                answerProgress4.setTag(Boolean.valueOf(false));
            } else if (index == 1) {
                answerProgress1.setTag(Boolean.valueOf(false));
                answerProgress2.setTag(Boolean.valueOf(true));
                answerProgress3.setTag(Boolean.valueOf(false));
                answerProgress4.setTag(Boolean.valueOf(false));
            } else if (index == 2) {
                answerProgress1.setTag(Boolean.valueOf(false));
                answerProgress2.setTag(Boolean.valueOf(false));
                answerProgress3.setTag(Boolean.valueOf(true));
                answerProgress4.setTag(Boolean.valueOf(false));
            } else if (index == 3) {
                answerProgress1.setTag(Boolean.valueOf(false));
                answerProgress2.setTag(Boolean.valueOf(false));
                answerProgress3.setTag(Boolean.valueOf(false));
                answerProgress4.setTag(Boolean.valueOf(true));
            }
        }
    }

    /**
     * The keys must match those read in onCreate; mode is stored under STYLE.
     */
    public static HQQuestionDialog newInstance(int mode, QorAData qorAData, HQLiveRoomInfoBean liveRoomInfo) {
        HQQuestionDialog hqQuestionDialog = new HQQuestionDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("STYLE", mode);
        bundle.putSerializable("SOCKET_DATA", qorAData);
        bundle.putSerializable("LIVE_ROOM_INFO_BEAN", liveRoomInfo);
        hqQuestionDialog.setArguments(bundle);
        return hqQuestionDialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Plays the chosen sound once per instance; after onStop releases it, a later onStart does
        // not play it again.
        if (!soundStarted && soundResId != 0) {
            soundPlayer = SoundPlayer.getInstance().playAac(soundResId);
            soundStarted = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (soundPlayer != null) {
            soundPlayer.release();
        }
    }

    @Override
    public int getLayoutId() {
        // Reads mode, welfareMode and resultStatus, which onCreate fills in, and stores the
        // matching sound in soundResId for onStart. Each branch has a welfare and a plain layout;
        // mode 2 with resultStatus 3 gets the same no-access layout and sound as mode 18, and any
        // mode other than 1, 2 or 18 gets the question layout.
        int id = 0;
        if (mode == 1) {
            soundResId = R.raw.mint_answer_right;
            id = welfareMode ? R.layout.mint_hq_qa_welfare_result_right_dialog : R.layout.mint_hq_qa_result_right_dialog;
        } else if (mode == 2) {
            if (resultStatus == 3) {
                soundResId = R.raw.mint_answer_unable;
                id = welfareMode ? R.layout.mint_hq_qa_welfare_no_access_dialog : R.layout.mint_hq_qa_no_access_dialog;
            } else {
                soundResId = R.raw.mint_answer_error;
                id = welfareMode ? R.layout.mint_hq_qa_welfare_result_wrong_dialog : R.layout.mint_hq_qa_result_wrong_dialog;
            }

        } else if (mode == 18) {
            soundResId = R.raw.mint_answer_unable;
            id = welfareMode ? R.layout.mint_hq_qa_welfare_no_access_dialog : R.layout.mint_hq_qa_no_access_dialog;
        } else {
            soundResId = R.raw.mint_answer_up;
            id = welfareMode ? R.layout.mint_hq_dialog_welfare_question : R.layout.mint_hq_q_and_a_dialog;
        }
        return id;
    }

    @Override
    public void onClick(View v) {
        if (v == answer1Text) {
            // Marks the question as answered in the shared state before handling the tap, which
            // onPreComplete checks.
            HQRoomStateManager.getInstance().setEnabled(true);
            onAnswerSelected(answer1Text, 0);

        } else if (v == answer2Text) {
            HQRoomStateManager.getInstance().setEnabled(true);
            onAnswerSelected(answer2Text, 1);
        } else if (v == answer3Text) {
            HQRoomStateManager.getInstance().setEnabled(true);
            onAnswerSelected(answer3Text, 2);
        } else if (v == answer4Text) {
            HQRoomStateManager.getInstance().setEnabled(true);
            onAnswerSelected(answer4Text, 3);
        }
    }

    private void onAnswerSelected(TextView textView, int answerIndex) {
        // Stops the question's opening sound for good by nulling the field, then plays a tap or
        // unable sound depending on whether the view is clickable.
        if (soundPlayer != null) {
            soundPlayer.release();
            soundPlayer = null;
        }
        if (textView.isClickable()) {
            SoundPlayer.getInstance().playAac(R.raw.mint_answer_point);
        } else {
            SoundPlayer.getInstance().playAac(R.raw.mint_answer_unable);
        }
        int status = HQRoomStateManager.getInstance().getHqStatus();
        com.orhanobut.logger.Logger.t("HQDialogFragment").d("handleAnswerQuestion********    " + status);
        if (welfareMode) {
            textView.setTextColor(getResources().getColor(R.color.mint_hq_d11615));
        } else {
            textView.setTextColor(getResources().getColor(R.color.mint_white));
        }
        // The tapped view's look and the warning follow the shared status even when nothing is
        // sent.
        showAnswerState(textView, status, 0);
        // An answer is sent only for a logged-in player who is neither out (3) nor late (2), with
        // an index inside the list and a known room; the room id comes straight from the room
        // info.
        if (MintSDKLoginHelper.isLoggedIn() && status != 3 && status != 2 && answerList != null && answerList.size() > answerIndex && liveRoomInfo != null && liveRoomInfo.getRoom() != null) {
            int answerId = answerList.get(answerIndex).getAnswerId();
            submitAnswer(liveRoomInfo.getRoom().getRoomId(), questionId, answerId, textView);
        }
        // Stored so answerClickListener stays silent on repeat taps of this answer; in mode 0
        // bindAnswerClicks then swaps in that listener, so further taps are not sent unless
        // resetAnswerButtons brings back this dialog as listener.
        chosenIndex = answerIndex;
        bindAnswerClicks();
    }

    private void showAnswerState(TextView textView, int status, int code) {
        // code matters only for status 3, where 9904 picks the timeout message and any other code
        // the out message; textView is null on the automatic empty submission, and then nothing
        // changes.
        if (textView != null) {
            String warningStr = "";
            if (!MintSDKLoginHelper.isLoggedIn()) {
                setAnswerLocked(textView);
                warningStr = "您还未登录，登录后再来答题";
            } else if (status == 3) {
                setAnswerLocked(textView);
                if (code == 9904) {
                    warningStr = "答题超时，下次直播再来试试";
                } else {
                    warningStr = "您已出局，下次直播再来试试";
                }
            } else if (status == 2) {
                setAnswerLocked(textView);
                warningStr = "您已错过前面的题目，下次再来试试";
            } else {
                if (welfareMode) {
                    textView.setBackgroundResource(R.drawable.mint_hq_welfare_shape_ansewer_orange_bg_round_4_corner);
                } else {
                    textView.setBackgroundResource(R.drawable.mint_hq_shape_gredient_answer_blue_bg);
                }
            }

            // The warning appears only for the three locked cases; the normal branch leaves any
            // earlier warning as it is.
            if (warningText != null && !TextUtils.isEmpty(warningStr)) {
                warningText.setVisibility(View.VISIBLE);
                warningText.setText(warningStr);
            }
        }
    }

    private void setAnswerLocked(final TextView textView) {
        // Greys the answer at once, then after 500 ms restores the neutral look if the fragment is
        // still added; in welfare mode the text keeps the colour set here.
        if (welfareMode) {
            textView.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
            textView.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_gray_bg);
        } else {
            textView.setBackgroundResource(R.drawable.mint_hq_shape_gredient_answer_gray_bg);
        }
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && !isDetached()) {
                    if (welfareMode) {
                        textView.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.mint_hq_black));
                        textView.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                    }
                }
            }
        }, 500);
    }

    private void submitAnswer(int roomId, long questionId, int answerId, final TextView textView) {
        // Set before the request so onComplete cannot submit an empty answer while this one is in
        // flight.
        answering = true;
        NetworkApi.fetchHqAnswer(roomId, questionId, answerId, new ResultCallback2<HQAnswerBean>() {
            @Override
            public void onSuccess(HQAnswerBean hqAnswerBean) {
                if (hqAnswerBean != null) {
                    int code = hqAnswerBean.getCode();
                    switch (code) {
                        case 200:
                            // Success stores the response in the shared state and posts its card
                            // count cn on EventBus.
                            saveAnswerState(hqAnswerBean);
                            MessageEvent event = new MessageEvent<>("更新复活卡数量", MsgEventType.HQ_UPDATE_RESURGENSCE_NUM);
                            event.setData(Integer.valueOf(hqAnswerBean.getCn()));
                            EventBus.getDefault().post(event);
                            break;
                        // Both codes put the player out (status 3); 9904 shows the timeout
                        // message, 9901 the out message.
                        case 9904:
                        case 9901:
                            HQRoomStateManager.getInstance().setHqStatus(3);
                            showAnswerState(textView, 3, code);
                            break;
                        default:
                            break;
                    }
                    // Runs after the state update above, so qualifyCode sees the status from this
                    // response. Example: a 200 response with hs 3 for answer 2 reports qualify 1.
                    reportAnswer(hqAnswerBean);
                } else {
                    ToastUtils.showAppToast("网络出现异常, 答题未成功");
                }
            }

            @Override
            public void onError(String errorMsg, int code) {
                // Only 404 and 408 make the answers clickable again and clear answering, allowing
                // another tap or the automatic empty submission; other errors keep the answers
                // locked.
                if (code == 404 || code == 408) {
                    resetAnswerButtons();
                    answering = false;
                }
                if (errorMsg != null) {
                    ToastUtils.showAppToast("网络出现异常, 答题未成功");
                }
            }
        });
    }

    private void reportAnswer(HQAnswerBean bean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("qserial", bean.getNo());
        params.put("qtype", welfareMode ? 3 : 0);
        params.put("liveid", bean.getAci());
        params.put("qliveid", bean.getAci());
        params.put("roomid", roomId);
        // qualify uses the answer id echoed in the response and the shared status at report time.
        params.put("qualify", qualifyCode(bean.getAi()));
        params.put("choose", bean.getAi());
        GalaxyLogger.logEvent("ANSWER", params);

    }

    // Maps the answer id and the current game status to the reported qualify code
    private int qualifyCode(int answerId) {
        int code = 0;
        int status = HQRoomStateManager.getInstance().getHqStatus();
        // Example: answer 3 with status 1 gives 3, status 2 gives 0, status 3 gives 1 and any
        // other status 4; answer -1, the automatic empty submission, gives 2 whatever the status.
        if (answerId != -1) {
            if (status == 1) {

                code = 3;
            } else if (status == 2) {
                code = 0;
            } else if (status == 3) {
                code = 1;
            } else {
                code = 4;
            }
        } else {
            code = 2;
        }
        return code;
    }

    /**
     * Out-of-game responses (hs 3) do not record a chosen answer. The stage takes the status hs,
     * and the cache key the game id aci.
     */
    private void saveAnswerState(HQAnswerBean hqAnswerBean) {
        if (hqAnswerBean.getHs() != 3) {
            // bindViews reads this record to place the avatar when a result dialog for the same
            // question id is built.
            HQRoomStateManager.getInstance().putAnswerRecord(hqAnswerBean.getQi(), hqAnswerBean.getAi());
        }
        HQRoomStateManager.getInstance().setStarted(hqAnswerBean.isU());
        HQRoomStateManager.getInstance().setCardNum(hqAnswerBean.getCn());
        HQRoomStateManager.getInstance().setHqStatus(hqAnswerBean.getHs());
        HQRoomStateManager.getInstance().setNoNum(hqAnswerBean.getNo());
        HQRoomStateManager.getInstance().setStage(hqAnswerBean.getHs());
        HQRoomStateManager.getInstance().setCacheKey(hqAnswerBean.getAci());
    }

    private void bindAnswerClicks() {
        // Question mode routes taps to answerClickListener, which only plays a sound, so no
        // further answer is sent; result modes make the answers non-clickable.
        if (mode == 0) {
            answer1Text.setClickable(true);
            answer2Text.setClickable(true);
            answer3Text.setClickable(true);
            answer4Text.setClickable(true);
            answer1Text.setOnClickListener(answerClickListener);
            answer2Text.setOnClickListener(answerClickListener);
            answer3Text.setOnClickListener(answerClickListener);
            answer4Text.setOnClickListener(answerClickListener);
        } else {
            answer1Text.setClickable(false);
            answer2Text.setClickable(false);
            answer3Text.setClickable(false);
            answer4Text.setClickable(false);
        }
    }

    private void resetAnswerButtons() {
        // Undoes a failed answer after a 404 or 408: answers become clickable and this dialog
        // handles taps again, so the next tap is submitted; their styling resets after 500 ms if
        // the fragment is still added.
        answer1Text.setClickable(true);
        answer2Text.setClickable(true);
        answer3Text.setClickable(true);
        answer4Text.setClickable(true);
        if (handler2 != null) {
            handler2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded() && !isDetached()) {
                        if (welfareMode) {
                            answer1Text.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            answer1Text.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);

                            answer2Text.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            answer2Text.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);

                            answer3Text.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            answer3Text.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);

                            answer4Text.setTextColor(getResources().getColor(R.color.mint_hq_ffe685));
                            answer4Text.setBackgroundResource(R.drawable.mint_hq_welfare_shape_answer_right_ll);
                        } else {
                            answer1Text.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            answer1Text.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);

                            answer2Text.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            answer2Text.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);


                            answer3Text.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            answer3Text.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);


                            answer4Text.setTextColor(getResources().getColor(R.color.mint_hq_black));
                            answer4Text.setBackgroundResource(R.drawable.mint_hq_shape_answer_wrong_ll);
                        }
                    }
                }
            }, 500);
        }
        answer1Text.setOnClickListener(this);
        answer2Text.setOnClickListener(this);
        answer3Text.setOnClickListener(this);
        answer4Text.setOnClickListener(this);

    }

    /**
     * True while the enter or fade-out animation runs; initAnimations loads nothing while it is
     * set.
     */
    boolean animating = false;
    /**
     * Installed after an answer or when time runs out. It maps the view id to an index, -2 for any
     * other view, and plays the unable sound when that differs from chosenIndex, so tapping the
     * chosen answer again stays silent.
     */
    public View.OnClickListener answerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickIndex = -2;
            if (v.getId() == R.id.tv_answer_1_qa) {
                clickIndex = 0;
            } else if (v.getId() == R.id.tv_answer_2_qa) {
                clickIndex = 1;
            } else if (v.getId() == R.id.tv_answer_3_qa) {
                clickIndex = 2;
            } else if (v.getId() == R.id.tv_answer_4_qa) {
                clickIndex = 3;
            }
            if (chosenIndex != clickIndex) {
                SoundPlayer.getInstance().playAac(R.raw.mint_answer_unable_point);
            }
        }
    };
}

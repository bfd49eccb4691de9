/*
 * Shows the end-of-game result dialog. newInstance packs the result data and success flag into the
 * fragment arguments, and onCreate reads them back, decides welfare mode, schedules an
 * auto-dismiss in that mode and logs a SHOWAD event. getLayoutId picks one of four layouts from
 * the welfare and success flags. initView then fills the user count, the average amount, the share
 * and close actions and an optional advertisement image. onStart makes the window transparent and
 * plays the result sound once, and onStop and onDismiss release that player.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.control.SoundPlayer;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.utils.ClickFilterUtil;
import com.netease.mint.platform.utils.FormatUtils;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.view.DelayedDialogFragment;

import java.util.HashMap;

public class HqResultDialog extends DelayedDialogFragment {
    private HQResultData result;
    private boolean success;
    /**
     * Built in initView from the inflated root; its fields are only valid after the layout exists.
     */
    ResultViewHolder viewHolder;
    Typeface typeface;
    private boolean welfareResult;
    /**
     * Set after the sound first starts, so a later onStart does not play it again.
     */
    private boolean soundLoaded;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the dialog title bar so the layout fills the window.
        setStyle(STYLE_NO_TITLE, 0);
        Bundle bundle = getArguments();
        // Keys must match those written by resultBundle; a missing result leaves the placeholders
        // in initView.
        result = (HQResultData) bundle.getSerializable("KEY_RESULT");
        success = bundle.getBoolean("KEY_IS_SUCCESS", false);
        // When result is null, welfareResult stays false and the regular layouts are used.
        if (result != null) {
            welfareResult = result.isWelfareResult();
        }
        if (welfareResult) {
            // In welfare mode the dialog closes itself 7000 ms after creation, whatever the user
            // does.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 7000);
        }
        Typeface[] typefaces = ControllerProxy.getTypefaces();
        // Only the first typeface is used; a null or empty array keeps the layout's own font and
        // size.
        if (typefaces != null && typefaces.length > 0) {
            typeface = typefaces[0];
        }
        // Logged even when result is null, in which case the params map is empty.
        GalaxyLogger.logEvent("SHOWAD", buildStatParams(result, welfareResult));
    }

    /**
     * Builds the SHOWAD params: the same activity id under both liveid and qliveid, the ad url,
     * and position 1 for welfare or 0 otherwise; returns an empty map for null data.
     */
    private HashMap buildStatParams(HQResultData resultData, boolean isWelfare) {
        HashMap statParams = new HashMap();
        if (resultData != null) {
            //关于结果活动Id.以结果数据中活动Id为准
            statParams.put("liveid", resultData.getActivityId());
            statParams.put("qliveid", resultData.getActivityId());
            //广告URL
            statParams.put("url", resultData.getAdvertisementUrl());
            statParams.put("position", isWelfare ? 1 : 0);
        }
        return statParams;
    }

    @Override
    public void initView(View rootView) {
        viewHolder = new ResultViewHolder(rootView);
        // Placeholders stay when result is null, and the empty url hides the ad block below.
        String totalUserCount = "--";
        String average = "--";
        String url = "";
        if (result != null) {
            double currency = result.getCurrency();//货币数值
            long num = result.getNum();
            //如果成功就减去一个
            if (success) {
                // For example, num 100 with success true displays 99.
                num = num - 1;
            }
            // num is turned into a String before formatting, so the resource placeholder receives
            // text, not a number.
            totalUserCount = String.format(MintConfig.getAppContext().getResources().getString(R.string.mint_total_user_num), num + "");
            average = FormatUtils.formatDecimal(currency);

            url = result.getAdvertisementUrl();
        }
        // The custom font is only applied together with the 38dp size, so both change or neither
        // does.
        if (typeface != null) {
            viewHolder.totalUserText.setTypeface(typeface);
            viewHolder.totalUserText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38.0F);
            viewHolder.moneyPerUserText.setTypeface(typeface);
            viewHolder.moneyPerUserText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 38.0F);
        }
        viewHolder.totalUserText.setText(totalUserCount);
        viewHolder.moneyPerUserText.setText(average);
        viewHolder.shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops taps that arrive too soon after a previous one, so one tap opens one share
                // screen.
                if (ClickFilterUtil.isRepeatClick()) return;
                if (welfareResult) {
                    ShareHelper.shareHqLiveRoom(getActivity(), "特殊题领取复活卡");
                } else {
                    ShareHelper.shareHqLiveRoom(getActivity(), "大赢家直播间内");
                }

            }
        });
        // One listener serves both the close icon and the top area, so tapping either dismisses.
        View.OnClickListener closeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        };
        viewHolder.closeButton.setOnClickListener(closeClickListener);
        viewHolder.topView.setOnClickListener(closeClickListener);

        //看看是否有广告
        if (!TextUtils.isEmpty(url)) {
            viewHolder.adContainer.setVisibility(View.VISIBLE);
            viewHolder.adImage.loadRoundedBorder(url, 12);
        } else {
            viewHolder.adContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public int getLayoutId() {
        // Reads the flags set in onCreate, so the welfare and success layouts are only chosen
        // after onCreate has run.
        if (welfareResult) {
            if (success) {
                return R.layout.mint_hq_welfare_result_dialog_success;
            } else {
                return R.layout.mint_hq_welfare_result_dialog;
            }
        } else {


            if (success) {
                return R.layout.hq_result_dialog_success;
            } else {
                return R.layout.hq_result_dialog;
            }
        }
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        // Both branches set the same top-centred gravity and AnimBottom animation, so orientation
        // does not change the result.
        if (UIUtil.isLandscape(getActivity())) {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.AnimBottom;
        } else {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            WindowManager.LayoutParams params = window.getAttributes();
            params.windowAnimations = R.style.AnimBottom;
        }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Creates the fragment through Fragment.instantiate with the app context, so the arguments
     * bundle is attached and survives recreation.
     */
    public static HqResultDialog newInstance(boolean isSuccess, HQResultData resultData) {
        return (HqResultDialog) instantiate(MintConfig.getAppContext(), HqResultDialog.class.getName(),
                resultBundle(resultData, isSuccess));
    }

    private static Bundle resultBundle(HQResultData result, boolean isSuccess) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_RESULT", result);
        bundle.putBoolean("KEY_IS_SUCCESS", isSuccess);
        return bundle;
    }

    /**
     * findViewById returns null for ids absent from the inflated layout, and initView uses every
     * field here except topImage, so each of the four layouts must contain those ids.
     */
    public static class ResultViewHolder {
        public View rootView;
        public View topView;
        public TextView totalUserText;
        public TextView moneyPerUserText;
        public TextView shareText;
        public CustomDraweeView topImage;
        public ImageView closeButton;
        public LinearLayout adContainer;
        public CustomDraweeView adImage;

        public ResultViewHolder(View rootView) {
            this.rootView = rootView;
            topView = rootView.findViewById(R.id.v_top);
            totalUserText = (TextView) rootView.findViewById(R.id.tv_total_user);
            moneyPerUserText = (TextView) rootView.findViewById(R.id.tv_money_per_user);
            shareText = (TextView) rootView.findViewById(R.id.tv_shard);
            topImage = (CustomDraweeView) rootView.findViewById(R.id.cdv_top);
            closeButton = (ImageView) rootView.findViewById(R.id.iv_hq_close);
            adContainer = (LinearLayout) rootView.findViewById(R.id.ll_ad);
            adImage = (CustomDraweeView) rootView.findViewById(R.id.iv_ad);
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Frees the result sound when the dialog closes.
        if (mediaPlayer != null) mediaPlayer.release();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Transparent background plus FLAG_DIM_BEHIND with dimAmount 0 leaves the content behind
        // fully visible.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        windowParams.dimAmount = 0.f;
        window.setAttributes(windowParams);
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        windowParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (!soundLoaded) {
            // The player returned here is kept so onStop and onDismiss can release it.
            mediaPlayer = SoundPlayer.getInstance().playAac(R.raw.mint_result);
            soundLoaded = true;
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // soundLoaded stays true after release, so returning to the dialog does not restart the
        // sound.
        if (mediaPlayer != null) mediaPlayer.release();
    }
}

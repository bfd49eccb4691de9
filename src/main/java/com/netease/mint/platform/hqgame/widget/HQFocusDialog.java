package com.netease.mint.platform.hqgame.widget;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.utils.DateUtils;
import com.netease.mint.platform.view.DelayedDialogFragment;

/**
 * Asks the player to follow the quiz anchor, to be told when the next game (its time and prize)
 * starts. Confirming hands on to the listener.
 */
public class HQFocusDialog extends DelayedDialogFragment implements View.OnClickListener {
    private long time;
    private String reward;
    private Typeface typeface;
    private boolean living;
    private OnConfirmListener listener;

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * The game's start time in ms, its prize, the font for the figures and whether the game is
     * live now.
     */
    public void setData(long time, String reward, Typeface typeface, boolean living) {
        this.time = time;
        this.reward = reward;
        this.typeface = typeface;
        this.living = living;
    }

    @Override
    public void initView(View v) {
        TextView timeText = (TextView) v.findViewById(R.id.mint_hq_focus_time);
        TextView rewardText = (TextView) v.findViewById(R.id.mint_hq_focus_reward);
        if (typeface != null) {
            timeText.setTypeface(typeface);
            rewardText.setTypeface(typeface);
        }
        timeText.setText(living ? getString(R.string.mint_hq_focus_living)
                : DateUtils.dayLabel(time) + " " + DateUtils.formatTimeOfDay(time));
        rewardText.setText(reward);
        v.findViewById(R.id.mint_hq_focus_confirm).setOnClickListener(this);
        v.findViewById(R.id.mint_hq_focus_close).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_hq_focus_dialog;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mint_hq_focus_confirm && listener != null) {
            listener.onConfirm();
        } else if (v.getId() == R.id.mint_hq_focus_close) {
            dismiss();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}

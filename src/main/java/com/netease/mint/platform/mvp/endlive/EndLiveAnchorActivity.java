/*
 * Shows the streamer's end-of-broadcast summary: income, view count, live duration and avatar,
 * plus tips about whether the replay was saved. Stats come from an AnchorExitData extra in the
 * launching intent; when that extra is absent, they are fetched over the network. Both the
 * replay-tip layout and the delete option depend on getLiveState, which reads the exit type and
 * the live duration in seconds. initView must run before initData, because initData writes to the
 * views that initView looks up.
 */
package com.netease.mint.platform.mvp.endlive;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.data.bean.bussiness.AnchorStopPlayBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.FormatUtils;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.view.MenuDialog;

import java.io.Serializable;
import java.util.ArrayList;

public class EndLiveAnchorActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView closeIcon;
    private TextView endLiveRoomText;
    private TextView liveTimeText;
    private TextView lookNumText;
    private TextView coinNumText;
    private TextView finishButton;
    private TextView videoDeleteText, saveTipText, saveTimeTipText;
    private CustomDraweeView avatar;
    /**
     * Null until it is filled from the intent's exit data or from the network fetch; getLiveState,
     * refreshData and deleteReplay all read it.
     */
    public AnchorStopPlayBean anchorStopPlayBean;
    /**
     * When its exit type is non-zero, getLiveState reports 0 and refreshData may show the exit
     * message in a dialog.
     */
    private AnchorExitData exitData;
    /**
     * Static, so it is shared by every instance; when non-empty, refreshData uses it as the avatar
     * URL in place of the logged-in user's avatar.
     */
    public static String customTitle;
    @Override
    protected void initWindow() {
        // The layout must be set before initView, otherwise findViewById finds nothing.
        setContentView(R.layout.mint_activity_anchor_exit);
        initView();
    }

    /**
     * Assigns only when the extra really is an AnchorExitData; a missing extra fails instanceof,
     * so both fields stay null and initData falls back to the network.
     */
    public void loadExitData() {
        Intent intent = getIntent();
        if (intent != null) {
            Serializable serializableExtra = intent.getSerializableExtra("anchorexitbean");
            if (serializableExtra instanceof AnchorExitData) {
                exitData = (AnchorExitData) serializableExtra;
                anchorStopPlayBean = exitData.getLiveInfo();
            }
        }
    }

    @Override
    protected void initData() {
        // Shows a placeholder duration of "0" until real stats arrive.
        liveTimeText.setText(String.format(getString(R.string.mint_play_time),"0"));
        loadExitData();
        // Runs before any stats are known: with no stop bean, getLiveState returns 0 and all three
        // replay views are hidden.
        updateButtons();
        if(anchorStopPlayBean != null){
            refreshData();
        }else{
            // If the fetch fails, only a toast is shown, and the views keep their placeholders.
            NetworkApi.fetchAnchorStopPlay(new ResultCallback2<AnchorStopPlayBean>() {
                @Override
                public void onSuccess(AnchorStopPlayBean data) {
                    anchorStopPlayBean = data;
                    refreshData();
                }

                @Override
                public void onError(String errorMsg, int statusCode) {
                    ToastUtils.showAppToast(errorMsg);
                }
            });
        }
    }

    public void refreshData(){
        if(anchorStopPlayBean != null){
            coinNumText.setText(""+FormatUtils.formatCount(anchorStopPlayBean.getIncome()));//直播收获
            lookNumText.setText(""+anchorStopPlayBean.getPvTotal());//pv总数
            if (anchorStopPlayBean.getLiveTime() != null) {
                liveTimeText.setText(String.format(getString(R.string.mint_play_time),FormatUtils.formatDuration(Long.valueOf(anchorStopPlayBean.getLiveTime()))));
            }
            String avatarUrl = LoginManager.getInstance().getUserAvatar();
            // The null check and TextUtils.isEmpty together mean an empty customTitle falls back
            // to the user's avatar.
            if(customTitle != null && !TextUtils.isEmpty(customTitle)){
                avatarUrl = customTitle;
            }
            avatar.load(avatarUrl);
            // Runs again now that the live time is known, so the replay tips match the real
            // duration.
            updateButtons();
        }
        if (exitData != null) {
            // Shown only for a non-zero exit type with a non-blank message; this happens even when
            // no stop stats were loaded.
            if (exitData.getExitType() != 0 && StringUtils.isNotBlank(exitData.getMsg())) {
                DialogUtils.showMessageDialog(this, exitData.getMsg());
            }
        }
    }

    private void updateButtons(){
        int liveState = getLiveState();
        switch (liveState){
            case 0://没时长
                saveTimeTipText.setVisibility(View.INVISIBLE);
                saveTipText.setVisibility(View.INVISIBLE);
                videoDeleteText.setVisibility(View.INVISIBLE);
                break;
            case 1://时长小于5分钟，不存回放
                saveTimeTipText.setVisibility(View.VISIBLE);
                saveTipText.setVisibility(View.GONE);
                videoDeleteText.setVisibility(View.INVISIBLE);
                saveTimeTipText.setText(MintConfig.getAppContext().getString(R.string.mint_replay_time_short));
                break;
            case 2://能存回放
            case 3://时长大于8小时
                // State 2 hides the time tip with INVISIBLE, which keeps its space; state 3 shows
                // it and sets the over-length text below.
                saveTimeTipText.setVisibility(liveState == 2?View.INVISIBLE:View.VISIBLE);
                saveTipText.setVisibility(View.VISIBLE);
                videoDeleteText.setVisibility(View.VISIBLE);
                if(liveState == 3){
                    saveTimeTipText.setText(MintConfig.getAppContext().getString(R.string.mint_replay_time_over));
                }
                break;
        }
        // A one-time toast: the preference defaults to true, so the first session whose replay is
        // saved shows the tip and then stores false, and later sessions skip it.
        if(liveState >= 2 && CommonPrefs.getInstance().getBoolean("KEY_VIDEO_SAVE",true)){
            ToastUtils.showToastWithDuration(this, MintConfig.getAppContext().getString(R.string.mint_video_save_tip), Toast.LENGTH_SHORT);
            CommonPrefs.getInstance().putBoolean("KEY_VIDEO_SAVE",false);
        }
    }

    @Override
    protected void initView() {
        closeIcon = (ImageView) findViewById(R.id.mint_iv_close);
        endLiveRoomText = (TextView) findViewById(R.id.tv_end_live_room);
        liveTimeText = (TextView) findViewById(R.id.tv_live_time);
        lookNumText = (TextView) findViewById(R.id.tv_look_num);
        coinNumText = (TextView) findViewById(R.id.tv_coin_num);
        finishButton = (TextView) findViewById(R.id.tv_finish);
        videoDeleteText = (TextView) findViewById(R.id.tv_video_delete);
        saveTipText = (TextView) findViewById(R.id.tv_save_tip);
        saveTimeTipText = (TextView) findViewById(R.id.tv_save_time_tip);
        avatar = (CustomDraweeView) findViewById(R.id.cdv_avatar);

        // Both the finish button and the close icon simply end the activity.
        finishButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        videoDeleteText.setOnClickListener(this);
        videoDeleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_finish) {
            finish();
        } else if (id == R.id.mint_iv_close) {
            finish();
        } else if (id == R.id.tv_video_delete) {
            int liveState = getLiveState();
            // The delete menu is offered only in states 2 and 3, when a replay was kept.
            if(liveState >= 2){
                ArrayList<MenuDialog.MenuItem> list = new ArrayList<>();
                list.add(new MenuDialog.MenuItem(MintConfig.getAppContext().getString(R.string.mint_confirm_delete), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteReplay();
                    }
                }));
                MenuDialog menuDialog = new MenuDialog();
                menuDialog.setItems(list);
                menuDialog.show(getSupportFragmentManager(),"tag");
            }
        }
    }

    private void deleteReplay() {
        // The replay id is sent to the server; a reply whose code is not 200 goes through onError,
        // so the user sees the server message as a toast.
        NetworkApi.fetchCommonByLong(anchorStopPlayBean.getReplayId(), new ResultCallback2<CommonBean>() {

            @Override
            public void onSuccess(CommonBean bean) {
                // Skips the view updates if the activity is already finishing.
                if (isBaseFragmentFinish(EndLiveAnchorActivity.this)) return;
                if (bean.getCode() == 200) {
                    ToastUtils.showToast(MintConfig.getAppContext(), bean.getMsg());
                    videoDeleteText.setVisibility(View.INVISIBLE);
                    saveTipText.setVisibility(View.INVISIBLE);
                    saveTimeTipText.setVisibility(View.INVISIBLE);
                } else {
                    onError(bean.getMsg(), bean.getCode());
                }
            }

            @Override
            public void onError(String errorMsg, int statusCode) {
                ToastUtils.showToast(MintConfig.getAppContext(), errorMsg);
            }
        });
    }

    /**
     * Live time is in seconds. For example, 120 gives 1, 3600 gives 2 and 30000 gives 3; exactly
     * 300 or exactly 28800 falls into 2. A non-zero exit type, or no live time at all, gives 0.
     */
    private int getLiveState(){
        int liveState = 0;
        if(exitData == null || exitData.getExitType() == 0){
            if (anchorStopPlayBean != null && anchorStopPlayBean.getLiveTime() != null) {
                if (anchorStopPlayBean.getLiveTime() < 300L) {// 不足5分钟
                    liveState = 1;
                }else if(anchorStopPlayBean.getLiveTime() > 28800L){// 8小时
                    liveState = 3;
                }else {
                    liveState = 2;
                }
            }
        }
        return liveState;
    }

    @Override
    protected void onDestroy() {
        // Drops the exit data reference as the activity is destroyed.
        exitData = null;
        super.onDestroy();
    }
}

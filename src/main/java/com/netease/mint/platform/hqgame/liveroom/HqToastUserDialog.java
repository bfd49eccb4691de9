/*
 * Shows a small prompt whose content depends on an integer type: 4 for QQ-login users, 2 for late
 * arrivals and 0 for quitting mid-game. Any other value leaves the layout's own texts. bindViews
 * sets the avatar, texts and visible buttons for the type. onClick either dismisses or hands the
 * type back to the caller through the callback. Type, room info and callback come only from the
 * three-argument constructor; the no-argument one leaves type at -1 and callback null.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.hqgame.bean.HQLiveRoomInfoBean;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.view.DelayedDialogFragment;

import java.util.HashMap;

/**
 * When the system recreates this fragment it uses the no-argument constructor, so type, roomInfo
 * and callback set by the other constructor are not restored.
 */
@SuppressLint("ValidFragment")
public class HqToastUserDialog extends DelayedDialogFragment implements View.OnClickListener {
    private CustomDraweeView avatar;
    private TextView titleText;
    private TextView messageText;
    private TextView sureButton;
    private TextView cancelButton;
    /**
     * Fixed codes compared against type; they are set in both constructors before type.
     */
    private int qqType;
    private int lateType;
    private int quitType;
    private Callback2<Integer> callback;
    private int type;
    /**
     * Only read for the LATECAUTION statistics; null is allowed.
     */
    private HQLiveRoomInfoBean roomInfo;

    public HqToastUserDialog() {
        qqType = 4;
        lateType = 2;
        quitType = 0;
        type = -1;
    }

    public HqToastUserDialog(HQLiveRoomInfoBean roomInfo, int type, Callback2<Integer> callback) {
        qqType = 4;
        lateType = 2;
        quitType = 0;
        this.type = -1;

        this.callback = callback;
        // Overwrites the -1 default set just above with the caller's choice.
        this.type = type;
        this.roomInfo = roomInfo;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);

    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        dialog.setCanceledOnTouchOutside(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_hq_toast_user_layout_dialog;
    }

    private void bindViews(View rootView) {
        avatar = (CustomDraweeView) rootView.findViewById(R.id.cu_hq_toast_user_image);
        titleText = (TextView) rootView.findViewById(R.id.tv_hq_toast_title);
        messageText = (TextView) rootView.findViewById(R.id.tv_hq_toast_message);
        sureButton = (TextView) rootView.findViewById(R.id.tv_hq_toast_sure);
        cancelButton = (TextView) rootView.findViewById(R.id.tv_hq_toast_cancel);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // The QQ prompt hides the message line and keeps both buttons.
        if (type == qqType) {
            avatar.setBackgroundResource(R.drawable.mint_hq_toastuser_qq);
            messageText.setVisibility(View.GONE);
            titleText.setText("QQ登录用户无法答题,\n 请切换登录方式!");
            sureButton.setText("切换登录");
            cancelButton.setText("没关系");
        } else if (type == lateType) {
            // The event is logged each time the late prompt's views are bound, before its texts
            // are set.
            reportLateCaution();
            avatar.setBackgroundResource(R.drawable.mint_hq_toastuser_late);
            sureButton.setText("我知道了");
            messageText.setText("答题已开始了,你无法加入本场答题。\n 但仍可以继续围观和评论。");
            titleText.setText("你迟到啦!");
            // The late prompt has only the confirm button, so its cancel branch in onClick is not
            // reachable from the UI.
            cancelButton.setVisibility(View.GONE);
        } else if (type == quitType) {
            avatar.setBackgroundResource(R.drawable.mint_hq_toastuser_quit);
            sureButton.setText("继续答题");
            cancelButton.setText("退出");
            messageText.setText("正在答题,\n 退出后会丧失答题机会!");
            titleText.setText("你确定要退出吗?");
        }
    }

    /**
     * Collects the room id and the activity id (under liveid and qliveid) when present; missing
     * room or activity data only leaves out those keys, and the event is still logged.
     */
    private void reportLateCaution() {

        //迟到的判断
        HashMap<String, Object> params = new HashMap();
        if (roomInfo != null) {
            if (roomInfo.getRoom() != null) {
                params.put("roomid", roomInfo.getRoom().getRoomId());//房间Id
            }
            if (roomInfo.getHqActivity() != null) {
                //直接从活动对象里面拿活动Id
                params.put("liveid", roomInfo.getHqActivity().getActivityId());
                params.put("qliveid", roomInfo.getHqActivity().getActivityId());
            }
        }
        GalaxyLogger.logEvent("LATECAUTION", params);
    }

    @Override
    public void onClick(View v) {
        if (v == sureButton) {
            // Confirm on the QQ prompt passes 4 to the callback without dismissing, leaving the
            // caller to handle the login switch.
            if (type == qqType) {
                callback.callBack(Integer.valueOf(type));
            } else if (type == lateType) {
                dismiss();
            } else if (type == quitType) {
                dismiss();
            }
        } else if (v == cancelButton) {
            if (type == qqType) {
                dismiss();
            } else if (type == lateType) {
                dismiss();
            } else if (type == quitType) {
                dismiss();
                callback.callBack(Integer.valueOf(type));
            }
        }
    }

}

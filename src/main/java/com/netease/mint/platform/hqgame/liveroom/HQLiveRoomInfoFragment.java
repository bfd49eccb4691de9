/*
 * Overlay fragment for the live room. It shows and hides the chat input, moves the chat and
 * revive-count views to suit, sends chat messages and follows the anchor. Most fields it uses,
 * such as roomId, chatView and liveRoomInfo, come from BaseLiveFragment. onCreate logs an
 * ENTERLIVESTATE event, each later onStart logs another, and each onStop logs EXITLIVESTATE
 * carrying the same uniqueid timestamp as the enter event before it. onStart and onStop also set
 * and clear HQRoomStateManager's pendingSubmit flag.
 */
package com.netease.mint.platform.hqgame.liveroom;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.hqgame.bean.HQChatMsgResponse;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.GalaxyLogger;
import com.netease.mint.platform.utils.KeyboardUtil;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UiUtils;

import java.util.HashMap;

public class HQLiveRoomInfoFragment extends BaseLiveFragment
{
    /**
     * Lets onStart skip its enter event the first time, since onCreate has already logged one.
     */
    private boolean firstStart=true;
    /**
     * Timestamp of the latest enter event, reused as the uniqueid of the exit event so the two can
     * be paired.
     */
    private long enterTime;

    @Override
    protected void openChatInput()
    {
        // Shows the input row, hides the send-message button, raises the keyboard and then moves
        // the views to their keyboard-up margins.
        isKeyboardShown = true;
        sendMsgContainer.setVisibility(View.VISIBLE);
        sendMsgButton.setVisibility(View.GONE);

        UiUtils.showKeyboard(messageEdit);

        loadRoomInfo();
    }

    @Override
    protected void hideKeyboard()
    {
        // Restores the button state and margins that openChatInput changed.
        isKeyboardShown = false;
        KeyboardUtil.hideKeyboard(messageEdit);
        sendMsgContainer.setVisibility(View.GONE);
        sendMsgButton.setVisibility(View.VISIBLE);

        loadRoomInfo();
    }

    /**
     * 计算弹幕和复活卡区域显示
     */
    private void loadRoomInfo()
    {
        // Margins are converted from dp, given here as right/bottom. With the keyboard up, chat
        // gets 100/68 and the revive count gets 15/58; with it down, chat gets 100/42 and the
        // revive count gets 15/21.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) chatView.getLayoutParams();
        RelativeLayout.LayoutParams lpReviveNum = (RelativeLayout.LayoutParams) reviveNumView.getLayoutParams();
        if (isKeyboardShown)
        {
            int dm100 = UiUtils.dipToPx((Context) getActivity(), 100);
            lp.setMargins(0,0,dm100,UiUtils.dipToPx(MintConfig.getAppContext(), 68));
            lpReviveNum.setMargins(0,0,UiUtils.dipToPx(MintConfig.getAppContext(), 15),UiUtils.dipToPx((Context) getActivity(), 58));
        }
        else
        {
            lp.setMargins(0,0,UiUtils.dipToPx(MintConfig.getAppContext(), 100),UiUtils.dipToPx(MintConfig.getAppContext(), 42));
            lpReviveNum.setMargins(0,0,UiUtils.dipToPx(MintConfig.getAppContext(), 15),UiUtils.dipToPx(MintConfig.getAppContext(), 21));
        }
        chatView.setLayoutParams(lp);
        reviveNumView.setLayoutParams(lpReviveNum);
        // The chat view is refreshed after its new layout params are set.
        chatView.refreshViews();
    }

    @Override
    protected void sendChatMessage()
    {
        String message = messageEdit.getText().toString();
        // With roomId still 0 the message is dropped silently, with no toast.
        if (roomId == 0)
        {
            return;
        }
        if (StringUtils.isBlank(message))
        {
            ToastUtils.showAppToast("请输入内容!");
            return;
        }
        // The send button stays disabled until one of the callbacks below re-enables it, which
        // blocks repeat sends during the request.
        sendMessageButton.setEnabled(false);
        //发送弹幕
        NetworkApi.fetchHqChatMessages(roomId + "", message, new ResultCallback2<HQChatMsgResponse>()
        {
            @Override
            public void onSuccess(HQChatMsgResponse sendMsgResponse)
            {
                sendMessageButton.setEnabled(true);
                if (sendMsgResponse == null)
                {
                    ToastUtils.showAppToast("发送失败, 请稍后重试!");
                }
                else if (sendMsgResponse.getCode() == 3000)
                {
                    ToastUtils.showAppToast(sendMsgResponse.getMsg() + "");
                    if (MintConfig.getChannelType() == ChannelType.MINT_APP)
                    {
                        MintSDKLoginHelper.loginAnonymously(getActivity(), new Callback2()
                        {
                            @Override
                            public void callBack(Object o)
                            {
                            }
                        });
                    }
                }
                else if (sendMsgResponse.isSuccess() && sendMsgResponse.getEventData() != null)
                {
                    // The message is added to the chat locally and the input cleared only on
                    // success with event data, so the typed text is kept after any failure.
                    if (chatView != null)
                    {
                        chatView.addMessage(sendMsgResponse.getEventData().getNick(),sendMsgResponse.getEventData().getMessage());
                        messageEdit.setText("");
                    }
                }
                else
                {
                    ToastUtils.showAppToast(sendMsgResponse.getMsg());
                }
            }

            @Override
            public void onError(String errorMsg, int code)
            {
                ToastUtils.showAppToast("发送失败");
                sendMessageButton.setEnabled(true);
            }
        });
    }

    /**
     * The activity passes the room bean in this arguments bundle under the key
     * "mHQLiveRoomInfoBean".
     */
    public static HQLiveRoomInfoFragment newInstance(Bundle b)
    {
        HQLiveRoomInfoFragment fragment = new HQLiveRoomInfoFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Logs the first enter event with fromwhere 4; later re-entries use 3 in onStart.
        formatCount(4);
    }

    /**
     * roomId and liveRoomInfo are read as they are at call time, and liveid and qliveid are left
     * out when their source objects are null. A fresh timestamp becomes both uniqueid and
     * enterTime.
     */
    private void formatCount(int fromWhere)
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        if(liveRoomInfo != null)
        {
            if(liveRoomInfo.getRoom() != null)
                params.put("liveid", liveRoomInfo.getRoom().getLiveId());
            if(liveRoomInfo.getHqActivity() != null)
            {
                params.put("qliveid", liveRoomInfo.getHqActivity().getActivityId());
            }
        }
        params.put("fromwhere", fromWhere);
        enterTime = System.currentTimeMillis();
        params.put("uniqueid", enterTime);
        GalaxyLogger.logEvent("ENTERLIVESTATE", params);
    }

    @Override
    protected void onFollowClicked()
    {
        // A logged-out user is only sent to login, with no callback, so the follow is not retried
        // afterwards. An anchor with an empty id, or one already followed, causes no request.
        if (!MintSDKLoginHelper.isLoggedIn())
        {
            MintSDKLoginHelper.login(getActivity(), null);
        }
        else if (anchor != null && !TextUtils.isEmpty(anchor.getUserId()))
        {
            String userId = anchor.getUserId();
            if (!isFollowing)
            {
                NetworkApi.followAnchor(userId, new ResultCallback2<FollowAnchorResponse>()
                {
                    @Override
                    public void onSuccess(FollowAnchorResponse rep)
                    {
                        // On success the follow button is hidden and isFollowing set, so later
                        // clicks send no request.
                        if(rep != null && rep.isSuccess() && followButton != null)
                        {
                            followButton.setVisibility(View.GONE);
                            isFollowing = true;
                            ToastUtils.showToastRes(R.string.mint_subscribe_success);
                        }
                        else
                            ToastUtils.showToastRes(R.string.mint_subscribe_fail);
                    }

                    @Override
                    public void onError(String errorMsg, int code)
                    {
                        ToastUtils.showToastRes(R.string.mint_subscribe_fail);
                    }
                });
            }
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // pendingSubmit stays true from onStart to onStop.
        HQRoomStateManager.getInstance().setPendingSubmit(true);
        if (!firstStart)
            formatCount(3);
        firstStart = false;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Pausing hides the keyboard and re-enables the send button.
        if (getContentView() != null)
        {
            KeyboardUtil.hideKeyboard(getContentView());
            sendMessageButton.setEnabled(true);
        }
    }

    @Override
    public void onStop()
    {
        // The exit event is logged before pendingSubmit is cleared and before the base class
        // stops.
        reportExitState();
        HQRoomStateManager.getInstance().setPendingSubmit(false);
        super.onStop();
    }



    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * The exit event carries only the uniqueid of the latest enter event.
     */
    private void reportExitState()
    {
        HashMap<String, Object> params = new HashMap<>();
        params.put("uniqueid", enterTime);
        GalaxyLogger.logEvent("EXITLIVESTATE", params);
    }
}

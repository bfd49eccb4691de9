package com.netease.mint.platform.mvp.baselivefragment;

import android.support.v7.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.control.GiftAdvanceComponent;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.RushRedPacketResultBean;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.GiftListBean;
import com.netease.mint.platform.data.event.TimedSocketEvent;
import com.netease.mint.platform.mvp.chatarea.ChatAreaPresenter;
import com.netease.mint.platform.mvp.redpacket.RedPacketDialog;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.ShareHelper;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.view.UserInfoDialog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The room's overlay over the video: the header, watching users and chat of LiveRoomInfoFragment,
 * the chat input, the room's socket messages (chat lines, gifts with their animation, red packets,
 * the end of the live), the user card and the rank list. LiveRoomFragment hands it the room the
 * server answered and the view gift animations play in.
 */
public class BaseLiveChatFragment extends LiveRoomInfoFragment {
    /** Tag of the red packet dialog the room shows. */
    public static final String RED_PACKET_TAG = "RedPacketDialog";

    protected boolean isAnchor;
    protected int liveRoomId;
    /** The room as handed in the arguments (the anchor's own room), null for the audience. */
    protected LiveRoomInfo liveInfo;
    /** The anchor of the room the server answered. */
    protected User anchorInfo;
    /** The chat area sent gifts are shown in. */
    protected ChatAreaPresenter userInfo;
    protected List<GiftListBean.GiftBean> giftList;
    protected AlertDialog shareDialog;
    protected RedPacketDialog rushRedPacketDialog;
    protected GiftAdvanceComponent giftAdvanceComponent;
    protected UserInfoDialog userDialog;
    private boolean visibleToUser;

    @Override
    protected int getLayoutId() {
        return R.layout.mint_fragment_live_chat;
    }

    @Override
    protected void initWindow(View view) {
        super.initWindow(view);
        Bundle arguments = getArguments();
        if (arguments != null) {
            isAnchor = arguments.getBoolean("isAnchor");
            liveRoomId = arguments.getInt("roomId");
            liveInfo = (LiveRoomInfo) arguments.getSerializable("liveRoomInfo");
            liveRoomInfo = liveInfo;
        }
        active = visibleToUser;
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        userInfo = chatPresenter;
        inputContainer = view.findViewById(R.id.mint_live_chat_input_bar);
        chatContainer = view.findViewById(R.id.message_list);
        messageInput = (EditText) view.findViewById(R.id.mint_live_chat_input);
        sendButton = (TextView) view.findViewById(R.id.mint_live_chat_send);
        sendButton.setOnClickListener(this);
        anchorName.setOnClickListener(this);
        // The SDK channels show this one instead of contribution_values; both open the ranking.
        contributionTextSdk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.mint_live_chat_send) {
            sendMessage(messageInput.getText().toString(), 0, new Callback2<Boolean>() {
                @Override
                public void callBack(Boolean sent) {
                }
            });
        } else if (id == R.id.followed_anchor) {
            onFollowClick();
        } else if (id == R.id.anchor_avatar || id == R.id.anchor_name) {
            if (anchor != null && room != null) {
                onUserClick(room.getRoomId(), anchor);
            }
        } else if (id == R.id.contribution_values || id == R.id.contribution_values_sdk) {
            showRankDialog();
        } else if (id == R.id.mint_tv_live_room_report) {
            cancelAnchorAction();
        } else if (id == R.id.mint_live_room_sdk_back) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    public void setGiftAdvanceComponent(GiftAdvanceComponent giftAdvanceComponent) {
        this.giftAdvanceComponent = giftAdvanceComponent;
    }

    public void setVisibleToUser(boolean visibleToUser) {
        this.visibleToUser = visibleToUser;
        active = visibleToUser;
    }

    /**
     * The page was swiped away: the heartbeat stops and the dialogs close.
     */
    public void onInvisible() {
        active = false;
        stopHeartBeat();
        dismissDialogPopup();
    }

    /**
     * The room the server answered for this page.
     */
    public void setAudienceLiveRoomInfo(AudienceLiveRoomInfo info) {
        anchorInfo = info.getAnchor();
        updateRoomInfo(info);
    }

    /**
     * Shows the room set last: header, watching users, announcement and layout.
     */
    public void refreshRoomInfo() {
        refreshRoomData();
    }

    public void prepareLeave() {
        stopHeartBeat();
        dismissDialogPopup();
    }

    public void anchorLeave() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Tells the server the user left the room, then closes it.
     */
    public void audienceLeave() {
        if (room != null) {
            NetworkApi.unblockUser(LoginManager.getInstance().getUserId2(), room.getRoomId() + "", new ResultCallback2<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                }

                @Override
                public void onError(String error, int code) {
                }
            });
        }
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * The room's socket messages: chat-area lines go to the chat area; a gift also plays its
     * animation, a red packet sent opens the red packet dialog, and the anchor's exit ends the
     * live for the audience.
     */
    public void onEventMainThread(TimedSocketEvent event) {
        if (event == null || event.getSocketData() == null || chatPresenter == null) {
            return;
        }
        switch (event.getAttachmentType()) {
            case msg_gift:
                chatPresenter.onChatEvent(event);
                GiftData giftData = (GiftData) event.getSocketData();
                if (giftAdvanceComponent != null && giftData.getGift() != null
                        && StringUtils.isNotBlank(giftData.getGift().getAdvanceUrl())) {
                    giftAdvanceComponent.loadAdvanceGiftByUrl2(giftData.getGift().getAdvanceUrl());
                }
                break;
            case packet_send:
                chatPresenter.addPacketMessage(event.getSocketData(), event.getAttachmentType());
                showRedPacket((PacketSendData) event.getSocketData());
                break;
            case packet_get:
                chatPresenter.addPacketMessage((PacketGetData) event.getSocketData(), event.getAttachmentType());
                break;
            case anchor_exit:
                onLiveEnd((AnchorExitData) event.getSocketData());
                break;
            default:
                chatPresenter.onChatEvent(event);
                break;
        }
    }

    /**
     * Opens a red packet sent into the room; its result comes back in another dialog.
     */
    protected void showRedPacket(final PacketSendData data) {
        if (getActivity() == null || data.getPacket() == null || (room != null && data.getMsgRoomId() != room.getRoomId())) {
            return;
        }
        dismissRedPacket();
        int state = data.getPacket().getType() == 1 ? 4 : 1;
        rushRedPacketDialog = new RedPacketDialog(state, data, new Callback2<Object>() {
            @Override
            public void callBack(Object result) {
                if (result instanceof RushRedPacketResultBean && !BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                    boolean got = ((RushRedPacketResultBean) result).isResult();
                    rushRedPacketDialog = new RedPacketDialog(got ? 2 : 3, data, null, false);
                    rushRedPacketDialog.show(getFragmentManager(), RED_PACKET_TAG);
                }
            }
        }, false);
        rushRedPacketDialog.setRoomId(data.getMsgRoomId() + "");
        rushRedPacketDialog.show(getFragmentManager(), RED_PACKET_TAG);
    }

    private void dismissRedPacket() {
        if (rushRedPacketDialog != null && rushRedPacketDialog.isAdded()) {
            rushRedPacketDialog.dismiss();
        }
    }

    /**
     * The anchor ended the live: the audience goes to the end page, which recommends other rooms.
     */
    protected void onLiveEnd(AnchorExitData data) {
        if (isAnchor || getActivity() == null || room == null || data.getRoomId() != room.getRoomId()) {
            return;
        }
        stopHeartBeat();
        RoomNavigator.openAudienceEndLiveWithAnchor(getActivity(), room.getRoomId(), anchor);
        getActivity().finish();
    }

    /**
     * A gift may be sent with a login and a room.
     */
    protected boolean canSendGift() {
        return hasValidRoom() && checkLogin();
    }

    /**
     * Shows the screenshot, or a capture of the room when null, in the share dialog, and keeps it
     * in the cache folder for sharing.
     */
    protected void showScreenshot(Bitmap bitmap) throws IOException {
        if (bitmap == null && getView() != null && getView().getWidth() > 0) {
            View root = getActivity().getWindow().getDecorView();
            bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
        }
        if (bitmap == null) {
            return;
        }
        FileOutputStream out = new FileOutputStream(new File(getActivity().getCacheDir(), "mint_screenshot.png"));
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        ShareHelper.setDialogBitmap(shareDialog, bitmap);
    }

    @Override
    protected void onShareNotify(Object object) {
        super.onShareNotify(object);
        onDataReceived(object);
    }

    /**
     * The host app's answer to a share the room asked for.
     */
    protected void onDataReceived(Object data) {
    }

    @Override
    protected void notifyRechargeDone(String orderId) {
        super.notifyRechargeDone(orderId);
        updateGiftCount(orderId);
    }

    /**
     * The balance changed (a recharge was done).
     */
    protected void updateGiftCount(String number) {
    }

    protected void dismissDialogPopup() {
    }

    @Override
    protected void onAvatarClick(long roomId, SimpleUser user) {
        if (getActivity() == null) {
            return;
        }
        showUserDialog().showSimpleUser(user, roomId);
    }

    @Override
    protected void onUserClick(long roomId, User data) {
        if (getActivity() == null) {
            return;
        }
        showUserDialog().setUser(data);
    }

    private UserInfoDialog showUserDialog() {
        if (userDialog != null && userDialog.isAdded()) {
            userDialog.dismiss();
        }
        userDialog = new UserInfoDialog();
        userDialog.setEventCallback(roomCallback);
        userDialog.show(getFragmentManager(), "UserInfoDialog");
        return userDialog;
    }

    @Override
    protected void onSendEnabledChange(boolean sent) {
        if (sent && messageInput != null) {
            messageInput.setText("");
        }
    }

    @Override
    public void onDestroyView() {
        release();
        super.onDestroyView();
    }

    @Override
    public void release() {
        stopHeartBeat();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.release();
    }
}

/*
 * Turns IM chat-room messages into typed payloads for EventBus subscribers. One shared instance
 * registers a single receiver when a room is entered. Each received batch goes message by message
 * to dispatch, which parses the attachment JSON, picks the Gson target class from the payloads map
 * by type, copies the IM uuid and any userId onto the result, and posts it. Every failure on that
 * path is caught and logged per message, so a bad one doesn't stop the rest of its batch.
 */
package com.netease.mint.platform.nim.core;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.mint.platform.data.event.TimedSocketEvent;
import com.netease.mint.platform.hqgame.bean.HQBackupStreamData;
import com.netease.mint.platform.hqgame.bean.HQChatMsgData;
import com.netease.mint.platform.hqgame.bean.HQLiveEndData;
import com.netease.mint.platform.hqgame.bean.HQLiveStartData;
import com.netease.mint.platform.hqgame.bean.HQOnlineCountData;
import com.netease.mint.platform.hqgame.bean.HQResultData;
import com.netease.mint.platform.hqgame.bean.QorAData;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.ItemGuardData;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgShareData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.nim.socketdata.business.UserRankChangeData;
import com.netease.nimlib.sdk.NIMChatRoomSDK;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Joins and leaves the IM chat rooms of the live rooms, and turns their custom messages into the
 * SDK's socket data: each message's attachment is {"type": a CustomAttachmentType, "userId": the
 * sending live user (absent for the server's own), "data": the payload}. The payload is posted on
 * the default EventBus as a TimedSocketEvent stamped with the message time.
 */
public class NIMDispatcher {
    /**
     * Built eagerly with the class, so the payloads map is already filled when getInstance hands
     * it out.
     */
    private static final NIMDispatcher instance = new NIMDispatcher();

    /** The payload class of each message type handled. */
    private final Map<CustomAttachmentType, Class<? extends BaseSocketData>> payloads =
            new EnumMap<>(CustomAttachmentType.class);
    private final Gson gson = new Gson();

    /**
     * One object for the life of the instance, so each enterIntoChatRoom hands the IM observer the
     * same receiver.
     */
    private final Observer<List<ChatRoomMessage>> receiver = new Observer<List<ChatRoomMessage>>() {
        @Override
        public void onEvent(List<ChatRoomMessage> messages) {
            for (ChatRoomMessage message : messages) {
                dispatch(message);
            }
        }
    };

    /**
     * A constant added to CustomAttachmentType needs its line here, or dispatch drops its
     * messages.
     */
    private NIMDispatcher() {
        payloads.put(CustomAttachmentType.msg_chat, MessageChatData.class);
        payloads.put(CustomAttachmentType.msg_gift, GiftData.class);
        payloads.put(CustomAttachmentType.msg_follow, FollowAnchorData.class);
        payloads.put(CustomAttachmentType.msg_share, MsgShareData.class);
        payloads.put(CustomAttachmentType.msg_manage, MsgManageData.class);
        payloads.put(CustomAttachmentType.user_enter, UserEnterData.class);
        payloads.put(CustomAttachmentType.user_rank_change, UserRankChangeData.class);
        payloads.put(CustomAttachmentType.item_guard, ItemGuardData.class);
        payloads.put(CustomAttachmentType.packet_get, PacketGetData.class);
        payloads.put(CustomAttachmentType.packet_send, PacketSendData.class);
        payloads.put(CustomAttachmentType.anchor_exit, AnchorExitData.class);
        // Questions and answers share QorAData; only the type carried in the posted event tells
        // them apart, as with the two result kinds below.
        payloads.put(CustomAttachmentType.hq_question, QorAData.class);
        payloads.put(CustomAttachmentType.hq_answer, QorAData.class);
        payloads.put(CustomAttachmentType.hq_result, HQResultData.class);
        payloads.put(CustomAttachmentType.hq_welfare_result, HQResultData.class);
        payloads.put(CustomAttachmentType.hq_user_count, HQOnlineCountData.class);
        payloads.put(CustomAttachmentType.hq_msg_chat, HQChatMsgData.class);
        payloads.put(CustomAttachmentType.hq_live_start, HQLiveStartData.class);
        payloads.put(CustomAttachmentType.hq_live_end, HQLiveEndData.class);
        payloads.put(CustomAttachmentType.hq_backup_stream, HQBackupStreamData.class);
    }

    public static NIMDispatcher getInstance() {
        return instance;
    }

    /**
     * Joins the chat room and starts handing its messages on.
     */
    public void enterIntoChatRoom(String roomId) {
        // true registers the receiver; it goes in before the join so messages arriving right after
        // entry already have a handler.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(receiver, true);
        NIMChatRoomSDK.getChatRoomService().enterChatRoom(roomId, null);
    }

    /**
     * Only the room membership ends; the receiver stays registered.
     */
    public void exitChatRoom(String roomId) {
        NIMChatRoomSDK.getChatRoomService().exitChatRoom(roomId);
    }

    /**
     * Messages of an unknown or unhandled type, or that don't parse, are dropped.
     */
    void dispatch(ChatRoomMessage message) {
        try {
            JsonObject attach = new JsonParser().parse(message.getAttachStr()).getAsJsonObject();
            // valueOf needs the exact constant name, so "MSG_CHAT" or an unknown type throws
            // IllegalArgumentException, and a missing "type" key throws NullPointerException; the
            // catch below drops either.
            CustomAttachmentType type = CustomAttachmentType.valueOf(attach.get("type").getAsString());
            Class<? extends BaseSocketData> payload = payloads.get(type);
            if (payload == null) {
                return;
            }
            // A missing "data" key makes fromJson return null, so setUuid below throws and the
            // message is dropped.
            BaseSocketData data = gson.fromJson(attach.get("data"), payload);
            // Overwrites any uuid the data JSON itself gave.
            data.setUuid(message.getUuid());
            // Server messages lack userId and keep msgUserId as Gson left it; a numeric id is
            // taken as text, 123 becoming "123".
            if (attach.has("userId")) {
                data.setMsgUserId(attach.get("userId").getAsString());
            }
            // The stamp is the IM message's own time, not the local clock at dispatch.
            EventBus.getDefault().post(new TimedSocketEvent(data, type, message.getTime()));
        } catch (Exception e) {
            // Logged with the uuid under the NIMDispatcher tag; no event is posted for this
            // message.
            Logger.t("NIMDispatcher").e("dropped message " + message.getUuid() + ": " + e);
        }
    }
}

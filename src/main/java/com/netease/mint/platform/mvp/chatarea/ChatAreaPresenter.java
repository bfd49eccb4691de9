/*
 * Keeps a newest-first list of live-room chat entries and shows them in a reversed RecyclerView as
 * styled span text. Socket events reach onChatEvent, which routes them by attachment type to the
 * add methods. Other callers use the add methods directly. Each add method builds a
 * ChatMessageState through createChatMessage, sets its type, content and colors, and passes it to
 * addMessage. addMessage caps the list and asks uiHandler for a debounced refresh, and gift
 * entries also request a delayed second rebind. bindMessageItem turns each entry into one span of
 * badge, guard tag, nickname, content and gift image. sendChatMessage posts text through
 * NetworkApi and inserts the message the server returns.
 */
package com.netease.mint.platform.mvp.chatarea;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.BaseMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonViewHolder;
import com.netease.mint.platform.adapter.HeaderFooterRecyclerAdapter;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.ChatMsgResponse;
import com.netease.mint.platform.data.event.TimedSocketEvent;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.baselivefragment.LiveRoomInfoFragment;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.SimpleCallback;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.GiftData;
import com.netease.mint.platform.nim.socketdata.business.GlobalData;
import com.netease.mint.platform.nim.socketdata.business.ItemGuardData;
import com.netease.mint.platform.nim.socketdata.business.MessageChatData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.MsgShareData;
import com.netease.mint.platform.nim.socketdata.business.PacketGetData;
import com.netease.mint.platform.nim.socketdata.business.PacketSendData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.nim.socketdata.business.UserRankChangeData;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.SpanBuilders;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Implements VoidTask so the owner can call release. The messages list goes to
 * chatAdapter.setItems once, in initRecyclerView. After that, each add changes this same list and
 * then asks for notifyDataSetChanged instead of handing over a new list.
 */
public class ChatAreaPresenter implements VoidTask {
    /**
     * Fixed span colors chosen per message kind by the add methods. bindMessageItem also compares
     * the nick color against whiteColor to decide whether a nickname is clickable.
     */
    private final int systemColor = Color.parseColor("#68C9EA");
    private final int guardColor = Color.parseColor("#7BCAFE");
    private final int highlightColor = Color.parseColor("#FFEF63");
    private final int whiteColor = Color.parseColor("#FFFFFF");
    private final int giftColor = Color.parseColor("#FF6A9D");
    private Context context;
    private View rootView;
    /**
     * Newest entry first: addMessage inserts at index 0 and trims from the tail.
     */
    private LinkedList<ChatMessageState> messages = new LinkedList<>();
    /**
     * Receives the tapped User from UserNameSpan. release sets it to null.
     */
    private Callback2 userClickCallback;

    private TouchRecyclerView messageListView;
    private HeaderFooterRecyclerAdapter<ChatMessageState> chatAdapter;
    private LinearLayoutManager layoutManager;
    private LiveRoomInfoFragment roomFragment;

    /**
     * rootView may be null. Then initRecyclerView does nothing and chatAdapter stays null, so
     * addMessage still records entries but never schedules a refresh.
     */
    public ChatAreaPresenter(Context context, View rootView, Callback2 userClickCallback) {
        this.context = context;
        this.rootView = rootView;
        this.userClickCallback = userClickCallback;
        initRecyclerView();
    }

    public LinearLayoutManager getLayoutManager(){
        return layoutManager;
    }

    /**
     * The fragment's room is read when a type-2 global banner is tapped, to compare the target
     * room with the current one.
     */
    public void setRoomFragment(LiveRoomInfoFragment roomFragment) {
        this.roomFragment = roomFragment;
    }

    public void initRecyclerView(){
        if (rootView != null) {
            messageListView = (TouchRecyclerView) rootView.findViewById(R.id.message_list);
            // reverseLayout true puts adapter position 0 at the bottom. This matches messages
            // keeping the newest entry at index 0, so scrollToPosition(0) shows the latest line.
            layoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,true);
            messageListView.setLayoutManager(layoutManager);
            messageListView.setVerticalFadingEdgeEnabled(true);
            // Fades the list edges over 300 pixels.
            messageListView.setFadingEdgeLength(300);
            // Every row uses one layout. bindItem hands off to bindMessageItem, which shows or
            // hides that layout's views by message type.
            chatAdapter = new HeaderFooterRecyclerAdapter<ChatMessageState>(context, R.layout.mint_messagechat_item, layoutManager) {
                @Override
                public void bindItem(CommonViewHolder holder, ChatMessageState message) {
                    bindMessageItem(holder, message);
                }
            };
            chatAdapter.setItems(messages);
            messageListView.setAdapter(chatAdapter);
        }
    }

    /**
     * Rebuilds the row on every bind: a fresh SpanBuilder collects the pieces and is set on body
     * at the end, replacing what a recycled view showed. The default branch returns early when the
     * entry has no user, and then setText is never reached.
     */
    private void bindMessageItem(CommonViewHolder holder, final ChatMessageState message) {
        if (holder != null && message != null) {
            TextView grade = (TextView) holder.findView(R.id.mint_live_room_msg_grade);
            TextView body = (TextView) holder.findView(R.id.mint_live_room_msg_body);
            TextView globalMessage = (TextView) holder.findView(R.id.mint_live_room_global_msg);
            CustomDraweeView drawable = (CustomDraweeView) holder.findView(R.id.gift_image);
            SpanBuilders.SpanBuilder spanBuilder = SpanBuilders.create("");
            View view = holder.getItemView();

            //让列表项中的 ClickableSpan 可以点击
            body.setMovementMethod(LinkTouchHandler.getInstance());
            // The shared handler is also the touch listener. When onTouch reports a span hit, the
            // TextView's own onTouchEvent, and with it the movement method, is skipped for that
            // event, so a tap fires the span once.
            body.setOnTouchListener(LinkTouchHandler.getInstance());

            view.setTag(message.getGiftImageUrl());

            switch (message.getMsgType()) {
                case SYSTEM_MSG:
                    globalMessage.setVisibility(View.GONE);
                    body.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(message.getContent())) {
                        // A content color of 0 is treated as unset and replaced by systemColor.
                        if (message.getContentColor() != 0) {
                            spanBuilder.append(message.getContent()).setForegroundColor(message.getContentColor());
                        } else {
                            spanBuilder.append(message.getContent()).setForegroundColor(systemColor);
                        }
                    }

                    break;
                case GLOBAL_MSG:
                    // The global banner replaces the span body only when there is text to show.
                    if (StringUtils.isNotBlank(message.getContent())) {
                        globalMessage.setText(message.getContent());
                        globalMessage.setVisibility(View.VISIBLE);
                        body.setVisibility(View.GONE);
                    }
                    // The listener is attached again on every bind, so it captures this row's
                    // message rather than one from an earlier bind of the recycled view.
                    globalMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The attachment's msgType selects the action: 0 does nothing, 1 opens
                            // a URL, 2 switches to another room. Other values do nothing.
                            if (message.getAttachment() instanceof GlobalData) {
                                GlobalData globalData = (GlobalData) message.getAttachment();
                                if(globalData.getMsgType() == 0){
                                    //暂无操作
                                }else if(globalData.getMsgType() == 1){
                                    if(!TextUtils.isEmpty(globalData.getUrl())){
                                        String str = globalData.getUrl().toLowerCase();
                                        // A URL whose lowercase form starts with http goes to the
                                        // external opener. Any other string is handed to the
                                        // open-live dialog, which needs a FragmentActivity
                                        // context.
                                        if(str.startsWith("http") || str.startsWith("https")){
                                            CallbackDispatcher.openUrl(context, globalData.getUrl());
                                        }else{
                                            if (context instanceof FragmentActivity) {
                                                DialogUtils.showOpenLiveDialog((FragmentActivity) context,globalData.getUrl());
                                            }
                                        }
                                    }
                                }else if(globalData.getMsgType() == 2){

                                    // A target room id of 0 ends the click with no navigation.
                                    if(globalData.getTargetRoomId() == 0){
                                        return;
                                    }

                                    // Navigation happens only when a current room is known and its
                                    // id differs from the target. Tapping a banner for the room
                                    // already open does nothing.
                                    if(roomFragment.room != null && roomFragment.room.getRoomId()!=globalData.getTargetRoomId()){//不是当前房间
                                        /**
                                         * 跳转直播间
                                         */
                                        MintConfig.networkCheckEnabled = true;
                                        RoomNavigator.openLiveRoom(context, globalData.getTargetRoomId());
                                        // The current activity is finished only when it is a
                                        // BaseFragmentActivity, which takes it off the back stack
                                        // once the new room opens.
                                        if (context instanceof BaseFragmentActivity) {
                                            ((Activity) context).finish();
                                        }
                                    }
                                }
                            }
                        }
                    });

                    break;
                default:

                    globalMessage.setVisibility(View.GONE);
                    body.setVisibility(View.VISIBLE);
                    User user = message.getUser();
                    // An entry built with a null user, for example by addPacketMessage when no
                    // sender is present, returns here before body.setText runs.
                    if (user == null) return;
                    int verifiedType = user.getVerifiedType();
                    int level = 0;
                    // Verified type 0 picks the badge background from wealthLevelBadge 0 to 5 and
                    // draws the wealth level number on it. Badge values outside that range leave
                    // level at 0.
                    if (verifiedType == 0) {//普通用户 verified_type = 0
                        int wealthLevelBadge = user.getWealthLevelBadge();//富贵等级
                        if (wealthLevelBadge == 0) {
                            level = R.drawable.mint_user_grade_0;
                        } else if (wealthLevelBadge == 1) {
                            level = R.drawable.mint_user_grade_1;
                        } else if (wealthLevelBadge == 2) {
                            level = R.drawable.mint_user_grade_2;
                        } else if (wealthLevelBadge == 3) {
                            level = R.drawable.mint_user_grade_3;
                        } else if (wealthLevelBadge == 4) {
                            level = R.drawable.mint_user_grade_4;
                        } else if (wealthLevelBadge == 5) {
                            level = R.drawable.mint_user_grade_5;
                        }
                        grade.setText(message.getWealthLevel() + "");
                    } else {       //特殊认证用户 verified_type = 其他
                        // Verified types 1 to 3 map to fixed badges with no number. Any other type
                        // leaves level at 0.
                        if (verifiedType == 1) {
                            level = R.drawable.mint_user_grade_star;//明星
                        } else if (verifiedType == 2) {
                            level = R.drawable.mint_user_grade_mechanism;
                        } else if (verifiedType == 3) {
                            level = R.drawable.mint_user_grade_reserved;
                        }
                        grade.setText("");
                    }
                    // The badge appears only when the wealth level is above 0, and this also holds
                    // for verified users. The grade TextView is captured as a 31 by 14 dp bitmap
                    // and attached as an image span to a one-character placeholder, followed by a
                    // space in a fully transparent color.
                    if(message.getWealthLevel() > 0){//大于0的才显示
                        grade.setBackgroundResource(level);
                        Bitmap bitmapLevel = drawable.captureView(grade, UIUtil.dip2px(context, 31), UIUtil.dip2px(context, 14));
                        spanBuilder.append("'").setImage(bitmapLevel).append(" ").setForegroundColor(Color.parseColor("#00000000"));
                    }

                    // The guard tag needs the whole chain from user to room feature to guard to be
                    // present, and isGuard to be true.
                    if (user.getUserRoomFeature() != null && user.getUserRoomFeature().getUserRoomGuard() != null
                            && user.getUserRoomFeature().getUserRoomGuard().isGuard()) {
                        spanBuilder.append(" 骑士·").setBold().setForegroundColor(Color.parseColor("#7BCAFE"));
                    }

                    // A white nick color, set by addUserEnterMessage for enter type 1, gives a
                    // plain nickname with normalized text that cannot be tapped. Any other nick
                    // color, the default included, gets a UserNameSpan. That span paints the name
                    // in highlightColor whatever nick color was stored.
                    if (message.getNickColor() == whiteColor) {
                        spanBuilder.append(StringUtils.normalizeText(message.getNick().toString()) + " ").setForegroundColor(message.getNickColor()).setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        UserNameSpan userNameSpan = new UserNameSpan(user, message);
                        spanBuilder.append(message.getNick().toString() + " ").setClickSpan(userNameSpan).setBackgroundColor(Color.TRANSPARENT);
                    }

                    // The content keeps the color its add method chose.
                    if (StringUtils.isNotBlank(message.getContent())) {
                        spanBuilder.append(message.getContent()).setForegroundColor(message.getContentColor()).setBackgroundColor(Color.TRANSPARENT);
                    }

                    // The gift image is captured right after its load is requested. The refresh
                    // posted by scheduleGiftRefresh about 200 ms later rebinds the rows and
                    // captures the image again.
                    if (StringUtils.isNotBlank(message.getGiftImageUrl())) {
                        drawable.load(message.getGiftImageUrl(), R.drawable.mint_gift_defult);
                        Bitmap bitmap = drawable.captureView(drawable, UIUtil.dip2px(context, 20), UIUtil.dip2px(context, 16));
                        spanBuilder.append(" ").setImage(bitmap);
                    }
                    break;
            }
            // Runs for every message type. For GLOBAL_MSG the builder stays empty, and body is
            // hidden whenever the banner has text.
            body.setText(spanBuilder.build());
        }
    }

    /**
     * Non-static inner class so it can reach the presenter's userClickCallback and highlightColor.
     * A new instance is made on every bind of a clickable nickname.
     */
    public class UserNameSpan extends ClickableSpan {
        private User user;
        private ChatMessageState chatMessage;

        public UserNameSpan(User user, ChatMessageState chatMessage) {
            this.user = user;
            this.chatMessage = chatMessage;
        }

        @Override
        public void onClick(View view) {
            // Anonymous senders and rapid repeated taps are ignored. After release clears the
            // callback, clicks do nothing.
            if (user != null && userClickCallback != null && chatMessage != null && !chatMessage.isAnonymous() && !ClickUtil.isQuickTap()) {
                userClickCallback.callBack(user);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Uses highlightColor instead of any stored nick color and removes the default link
            // underline.
            ds.setColor(highlightColor);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Routes a socket event to the matching add method. Each case checks the payload class again,
     * so a payload that does not match its attachment type is dropped without a cast. Packet and
     * global messages are not routed here and must come in through addPacketMessage and
     * addGlobalMessage.
     */
    public void onChatEvent(TimedSocketEvent socketEvent) {
        if (socketEvent == null || socketEvent.getSocketData() == null) {
            return;
        }
        //用户自己发的消息自己不拉取
        if (LoginManager.getInstance().getUserId2().equals(socketEvent.getSocketData().getMsgUserId())) {
            // This keeps the local user's message from appearing twice, because sendChatMessage
            // already inserts the server's copy.
            return;
        }
        switch (socketEvent.getAttachmentType()) {
            case user_enter://用户进入
                if (socketEvent.getSocketData() instanceof UserEnterData) {
                    addUserEnterMessage((UserEnterData) socketEvent.getSocketData());
                }
                break;
            case msg_manage://禁言 踢人
                if (socketEvent.getSocketData() instanceof MsgManageData) {
                    addManageMessage((MsgManageData) socketEvent.getSocketData());
                }
                break;
            case msg_chat://评论消息
                if (socketEvent.getSocketData() instanceof MessageChatData) {
                    addChatMessage((MessageChatData) socketEvent.getSocketData());
                }
                break;
            case user_rank_change:
                if (socketEvent.getSocketData() instanceof UserRankChangeData) {
                    addRankChangeMessage((UserRankChangeData) socketEvent.getSocketData());
                }
                break;
            case msg_gift:
                if (socketEvent.getSocketData() instanceof GiftData) {
                    addGiftMessage((GiftData) socketEvent.getSocketData());
                }
                break;
            case msg_follow://关注主播
                if (socketEvent.getSocketData() instanceof FollowAnchorData) {
                    addFollowMessage((FollowAnchorData) socketEvent.getSocketData());
                }
                break;
            case msg_share:
                if (socketEvent.getSocketData() instanceof MsgShareData) {
                    addShareMessage((MsgShareData) socketEvent.getSocketData());
                }
                break;
            case item_guard://成为骑士广播
                if (socketEvent.getSocketData() instanceof ItemGuardData) {
                    addGuardMessage((ItemGuardData) socketEvent.getSocketData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * When the server text is blank, a built-in default line is shown. The content is white.
     */
    public void addFollowMessage(FollowAnchorData followAnchorData) {
        if (followAnchorData == null || followAnchorData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(followAnchorData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        if (StringUtils.isNotBlank(followAnchorData.getMsg())) {
            message.setContent(followAnchorData.getMsg());
        } else {
            message.setContent("关注了主播");
        }
        message.setContentColor(whiteColor);
        addMessage(message);
    }

    /**
     * Same pattern as addFollowMessage, with its own default text and systemColor content.
     */
    public void addShareMessage(MsgShareData shareMessageData) {
        if (shareMessageData == null || shareMessageData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(shareMessageData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        if (StringUtils.isNotBlank(shareMessageData.getMsg())) {
            message.setContent(shareMessageData.getMsg());
        } else {
            message.setContent("分享了直播间");
        }
        message.setContentColor(systemColor);
        addMessage(message);
    }

    /**
     * The content is the server message followed directly by the gift name, with no separator. The
     * gift image URL is what makes scheduleGiftRefresh post its delayed rebind.
     */
    public void addGiftMessage(GiftData giftData) {
        if (giftData == null || giftData.getUser() == null || giftData.getGift() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(giftData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        message.setContent(giftData.getMsg() + giftData.getGift().getName());
        message.setContentColor(giftColor);
        message.setGiftImageUrl(giftData.getGift().getImageUrl());
        addMessage(message);
        scheduleGiftRefresh(message);
    }

    /**
     * Accepts either packet payload. A PacketSendData whose packet type is 2 becomes a
     * system-styled entry, and every other case becomes a common entry. A send payload without a
     * packet, or an object of another class, still produces an entry with no user and no content.
     */
    public void addPacketMessage(Object packetData, CustomAttachmentType customAttachmentType) {
        boolean system = false;
        User user = null;
        String msg = null;
        if (packetData == null) {
            return;
        }
        if (packetData instanceof PacketSendData) {
            RedPacketBean packet = ((PacketSendData) packetData).getPacket();
            if (packet != null) {
                user = packet.getSenderUser();
                msg = ((PacketSendData) packetData).getMsg();
                if (packet.getType() == 2) {
                    system = true;
                }
            }
        } else if (packetData instanceof PacketGetData) {
            user = ((PacketGetData) packetData).getUser();
            msg = ((PacketGetData) packetData).getMsg();
        }
        ChatMessageState message = createChatMessage(user);
        message.setContent(msg);
        if (system) {
            message.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        } else {
            message.setMsgType(PublicChatMsgType.COMMON_MSG);
        }
        // The color follows the attachment type argument, not the payload class: packet_get gives
        // white content, and anything else gives giftColor.
        if (customAttachmentType == CustomAttachmentType.packet_get) {
            message.setContentColor(whiteColor);
        } else {
            message.setContentColor(giftColor);
        }

        addMessage(message);
        scheduleGiftRefresh(message);
    }

    /**
     * Chat lines show the nick with a trailing colon. A blank nick keeps the value
     * createChatMessage copied from the user.
     */
    public void addChatMessage(MessageChatData messageChatData) {
        if (messageChatData == null || messageChatData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(messageChatData.getUser());
        String nick2 = messageChatData.getUser().getNick();
        if (StringUtils.isNotBlank(nick2)) {
            message.setNick(nick2 + ":");
        }
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        message.setContent(messageChatData.getMessage());
        message.setContentColor(whiteColor);
        addMessage(message);
    }

    public void addRankChangeMessage(UserRankChangeData userRankChangeData) {
        if (userRankChangeData == null || userRankChangeData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(userRankChangeData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        message.setContent(userRankChangeData.getMsg());
        message.setContentColor(giftColor);
        addMessage(message);
    }

    /**
     * Enter type 1 gives a white nick, which bindMessageItem renders as plain non-clickable text.
     * Every other enter type gets highlightColor and a clickable name.
     */
    public void addUserEnterMessage(UserEnterData userEnterData) {
        if (userEnterData == null || userEnterData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(userEnterData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        message.setContent(userEnterData.getMsg());
        message.setContentColor(whiteColor);
        if (userEnterData.getEnterType() == 1) {
            message.setNickColor(whiteColor);
        } else {
            message.setNickColor(highlightColor);
        }
        addMessage(message);
    }

    /**
     * systemColor is not white, so bindMessageItem gives the knight's nickname a clickable
     * UserNameSpan.
     */
    public void addGuardMessage(ItemGuardData itemGuardData) {
        if (itemGuardData == null || itemGuardData.getUser() == null) {
            return;
        }
        ChatMessageState message = createChatMessage(itemGuardData.getUser());
        message.setMsgType(PublicChatMsgType.COMMON_MSG);
        message.setContent(itemGuardData.getMsg());
        message.setContentColor(giftColor);
        message.setNickColor(systemColor);
        addMessage(message);
    }

    /**
     * When no target user is given, the message falls back to a plain system notice with the same
     * text.
     */
    public void addManageMessage(MsgManageData msgManageData) {
        if (msgManageData == null || msgManageData.getTargetUser() == null) {
            addSystemMessage(msgManageData.getMsg());
            return;
        }
        ChatMessageState message = createChatMessage(msgManageData.getTargetUser());
        message.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        message.setContent(msgManageData.getMsg());
        message.setContentColor(systemColor);
        addMessage(message);
    }

    /**
     * Builds an entry with no user. The SYSTEM_MSG branch of bindMessageItem reads only content
     * and color.
     */
    public void addSystemMessage(String string) {
        ChatMessageState message = new ChatMessageState();
        message.setMsgType(PublicChatMsgType.SYSTEM_MSG);
        message.setContent(string);
        message.setContentColor(systemColor);
        addMessage(message);
    }

    /**
     * Stores the GlobalData as the attachment so the banner click handler can read its msgType,
     * url and target room id.
     */
    public void addGlobalMessage(GlobalData globalData) {
        ChatMessageState message = new ChatMessageState();
        message.setMsgType(PublicChatMsgType.GLOBAL_MSG);
        message.setContent(globalData.getMsg());
        message.setAttachment(globalData);
        message.setContentColor(whiteColor);
        addMessage(message);
    }

    /**
     * A null user is accepted and leaves nick, wealth level and user unset on the new state.
     */
    public ChatMessageState createChatMessage(final User user) {
        final ChatMessageState message = new ChatMessageState();
        if (user != null) {
            message.setWealthLevel(user.getWealthLevel());
            message.setNick(user.getNick());
            message.setUser(user);
        }
        return message;
    }

    /**
     * The size check runs before the insert. With 501 entries the tail is removed and the new one
     * added, so the size stays 501. With 500 nothing is removed and the size becomes 501. The list
     * therefore never holds more than 501 entries.
     */
    public void addMessage(final ChatMessageState message) {
        if (messages.size() > 500) {
            messages.remove(messages.size() - 1);
        }
        messages.add(0, message);
        // Without an adapter, entries pile up in the list with no refresh.
        if (chatAdapter != null) {
            scheduleListRefresh();
        }
    }

    /**
     * Posts what=2 after 200 ms unless one is already pending, so a burst of gifts leads to one
     * delayed rebind. Entries without a gift URL post nothing.
     */
    public void scheduleGiftRefresh(final ChatMessageState message) {
        if (StringUtils.isNotBlank(message.getGiftImageUrl()) && !uiHandler.hasMessages(2)) {
            uiHandler.sendEmptyMessageDelayed(2, 200);
        }
    }

    /**
     * Coalesces refreshes: at most one what=1 is pending, so any number of adds within 50 ms cause
     * a single notifyDataSetChanged.
     */
    private void scheduleListRefresh() {
        if (!uiHandler.hasMessages(1)) {
            uiHandler.sendEmptyMessageDelayed(1, 50);
        }
    }

    /**
     * Made with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that created the presenter.
     */
    private Handler uiHandler = new Handler() {
        public volatile long lastRefreshTime = 0;

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (chatAdapter != null && layoutManager != null) {
                    // Rebinds every row, then jumps to position 0, which the reversed layout shows
                    // at the bottom as the newest message.
                    chatAdapter.notifyDataSetChanged();
                    layoutManager.scrollToPosition(0);
                    lastRefreshTime = System.currentTimeMillis();
                }
            } else if (msg.what == 2) {//没有消息就发消息
                // what=2 does not refresh by itself. It queues an immediate what=1 unless one is
                // already waiting.
                if (!uiHandler.hasMessages(1)) {
                    uiHandler.sendEmptyMessage(1);
                }
            }
        }
    };

    /**
     * A blank room id or blank text returns at once without calling the callback. The request map
     * sends the room id, the text and the message type.
     */
    public void sendChatMessage(String openRoomId, String message, int messageType, SimpleCallback<String> callback) {
        if (StringUtils.isBlank(openRoomId) || StringUtils.isBlank(message)) return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("roomId", openRoomId);
        map.put("message", message);
        map.put("msgType", messageType);
        NetworkApi.fetchChatMessages(map, new ResultCallback2<ChatMsgResponse>() {

            @Override
            public void onSuccess(ChatMsgResponse response) {
                if (response != null) {
                    // Code 3000 shows the server text as a toast and reports false. On the
                    // MINT_APP channel it also starts an anonymous login with an empty callback,
                    // which casts context to Activity. A null response calls nothing.
                    if (response.getCode() == 3000) {
                        ToastUtils.showAppToast("" + response.getMsg());
                        if (MintConfig.getChannelType() == ChannelType.MINT_APP) {
                            MintSDKLoginHelper.loginAnonymously((Activity) context, new Callback2() {
                                @Override
                                public void callBack(Object obj) {
                                }
                            });
                        }
                        if (callback != null) {
                            callback.onResult(false, response.getMsg());
                        }
                        return;
                    } else if (response.getCode() == 200) {
                        // The returned event goes through addMessage, so it is capped and
                        // refreshed like socket messages.
                        addMessage(response.getEventData());
                        if (callback != null) {
                            callback.onResult(true, response.getMsg());
                        }
                    } else {
                        if (callback != null) {
                            callback.onResult(false, response.getMsg());
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMsg, int errorCode) {
                if (callback != null) {
                    // Network errors report a fixed failure text, not errorMsg.
                    callback.onResult(false, "发送失败");
                }
            }
        });
    }

    /**
     * One lazily created instance serves every row as both movement method and touch listener. It
     * keeps no per-view fields, so every row shares the same handler.
     */
    public static class LinkTouchHandler extends BaseMovementMethod implements View.OnTouchListener {
        private static LinkTouchHandler instance;

        public static LinkTouchHandler getInstance() {
            if (instance == null)
                instance = new LinkTouchHandler();
            return instance;
        }

        /**
         * Maps the touch point to a character offset by subtracting padding, adding scroll, and
         * looking up the line at y and then the offset at x. Example: a tap at (120, 40) with 10
         * px left padding, 8 px top padding and no scroll looks up layout position (110, 32).
         */
        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            int action = event.getActionMasked();

            if (action == MotionEvent.ACTION_UP ||
                    action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= widget.getTotalPaddingLeft();
                y -= widget.getTotalPaddingTop();

                x += widget.getScrollX();
                y += widget.getScrollY();

                Layout layout = widget.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);

                // DOWN selects the span's text range and UP fires its onClick, and both consume
                // the event. A miss clears the selection and returns false.
                if (spans.length > 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        spans[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer,
                                buffer.getSpanStart(spans[0]),
                                buffer.getSpanEnd(spans[0]));
                    }
                    return true;
                } else {
                    Selection.removeSelection(buffer);
                }
            }
            return false;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            TextView widget = (TextView) v;
            CharSequence text = widget.getText();
            // Only Spanned text can carry ClickableSpans. Plain text returns false so normal touch
            // handling continues.
            if (text instanceof Spanned) {
                Spanned buffer = (Spanned) text;
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP ||
                        action == MotionEvent.ACTION_DOWN) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    x -= widget.getTotalPaddingLeft();
                    y -= widget.getTotalPaddingTop();

                    x += widget.getScrollX();
                    y += widget.getScrollY();

                    Layout layout = widget.getLayout();
                    int line = layout.getLineForVertical(y);
                    int off = layout.getOffsetForHorizontal(line, x);

                    ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                    if (link.length != 0) {
                        if (action == MotionEvent.ACTION_UP) {
                            link[0].onClick(widget);
                        }
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public void initialize(TextView widget, Spannable text) {
            Selection.removeSelection(text);
        }

    }

    @Override
    public void release() {
        rootView = null;
        messageListView = null;
        userClickCallback = null;
    }
}

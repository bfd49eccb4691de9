/*
 * Binds a live room's shared header, audience avatar strip, follow controls and chat hooks, while
 * subclasses supply the click handling and send-state reactions. Room data arrives either from
 * liveRoomInfo through initView and loadRoomInfo, or from roomCallback as AudienceLiveRoomInfo,
 * which runs updateRoomInfo and then refreshRoomData to redraw the header, fetch the audience and
 * post pending chat lines. The channel type read from MintConfig decides, at many points, which of
 * the app or SDK variants of each view is shown. A delayed network receiver, a heartbeat manager,
 * a follow-prompt countdown timer and a rank dialog are created on demand, and release tears them
 * down.
 */
package com.netease.mint.platform.mvp.baselivefragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.CommonViewHolder;
import com.netease.mint.platform.adapter.HeaderFooterRecyclerAdapter;
import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.fragment.LoginAwareFragment;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ActivityActionManager;
import com.netease.mint.platform.control.LiveRoomLoginController;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomInfo;
import com.netease.mint.platform.data.bean.bussiness.LiveRoomUserListInfo;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.follow.FollowManager;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.audience.HeartBeatManager;
import com.netease.mint.platform.mvp.chatarea.ChatAreaPresenter;
import com.netease.mint.platform.mvp.rankinfo.RankDialogFragment;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.SimpleCallback;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.nim.socketdata.business.MsgManageData;
import com.netease.mint.platform.nim.socketdata.business.UserEnterData;
import com.netease.mint.platform.ui.AudienceTouchRecyclerView;
import com.netease.mint.platform.utils.ClickFilterUtil;
import com.netease.mint.platform.utils.CommonPrefs;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class LiveRoomInfoFragment extends LoginAwareFragment implements VoidTask {

    /**
     * When true, bindViews swaps the follow icon for the text label, updateFollowState does
     * nothing at all, and showGiftGuide never shows its guide.
     */
    public boolean hideFollow;
    /**
     * Read by showMobileNetDialog and showGiftGuide, which both return early unless it is true and
     * the fragment is visible. It is only read in this class, so subclasses must set it.
     */
    protected boolean active;
    protected int roomId;
    protected int yxRoomId;

    /**
     * Handed to the avatar adapter in initAudienceList. updateAudienceList changes it in place and
     * then calls notifyDataSetChanged, so keep every edit on this list rather than replacing the
     * reference.
     */
    protected final List<SimpleUser> users = new ArrayList<>();

    protected String announcement = "";
    /**
     * Starts false and is set once the announcement has gone to the chat. Nothing in this class
     * resets it, so a new announcement arriving later is not posted.
     */
    private boolean announcementPosted;

    protected ChatAreaPresenter chatPresenter;
    protected LiveRoomLoginController loginController;
    protected HeartBeatManager heartBeatManager;

    protected View appPlaceholder;
    protected View sdkPlaceholder;
    protected RankDialogFragment rankDialog;
    /**
     * True until the first non-empty audience list arrives. That first list is appended without
     * comparison, and later lists go through the positional change check in updateAudienceList.
     */
    private boolean firstLoad = true;

    public LiveRoomInfo liveRoomInfo;

    public Room room;
    public User anchor;


    protected RelativeLayout headLayout;
    protected View anchorInfoContainer;
    protected ImageView backButton;
    protected CustomDraweeView anchorAvatar;
    protected TextView anchorName;
    protected TextView watchNumber;
    protected ImageView followedAnchorIcon;
    protected TextView followedAnchorText;
    protected TextView contributionText;
    protected TextView contributionTextSdk;
    protected TextView reportText;

    /**
     * Taken from AudienceLiveRoomInfo in updateRoomInfo and posted as a user-enter chat line by
     * sendPendingMessages.
     */
    protected UserEnterData enterData;

    protected View inputContainer;
    protected View chatContainer;


    protected EditText messageInput;
    protected TextView sendButton;


    protected AudienceTouchRecyclerView avatarList;
    protected HeaderFooterRecyclerAdapter avatarAdapter;

    /**
     * Order matters here. loadRoomInfo fills room and anchor before any view exists, bindViews
     * must run before initAudienceList and the presenters, and the network receiver is registered
     * last with a delay.
     */
    protected void initView(View view) {
        loadRoomInfo();
        bindViews(view);
        initAudienceList(view);
        chatPresenter = new ChatAreaPresenter(getActivity(), view, userCallback);
        loginController = new LiveRoomLoginController(getActivity(), roomCallback);
        registerNetworkReceiver(view);
        chatPresenter.setRoomFragment(this);
    }

    /**
     * Copies room, anchor and announcement out of liveRoomInfo. When liveRoomInfo is null, every
     * field keeps its current value. A non-null liveRoomInfo must carry a non-null room, or
     * reading its ids throws.
     */
    public void loadRoomInfo() {
        if (liveRoomInfo != null) {
            room = liveRoomInfo.getRoom();
            anchor = liveRoomInfo.getAnchor();
            announcement = liveRoomInfo.getAnnouncement();
            roomId = room.getRoomId();
            yxRoomId = room.getYxRoomId();
        }
    }

    /**
     * Every view looked up here is used later without a null check, so each id must exist in the
     * inflated layout. The click listeners all route to this fragment's onClick.
     */
    protected void bindViews(View view) {
        headLayout = (RelativeLayout) view.findViewById(R.id.livechatroom_head_layout);
        anchorInfoContainer = view.findViewById(R.id.mint_live_room_anchor_info_container);
        backButton = (ImageView) view.findViewById(R.id.mint_live_room_sdk_back);
        anchorAvatar = (CustomDraweeView) view.findViewById(R.id.anchor_avatar);
        anchorName = (TextView) view.findViewById(R.id.anchor_name);
        watchNumber = (TextView) view.findViewById(R.id.anchor_watch_number);
        followedAnchorIcon = (ImageView) view.findViewById(R.id.followed_anchor);
        followedAnchorText = (TextView) view.findViewById(R.id.tv_followed_anchor);
        contributionText = (TextView) view.findViewById(R.id.contribution_values);
        contributionTextSdk = (TextView) view.findViewById(R.id.contribution_values_sdk);
        reportText = (TextView) view.findViewById(R.id.mint_tv_live_room_report);

        followedAnchorIcon.setOnClickListener(this);
        anchorAvatar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        reportText.setOnClickListener(this);

        // These two placeholders are toggled by applyChannelLayout. The one for the active channel
        // is made INVISIBLE so that it still takes up layout space.
        appPlaceholder = view.findViewById(R.id.mint_close_place_holder_app);
        sdkPlaceholder = view.findViewById(R.id.mint_close_place_holder_sdk);

        contributionText.setOnClickListener(this);

        // On the SDK channel types, or when hideFollow is set, the follow icon is replaced by a
        // text label that updateFollowState later wires to follow or unfollow.
        if (hideFollow || ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
            followedAnchorIcon.setVisibility(View.GONE);
            followedAnchorText.setVisibility(View.VISIBLE);
        }

    }






    /**
     * Fills the header from anchor and room, and skips each part whose source is null. It is only
     * called from refreshRoomData.
     */
    private void bindAnchorInfo() {
        if (anchor != null) {
            // Asks for a 40 by 40 thumbnail and loads it blurred. A blank avatar URL falls back to
            // the bundled default drawable.
            if (StringUtils.isNotBlank(anchor.getAvatar())) {
                anchorAvatar.loadBlurred(CustomDraweeView.makeThumbnailUrl(anchor.getAvatar(), 40, 40));
            } else {
                anchorAvatar.load(R.drawable.mint_default_avatar);
            }
            if (StringUtils.isNotBlank(anchor.getNick())) {
                anchorName.setText(anchor.getNick());
            }
            // The contribution is passed as a decimal string because setContribution parses it
            // back with Long.parseLong.
            if (anchor.getAnchor() != null) {
                setContribution(anchor.getAnchor().getAnchorContribution() + "");
            }
            // The null event data means no follow line is added to the chat. Only the icon, label
            // and timer state are refreshed.
            updateFollowState(anchor.isFollowing(), null);
            // The follow-prompt countdown is only scheduled on the app channel. Each call replaces
            // the timer field with a new CountDownTimer.
            if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                scheduleFollowPopup(anchor.isFollowing());
            }
        }
        if (room != null) {
            setWatchCount(room.getOnlineUserCount());
        }

    }

    /**
     * Puts one channel's header variant in place. The app channel shows the main contribution view
     * and hides back and report, while the four SDK channels show back and the SDK contribution
     * view. Any other channel changes no visibility here but still runs updateContentViews and
     * reveals the header.
     */
    protected void applyChannelLayout() {

        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                contributionText.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                contributionTextSdk.setVisibility(View.GONE);
                appPlaceholder.setVisibility(View.INVISIBLE);
                sdkPlaceholder.setVisibility(View.GONE);
                reportText.setVisibility(View.GONE);
                break;
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                backButton.setVisibility(View.VISIBLE);
                contributionTextSdk.setVisibility(View.VISIBLE);
                contributionText.setVisibility(View.GONE);
                appPlaceholder.setVisibility(View.GONE);
                sdkPlaceholder.setVisibility(View.INVISIBLE);
                reportText.setVisibility(View.GONE);
                break;
            default:
                break;
        }


        updateContentViews();

        setHeadVisible(true);
    }

    /**
     * Only the SDK channels touch views in the content view. Share is shown and the screen-capture
     * and follow views are hidden, and each lookup may return null, so each view is checked before
     * use.
     */
    protected void updateContentViews() {
        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                break;
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                View contentView = getContentView();
                if (contentView != null) {
                    View cameraIcon = contentView.findViewById(R.id.ic_screen_capture);
                    View shareLive = contentView.findViewById(R.id.share_live);
                    View followAnchor = contentView.findViewById(R.id.followed_anchor);

                    if (shareLive != null) {
                        shareLive.setVisibility(View.VISIBLE);
                    }

                    if (cameraIcon != null) {
                        cameraIcon.setVisibility(View.GONE);
                    }

                    if (followAnchor != null) {
                        followAnchor.setVisibility(View.GONE);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE when hiding, so the header keeps its space and the views
     * below it do not move.
     */
    public void setHeadVisible(boolean isVisible) {
        if (headLayout != null) {
            headLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Builds a horizontal avatar strip over users. The scroll listener saves the scroll offsets
     * whenever scrolling settles, and updateAudienceList later scrolls by those offsets after a
     * refresh.
     */
    protected void initAudienceList(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarList = (AudienceTouchRecyclerView) view.findViewById(R.id.audience_avatar_list);
        avatarList.setLayoutManager(layoutManager);
        avatarAdapter = new HeaderFooterRecyclerAdapter<SimpleUser>(getActivity(), R.layout.mint_avatar_layout_item, layoutManager) {

            @Override
            public void bindItem(CommonViewHolder holder, SimpleUser simpleUser) {
                bindAvatarItem(holder, simpleUser);
            }

        };

        avatarList.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollX = recyclerView.getScrollX();
                    scrollY = recyclerView.getScrollY();
                }
            }
        });

        // The adapter's maxItemCount is set to 500 before setItems hands it the users list.
        avatarAdapter.maxItemCount = 500;
        avatarAdapter.setItems(users);
        avatarList.setAdapter(avatarAdapter);
    }

    /**
     * Gives the first three layout positions the gold, silver and copper badges in that order.
     * Every later position hides the badge with INVISIBLE, which keeps the avatar aligned with the
     * ranked ones.
     */
    protected void bindAvatarItem(CommonViewHolder holder, final SimpleUser user) {
        if (holder != null && user != null) {
            View gradeView = holder.findView(R.id.mint_live_room_user_grade);
            int position = holder.getLayoutPosition();
            if (position < 3) {
                switch (position) {
                    case 0:
                        gradeView.setBackgroundResource(R.drawable.mint_live_room_user_avatar_gold);
                        break;
                    case 1:
                        gradeView.setBackgroundResource(R.drawable.mint_live_room_user_avatar_silver);
                        break;
                    case 2:
                        gradeView.setBackgroundResource(R.drawable.mint_live_room_user_avatar_copper);
                        break;
                    default:
                        break;
                }
                gradeView.setVisibility(View.VISIBLE);
            } else {
                gradeView.setVisibility(View.INVISIBLE);
            }
            CustomDraweeView avatarView = (CustomDraweeView) holder.findView(R.id.audiens_avatar);
            if (StringUtils.isNotBlank(user.getAvatar())) {
                avatarView.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 40, 40), R.drawable.mint_head_icon);
            } else {
                avatarView.load(R.drawable.mint_head_icon);
            }
            // The listener is created on every bind, so it always captures the user currently
            // bound to this holder.
            holder.findView(R.id.audiens_avatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Rapid repeated taps are filtered out, and nothing happens until room is set,
                    // because the room id is needed for onAvatarClick.
                    if (!ClickFilterUtil.isQuickTap() && room != null) {
                        onAvatarClick(room.getRoomId(), user);
                    }
                }
            });
        }
    }

    protected abstract void onAvatarClick(long roomId, SimpleUser user);

    /**
     * Fetches the room's user list by room id as a string. Null, missing or empty results leave
     * the current strip untouched, and errors are only shown as a toast.
     */
    public void loadAudienceList() {
        if (room != null) {
            NetworkApi.fetchLiveRoomUserList(room.getRoomId() + "", new ResultCallback2<LiveRoomUserListInfo>() {
                @Override
                public void onSuccess(LiveRoomUserListInfo data) {
                    if (data != null && data.getUserList() != null) {
                        ArrayList<SimpleUser> userList = data.getUserList();
                        if (userList.size() > 0) {
                            updateAudienceList(userList);
                        }
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    ToastUtils.showAppToast(error);
                }
            });
        }
    }

    /**
     * Replaces anchor, room, announcement and enterData from the server info, then restarts the
     * heartbeat for the new room id. The info's room must be non-null, since its id is read
     * without a check.
     */
    public void updateRoomInfo(AudienceLiveRoomInfo audienceLiveRoomInfo) {
        if (audienceLiveRoomInfo != null) {
            anchor = audienceLiveRoomInfo.getAnchor();
            room = audienceLiveRoomInfo.getRoom();
            announcement = audienceLiveRoomInfo.getAnnouncement();
            enterData = audienceLiveRoomInfo.getEventData();
            startHeartBeat(audienceLiveRoomInfo.getRoom().getRoomId() + "");
            showGiftGuide();
        }
    }

    /**
     * Runs after room data changes. It redraws the header, fetches the audience, posts the
     * announcement and enter line, and finally applies the channel layout and shows the header.
     */
    public void refreshRoomData() {

        bindAnchorInfo();
        loadAudienceList();
        sendPendingMessages();
        applyChannelLayout();
    }

    public void sendPendingMessages() {

        if (StringUtils.isNotBlank(announcement)) {
            if (chatPresenter == null) {
                return;
            }
            if (!announcementPosted) {
                // announcementPosted acts as a one-shot flag here. The announcement is posted
                // once, then the flag is set so a later refresh does not post it again.
                chatPresenter.addSystemMessage(announcement);
                announcementPosted = true;
            }
        }
        // MintConfig.networkCheckEnabled gates the enter message as a one-shot flag. It is posted
        // once and then the flag is cleared.
        if (enterData != null && chatPresenter != null && MintConfig.networkCheckEnabled) {
            chatPresenter.addUserEnterMessage(enterData);
            MintConfig.networkCheckEnabled = false;
        }
    }

    /**
     * Shows the raw integer with no formatting, so 1234 appears as 1234.
     */
    public void setWatchCount(int count) {
        watchNumber.setText(count + "");
    }

    /**
     * Largest contribution shown so far, starting at 0. It keeps the displayed value from ever
     * moving down.
     */
    private long maxContribution;

    /**
     * Shows the value in both the app and SDK formats, but only when it is not below
     * maxContribution. With 50 shown, a call with 40 is ignored and a call with 60 updates both
     * views and maxContribution. A non-numeric string makes Long.parseLong throw
     * NumberFormatException.
     */
    public void setContribution(String contributionValue) {
        String string = getResources().getString(R.string.mint_live_room_contribution_info);
        String stringSdk = getResources().getString(R.string.mint_live_room_contribution_info_sdk);
        if (Long.parseLong(contributionValue) >= maxContribution) {
            contributionText.setText(String.format(string, contributionValue));
            contributionTextSdk.setText(String.format(stringSdk, contributionValue));
            maxContribution = Long.parseLong(contributionValue);
        }
    }

    /**
     * Applies a follow state to the channel's follow control. On the app channel it hides the icon
     * once followed and stops or restarts the follow-prompt timer. On the SDK channels it sets the
     * label text and rebinds the click to unfollow or follow. In both cases, non-null event data
     * with isFollowed adds a follow line to the chat.
     */
    public void updateFollowState(boolean isFollowed, FollowAnchorData followAnchorData) {
        if (!hideFollow) {
            if (MintConfig.getChannelType() == ChannelType.MINT_APP) {
                followedAnchorIcon.setVisibility(isFollowed ? View.GONE : View.VISIBLE);

                // CountDownTimer.start begins a full new countdown, so unfollowing restarts the
                // 120 second prompt wait from zero.
                if (ChannelType.MINT_APP == MintConfig.getChannelType() && timer != null) {
                    if (isFollowed) {
                        timer.cancel();
                    } else {
                        timer.start();
                    }
                }

                if (followAnchorData != null && isFollowed) {
                    chatPresenter.addFollowMessage(followAnchorData);
                }
            }

            if (MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                    || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType() ||
                    ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {

                // The label's listener is replaced each time, so a tap always does the opposite of
                // the state just shown.
                if (isFollowed) {
                    followedAnchorText.setText("已关注");
                    followedAnchorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onUnfollowClick();
                        }
                    });
                } else {
                    followedAnchorText.setText("关注");
                    followedAnchorText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onFollowClick();
                        }
                    });
                }

                if (followAnchorData != null && isFollowed) {
                    chatPresenter.addFollowMessage(followAnchorData);
                }
            }
        }
    }

    /**
     * Offsets saved when the avatar strip goes idle. updateAudienceList replays them with scrollBy
     * after swapping the list.
     */
    private int scrollX;
    private int scrollY;

    /**
     * Null or empty input changes nothing. After the first load the list is swapped only when the
     * size differs or any position holds a different user id. For example, stored ids a,b,c
     * against incoming a,c,b counts as changed, while an identical a,b,c does not trigger a
     * refresh.
     */
    public void updateAudienceList(List<SimpleUser> audiences) {
        if (audiences == null || audiences.size() == 0) {
            return;
        }

        if (firstLoad) {
            users.addAll(audiences);
            avatarAdapter.notifyDataSetChanged();
            firstLoad = false;
        } else if (users != null) {
            boolean isChanged = false;
            if (audiences.size() == users.size()) {
                for (int i = 0; i < audiences.size(); i++) {
                    // getUserId is compared with equals, so a null id on an incoming user would
                    // throw here.
                    if (!audiences.get(i).getUserId().equals(this.users.get(i).getUserId())) {
                        isChanged = true;
                    }
                }
            } else {
                isChanged = true;
            }
            if (isChanged) {
                users.clear();
                users.addAll(audiences);
                avatarAdapter.notifyDataSetChanged();
                // Scrolls by the saved offsets after the refresh so the strip returns toward where
                // the user left it.
                avatarList.scrollBy(scrollX, scrollY);
            }
        }

    }

    /**
     * Greenrobot EventBus calls methods with this name on the main thread for posted
     * MessageEvents, once this object is registered. Event types not listed here are ignored.
     */
    public void onEventMainThread(MessageEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getType()) {
            // The heartbeat is stopped before re-entering the room through the login controller.
            // updateRoomInfo, reached through roomCallback, starts it again.
            case LIVE_EXCHANGE_YX_LOGIN_INFO:
                stopHeartBeat();
                if (loginController != null && room != null) {
                    loginController.enterLiveRoom(room.getRoomId());
                }
                break;
            case APP_INVOKER_RECHARGE_NOTIFY:
                String orderId = event.getTag();
                notifyRechargeDone(orderId);
                break;
            case APP_INVOKER_SHARE_NOTIFY:
                Object data = event.getData();
                onShareNotify(data);
                break;
            // Posted by the network receiver when no connection is left. Only the app channel
            // shows a toast for it.
            case NET_NO_AVAILABLE:
                if (ChannelType.MINT_APP == MintConfig.getChannelType()) {
                    ToastUtils.showAppToast("网络出错啦 ,请检查你的网络状态");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 充值完成
     */
    @Override
    public void onCharge(String orderId) {
        // The parent's handling runs first. notifyRechargeDone is then the hook that subclasses
        // override to react.
        super.onCharge(orderId);
        notifyRechargeDone(orderId);
        Logger.e("recharge() called with: " + orderId);
    }

    /**
     * 充值完成通知
     */
    protected void notifyRechargeDone(String orderId) {
        // The base hook only logs, so subclasses override it for real recharge handling. It is
        // reached from onCharge and from the APP_INVOKER_RECHARGE_NOTIFY event.
        Logger.d("充值完成通知");
    }

    /**
     * 分享完成通知
     */
    protected void onShareNotify(final Object object) {
        // The base hook only logs the share result, and subclasses override it. The data comes
        // unchanged from the event's getData.
        Logger.d("分享完成通知");
    }

    /**
     * Creates the rank dialog once per room, the first time a room is known, and shows the same
     * instance on later calls. Nothing is shown while room is null. Selections in it go to
     * userCallback.
     */
    protected void showRankDialog() {
        if (rankDialog != null) {
            rankDialog.show(getFragmentManager(), "rankWindow");
        } else if (room != null) {
            rankDialog = new RankDialogFragment(room.getRoomId());
            rankDialog.setCallback(userCallback);
            rankDialog.show(getFragmentManager(), "rankWindow");
        }
    }

    /**
     * checkLogin shows a toast and starts login when the user is logged out, and the cancel action
     * is only dispatched when a user is logged in and the anchor has a non-blank user id.
     */
    protected void cancelAnchorAction() {
        if (checkLogin() && hasAnchorUserId()) {
            ActivityActionManager.getInstance().dispatchCancel(getActivity(), anchor.getUserId());
        }
    }

    /**
     * Set by showFollowPopup and checked by the countdown, so the follow prompt appears at most
     * once for each fragment instance.
     */
    boolean followPopupShown;

    /**
     * When the user is logged out, a dismiss event is posted for any login popup and the login
     * flow starts. The follow request is not retried afterwards. On success, the label, the toast
     * text and updateFollowState are all updated, then FollowManager records the anchor.
     */
    protected void onFollowClick() {
        if (!MintSDKLoginHelper.isLoggedIn()) {
            EventBus.getDefault().post(new MessageEvent("", MsgEventType.LOGINPOPUPWINDOWDISMISS));
            MintSDKLoginHelper.login(getActivity(), null);
        } else if (anchor != null) {
            NetworkApi.followAnchor(anchor.getUserId(), new ResultCallback2<FollowAnchorResponse>() {
                @Override
                public void onSuccess(FollowAnchorResponse data) {
                    if (data != null) {
                        followedAnchorText.setText("已关注");

                        // The news, bolo and vopen SDK channels get a push-notice toast text. The
                        // top-line channel and all others use the string resource.
                        if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                                || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                                || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
                            ToastUtils.showAppToast("关注成功\n主播下次开播会收到推送哦");
                        } else {
                            ToastUtils.showAppToast(MintConfig.getAppContext().getResources().getString(R.string.mint_subscribe_success));
                        }

                        updateFollowState(true, data.getEventData());
                        FollowManager.follow(anchor);
                    }
                }

                @Override
                public void onError(String error, int errorCode) {
                    ToastUtils.showToastRes(R.string.mint_subscribe_fail);
                }
            });
        }
    }

    /**
     * Mirrors onFollowClick but sends an unfollow request. It does not post the login-popup
     * dismiss event, and updateFollowState is passed null event data, so no chat line is added.
     */
    protected void onUnfollowClick() {
        if (!MintSDKLoginHelper.isLoggedIn()) {
            MintSDKLoginHelper.login(getActivity(), null);
        } else if (anchor != null) {
            NetworkApi.unfollowAnchor(anchor.getUserId(), new ResultCallback2<BaseBean>() {
                @Override
                public void onSuccess(BaseBean data) {
                    followedAnchorText.setText("关注");
                    ToastUtils.showToastRes(R.string.mint_cancel_follow_success);
                    updateFollowState(false, null);
                }

                @Override
                public void onError(String error, int errorCode) {
                    ToastUtils.showToastRes(R.string.mint_subscribe_fail);
                }
            });
        }
    }

    /**
     * Returns without doing anything when the text is blank, there is no presenter, the room id is
     * missing or zero, or there is no logged-in user id. When a send goes ahead, the send button
     * is disabled until the presenter's result callback turns it back on.
     */
    protected void sendMessage(final String inputText, int isBarrageMode, final Callback2 callback) {
        if (StringUtils.isBlank(inputText) || chatPresenter == null || !hasValidRoom() || !StringUtils.isNotBlank(LoginManager.getInstance().getUserId2())) {
            return;
        }

        setSendButtonEnabled(false);
        if (chatPresenter != null) {
            chatPresenter.sendChatMessage(room.getRoomId() + "", inputText, isBarrageMode, new SimpleCallback() {
                @Override
                public void onResult(boolean success, Object result) {
                    handleSendResult(success, (String) result);
                }

                // On success this tells the subclass through onSendEnabledChange(true) and reports
                // true to the caller. On failure it shows the returned message and reports false.
                // In both cases the button is re-enabled.
                public void handleSendResult(boolean success, String message) {
                    if (success) {
                        onSendEnabledChange(success);
                        callback.callBack(true);
                    } else {
                        ToastUtils.showAppToast(message);
                        callback.callBack(false);
                    }
                    setSendButtonEnabled(true);

                }
            });
        }
    }

    /**
     * Sets enabled and clickable together. Does nothing before the subclass assigns sendButton.
     */
    protected void setSendButtonEnabled(boolean enabled) {
        if (sendButton != null) {
            sendButton.setEnabled(enabled);
            sendButton.setClickable(enabled);
        }

    }

    protected abstract void onSendEnabledChange(boolean enabled);

    /**
     * Creates the manager lazily and starts it with the current login user id and the given room
     * id as a string.
     */
    public void startHeartBeat(String roomId) {
        if (heartBeatManager == null) {
            heartBeatManager = new HeartBeatManager();
        }
        heartBeatManager.startHeartBeat(LoginManager.getInstance().getUserId2(), roomId);
    }

    /**
     * Clearing the field after stopping makes the next startHeartBeat build a fresh manager.
     */
    public void stopHeartBeat() {
        if (heartBeatManager != null) {
            heartBeatManager.stopHeartBeat();
            heartBeatManager = null;
        }
    }

    /**
     * Only connectivity broadcasts are handled. Switching to mobile data shows the data-usage
     * dialog, throttled by the quick-tap filter, and losing all connection posts NET_NO_AVAILABLE.
     */
    public class NetworkStateChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                // networkChanged starts false and is only set at the end of this method, so the
                // first broadcast after registration never shows the dialog.
                if (NetworkUtil.isMobileConnected(context) && networkChanged) {
                    if (ClickFilterUtil.isQuickTap()) {
                        return;
                    }
                    showMobileNetDialog();
                } else if (!NetworkUtil.isNetworkConnected()) {
                    EventBus.getDefault().post(new MessageEvent("", MsgEventType.NET_NO_AVAILABLE));
                }
                networkChanged = true;
            }
        }
    }

    boolean unregistering = false;
    private boolean networkChanged = false;
    private View receiverHost;
    private Runnable registerReceiverTask;

    /**
     * Runs the registration on the given view after a delay, so broadcasts in the first 2000 ms
     * are not received. The view and task are kept so that release can cancel a registration that
     * has not run yet.
     */
    protected void registerNetworkReceiver(View view) {
        // 2s后才对网络切换敏感

        if (view != null && getActivity() != null) {
            receiverHost = view;
            // Checks the activity again when the task runs, since it may have detached during the
            // delay. An existing receiver instance is reused.
            registerReceiverTask = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        if (networkReceiver == null) {
                            networkReceiver = new NetworkStateChangeReceiver();
                        }
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        getActivity().registerReceiver(networkReceiver, filter);
                        unregistering = true;
                    }
                }
            };
            view.postDelayed(registerReceiverTask, 2000);
        }
    }

    /**
     * Unregistering can throw if the receiver was never registered, for example when release runs
     * before the delayed task. The exception is logged, and the field is cleared in any case.
     */
    protected void unregisterNetworkReceiver() {
        if (networkReceiver != null && getActivity() != null) {
            try {
                unregistering = true;
                getActivity().unregisterReceiver(networkReceiver);
                unregistering = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            networkReceiver = null;
        }
    }


    /**
     * Handed to the login controller, which reports three kinds of results here. Follow changes
     * apply only when the user id matches the current anchor, manage messages go to the chat, and
     * full room info refreshes the whole fragment.
     */
    protected Callback2<Object> roomCallback = new Callback2<Object>() {
        @Override
        public void callBack(Object obj) {
            if (obj instanceof FollowCallBackInfo && anchor != null) {
                FollowCallBackInfo followInfo = (FollowCallBackInfo) obj;
                if (followInfo.getUserId().equals(anchor.getUserId())) {
                    updateFollowState(followInfo.isHasFollowed(), followInfo.getFollowAnchorData());
                }
            } else if (obj instanceof MsgManageData && chatPresenter != null) {
                chatPresenter.addManageMessage((MsgManageData) obj);
            } else if (obj instanceof AudienceLiveRoomInfo) {
                LiveRoomInfoFragment.this.updateRoomInfo((AudienceLiveRoomInfo) obj);
                LiveRoomInfoFragment.this.refreshRoomData();
            }
        }
    };

    /**
     * Shared by the chat presenter and the rank dialog. A selected user is forwarded with the
     * current room id, which requires room to be set by then.
     */
    protected Callback2<User> userCallback = new Callback2() {
        @Override
        public void callBack(Object result) {
            onUserSelected((User) result);
        }

        public void onUserSelected(User data) {
            if (data != null) {
                onUserClick(room.getRoomId(), data);

            }
        }
    };

    protected abstract void onUserClick(long roomId, User data);


    /**
     * A room id of 0 counts as no room, so sending chat is blocked until a real id arrives.
     */
    protected boolean hasValidRoom() {
        return room != null && room.getRoomId() != 0;
    }

    protected boolean hasAnchorUserId() {
        return anchor != null && StringUtils.isNotBlank(anchor.getUserId());
    }

    protected NetworkStateChangeReceiver networkReceiver;

    /**
     * Only acts while the fragment is visible and active. The stream is stopped before the dialog
     * appears. A true answer finishes the activity and a false one posts the event that restarts
     * the stream.
     */
    protected void showMobileNetDialog() {
        if (getActivity() != null) {
            if (!isVisible() || !active) {
                return;
            }
            EventBus.getDefault().post(new MessageEvent("", MsgEventType.MOBILE_NET_STOP_PULL_LIVE_STREAM));
            DialogUtils.showDialog(getActivity(), getString(R.string.mint_live_room_network_state_tips),
                    getString(R.string.mint_live_room_not_wifi_negative_tip),
                    getString(R.string.mint_live_room_not_wifi_positive_tip),
                    new Callback2() {
                        @Override
                        public void callBack(Object obj) {
                            handleNetChoice((Boolean) obj);
                        }

                        public void handleNetChoice(Boolean b) {
                            if (b) {
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                EventBus.getDefault().post(new MessageEvent("", MsgEventType.MOBILE_NET_START_PULL_LIVE_STREAM));
                            }
                        }
                    }, true, true);
        }
    }

    /**
     * Releases owned helpers and nulls each one so a second release does nothing. It also cancels
     * the follow timer and drops the anchor from FollowManager.
     */
    @Override
    public void release() {

        if (rankDialog != null) {
            rankDialog.release();
            rankDialog = null;
        }

        if (chatPresenter != null) {
            chatPresenter.release();
            chatPresenter = null;
        }

        if (loginController != null) {
            loginController.release();
            loginController = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        FollowManager.forget(anchor);
        // The pending registration is removed before unregistering, so the delayed task cannot
        // register a receiver after release.
        if (receiverHost != null) {
            receiverHost.removeCallbacks(registerReceiverTask);
        }
        unregisterNetworkReceiver();

        // Leaves the chat room by its chat-room id, which is separate from the room id used for
        // network calls.
        if (room != null) {
            NIMDispatcher.getInstance().exitChatRoom(room.getYxRoomId()+"");
        }
    }

    /**
     * The SDK channels never get this guide. On other channels, guide 1 is shown the first time
     * and a preference flag is stored, so the method returns true only on the call that showed it.
     */
    protected boolean checkSwitchRoomGuide() {
        if(ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType()
                || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType()
                || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()){
            return false;
        }
        if (!CommonPrefs.getInstance().getBoolean("HAS_SHOW_SWITCH_ROOM_GUIDE", false)) {
            DialogUtils.showUserGuide(getActivity(),1);
            CommonPrefs.getInstance().putBoolean("HAS_SHOW_SWITCH_ROOM_GUIDE", true);
            return true;
        }
        return false;
    }

    /**
     * The gift guide is shown once per install, never while hideFollow is set, and only when the
     * fragment is visible and active. The flag is only written after the guide is shown, so a
     * hidden fragment can still get it later.
     */
    protected void showGiftGuide() {
        boolean hasShowGiftGuide = CommonPrefs.getInstance().getBoolean("HAS_SHOW_GIFT_GUIDE", false);
        if (getActivity() != null) {
            if (!hasShowGiftGuide && !hideFollow) {
                if (!isVisible() || !active) {
                    return;
                }
                DialogUtils.showUserGuide(getActivity(),2);
                CommonPrefs.getInstance().putBoolean("HAS_SHOW_GIFT_GUIDE", true);
            }
        }
    }

    /**
     * Builds a bottom-anchored prompt to follow the anchor, raised by the navigation bar height so
     * it sits above the bar. It reads anchor without a null check, so anchor must be set when the
     * countdown fires.
     */
    private void showFollowPopup(final View rootView) {
        if (rootView != null) {
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.mint_notify_follow_anchor_layout, null);
            CustomDraweeView avatar = (CustomDraweeView) contentView.findViewById(R.id.anchor_avatar);
            TextView name = (TextView) contentView.findViewById(R.id.anchor_name);
            TextView followDes = (TextView) contentView.findViewById(R.id.follow_des);
            TextView follow = (TextView) contentView.findViewById(R.id.follow_anchor);

            final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            // A fully transparent background, so only the inflated content layout is drawn.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.update();
            int navBarHeight = UIUtil.getNavBarHeight(getActivity());
            popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, navBarHeight);
            avatar.loadRounded(CustomDraweeView.makeThumbnailUrl(anchor.getAvatar(), 70, 70), 3, R.color.mint_ffffff);
            name.setText(anchor.getNick());

            // Dismissing the popup in any way also stops the countdown, so the prompt is not shown
            // again.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (LiveRoomInfoFragment.this.timer != null) {
                        timer.cancel();
                    }
                }
            });

            // Follows from inside the popup. Success closes the popup, drops the timer so a later
            // updateFollowState skips the timer, and records the follow in FollowManager.
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!MintSDKLoginHelper.isLoggedIn()) {
                        MintSDKLoginHelper.login(getActivity(), null);
                    } else if (anchor != null) {
                        NetworkApi.followAnchor(anchor.getUserId(), new ResultCallback2<FollowAnchorResponse>() {
                            @Override
                            public void onSuccess(FollowAnchorResponse data) {
                                if (data != null) {
                                    ToastUtils.showToastRes(R.string.mint_subscribe_success);
                                    updateFollowState(true, data.getEventData());
                                    popupWindow.dismiss();
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    FollowManager.follow(anchor);
                                }
                            }

                            @Override
                            public void onError(String error, int errorCode) {
                                ToastUtils.showToastRes(R.string.mint_subscribe_fail);
                            }
                        });
                    }
                }
            });
            followPopupShown = true;
        }
    }

    /**
     * The follow-prompt countdown. It is created in scheduleFollowPopup and nulled by release or
     * by a follow made from the popup.
     */
    private CountDownTimer timer;

    /**
     * 两分钟倒计时快结束时弹出关注窗，已关注则不计时
     */
    private void scheduleFollowPopup(final boolean isFollow) {
        // Runs for 120 000 ms with 1000 ms ticks. The check fires on the tick where the whole
        // seconds left equal 1, for example 1500 / 1000 = 1, which is about 119 seconds in. The
        // popup is then shown once and the timer cancelled, so onFinish is left empty.
        timer = new CountDownTimer(1000 * 120, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished / 1000 == 1) {
                    if (!followPopupShown) {
                        showFollowPopup(LiveRoomInfoFragment.this.getView());
                    }
                    cancel();
                }
            }

            @Override
            public void onFinish() {

            }
        };
        // An already followed anchor gets a timer that is created but never started.
        if (timer != null) {
            if (isFollow) {
                timer.cancel();
            } else {
                timer.start();
            }
        }
    }


    /**
     * Returns true when logged in. Otherwise it shows a login-required toast, starts the login
     * flow and returns false without waiting for the login to finish.
     */
    protected boolean checkLogin() {
        boolean isLogin = true;
        if (!MintSDKLoginHelper.isLoggedIn()) {
            ToastUtils.showAppToast(getString(R.string.mint_need_login_tips));
            MintSDKLoginHelper.login(getActivity(), null);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * The app and SDK channels both defer to checkLogin. Any other channel returns false without
     * prompting.
     */
    protected boolean checkLoginForChannel() {
        boolean isLogin = false;
        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                isLogin = checkLogin();
                break;
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                isLogin = checkLogin();
                break;
            default:
                break;
        }
        return isLogin;
    }


    /**
     * Shows or hides the avatar strip and anchor info, plus the contribution view that belongs to
     * the current channel. Other channels only change the first two views.
     */
    protected void setListVisible(boolean visible) {
        if (visible) {
            avatarList.setVisibility(View.VISIBLE);
            anchorInfoContainer.setVisibility(View.VISIBLE);
        } else {
            avatarList.setVisibility(View.GONE);
            anchorInfoContainer.setVisibility(View.GONE);
        }

        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                if (visible) {
                    contributionText.setVisibility(View.VISIBLE);
                } else {
                    contributionText.setVisibility(View.GONE);
                }
                break;
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                if (visible) {
                    contributionTextSdk.setVisibility(View.VISIBLE);
                } else {
                    contributionTextSdk.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only logs after the parent's handling, and subclasses can add behaviour when the fragment is
     * hidden.
     */
    @Override
    protected void onHideFragment() {
        super.onHideFragment();
        Logger.e("onHideFragment() called with: ");
    }

    /**
     * Only logs after the parent's handling, and subclasses can add behaviour when the fragment is
     * shown.
     */
    @Override
    protected void onShowFragment() {
        super.onShowFragment();
        Logger.e("onShowFragment() called with: ");
    }

}

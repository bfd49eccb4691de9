/*
 * Shows a user's profile card in a dialog fragment and lets the viewer follow, mention, open a
 * profile page, report, or moderate that user. Data arrives as a User, a SimpleUser or a
 * UserInfoCard; each is stored in currentUser and then bound to the views. Binding is posted
 * through the inherited handler so it runs after initView has built viewHolder. Which buttons
 * appear depends on MintConfig's channel type and on whether the target is the logged-in user.
 * Follow and moderation results update local state and are forwarded to the host through
 * eventCallback.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ActivityActionManager;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.bussiness.FollowCallBackInfo;
import com.netease.mint.platform.data.bean.bussiness.UserInfoCard;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.ReportType;
import com.netease.mint.platform.data.bean.common.SimpleUser;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.data.bean.liveroombean.response.MsgManageResponse;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.follow.FollowManager;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.baselivefragment.RoomOverlayProxy;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.socketdata.business.FollowAnchorData;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.FormatUtils;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UserBadgeUtils;

import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserInfoDialog extends DelayedDialogFragment implements View.OnClickListener {
    /**
     * Holds the looked-up child views; it stays null until initView runs, and every bind method
     * reads it.
     */
    UserInfoViews viewHolder = null;
    /**
     * The user every action targets. setUser, bindSimpleUser, bindUserInfoCard and bindUser all
     * overwrite it, and the follow callbacks change its follow flag and fan count in place.
     */
    User currentUser;
    /**
     * Receives either a moderation response's event data from onManageResponse or a
     * FollowCallBackInfo from notifyFollowChanged, so the receiver must check the object's type.
     */
    private Callback2<Object> eventCallback;
    /**
     * Receives currentUser when the "@" button is tapped.
     */
    private Callback2<User> userCallback;
    /**
     * Server-supplied card whose flags decide the moderation menu; successful moderation calls
     * flip those flags locally, so the next menu shows the opposite action.
     */
    private UserInfoCard userInfoCard;
    /**
     * Created lazily on first use and reused for every later opening of the moderation menu.
     */
    private NonTouchCancelDialog managerMenu;
    /**
     * Room used by the mute and unmute requests; it stays 0 unless showSimpleUser or
     * showUserInfoCard has set it.
     */
    private long roomId;
    /**
     * Minimum gap, in milliseconds, that show and dismiss enforce against the inherited startTime
     * and endTime.
     */
    int minIntervalMillis = 200;
    /**
     * Last avatar URL loaded into the large image view. It is compared with the next user's avatar
     * so the same image is not reloaded when a rebind happens.
     */
    String lastAvatarUrl = null;

    public void setEventCallback(Callback2<Object> l) {
        eventCallback = l;
    }

    public void setUserCallback(Callback2<User> m) {
        userCallback = m;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Rejects a show that comes too soon after the last show or the last dismiss. With
        // startTime 1000, a show at 1150 is dropped because 150 < 200. With endTime 2000, a show
        // at 2100 is dropped because 2100 < 2200; a show at 2250 passes and becomes the new
        // startTime.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - startTime) < minIntervalMillis || currentTime < endTime + minIntervalMillis) {
            return;
        }

        startTime = currentTime;
        super.show(manager, tag);
    }

    @Override
    public void dismiss() {
        // A dismiss less than 200 ms after the accepted show is dropped silently. Callers such as
        // onClick still run whatever follows their dismiss call.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - startTime) < minIntervalMillis) {
            return;
        }
        endTime = currentTime;
        super.dismiss();
    }

    @Override
    public void initView(View rootView) {
        // Posts the first bind instead of running it now. The runnable reads currentUser when it
        // runs, so a user set before the view existed is still shown.
        viewHolder = new UserInfoViews(rootView);
        viewHolder.subscribeButton.setOnClickListener(this);
        viewHolder.managerButton.setOnClickListener(this);
        viewHolder.homeButton.setOnClickListener(this);
        viewHolder.ownInfoText.setOnClickListener(this);
        viewHolder.reportButton.setOnClickListener(this);
        viewHolder.reportText.setOnClickListener(this);
        viewHolder.atHimButton.setOnClickListener(this);
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindUser(currentUser, false);
            }
        });
    }

    /**
     * Stores the user right away so clicks already see it. The view update is posted, because
     * viewHolder may not exist yet when this is called.
     */
    public void setUser(final User user) {
        currentUser = user;
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindUser(user, false);
            }
        });
    }

    /**
     * Returns early when the fragment is not added or the user is null, but currentUser is
     * assigned first either way. That lets a later posted bind from initView still pick the user
     * up.
     */
    private void bindUser(User user, boolean isFromLoadInfoCard2) {
        currentUser = user;
        if (!isAdded() || user == null) {
            return;
        }
        // user.getUserNum()+"" turns the number into a string for the format resource's
        // placeholder.
        viewHolder.numberText.setText(String.format(getResources().getString(R.string.mint_number), user.getUserNum()+""));
        viewHolder.atHimButton.setVisibility(View.VISIBLE);
        int sex = user.getSex();

        // Sex 0 hides the icon. Sex 1 and 2 pick a drawable. Any other value leaves the icon
        // visible with whatever background it already had.
        if (sex == 0) {

            viewHolder.genderIcon.setVisibility(View.GONE);
        } else {
            viewHolder.genderIcon.setVisibility(View.VISIBLE);
        }
        if (sex == 1) {
            viewHolder.genderIcon.setBackgroundResource(R.drawable.mint_icon_men);
        } else if (sex == 2) {
            viewHolder.genderIcon.setBackgroundResource(R.drawable.mint_icon_women);
        }
        bindFanCount(user);
        // Counts pass through FormatUtils.formatCount before being placed into the localized
        // template; the fan count does the same in bindFanCount.
        viewHolder.subscribeNumText.setText(String.format(MintConfig.getAppContext().getString(R.string.mint_subscribe_num), FormatUtils.formatCount(user.getFollowCount())+""));
        boolean isAvatarChanged = true;
        // Reloads the avatar only when the URL differs from the one last loaded. On the first bind
        // lastAvatarUrl is null, so it always loads, using a thumbnail URL built with the sizes
        // 300 and 251.
        if (lastAvatarUrl != null && user.getAvatar().equals(lastAvatarUrl)) {
            isAvatarChanged = false;
        }
        if (isAvatarChanged) {
            viewHolder.avatar.load(CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 300, 251), R.drawable.mint_bg_default);
            lastAvatarUrl = user.getAvatar();
        }
        viewHolder.nickText.setText(user.getNick());
        String intro = user.getIntro();
        // An empty or null intro falls back to the default intro string resource.
        if (intro == null || TextUtils.isEmpty(intro)) {
            intro = getString(R.string.mint_intro);
        }
        viewHolder.introText.setText(intro);
        int wealthLevel = user.getWealthLevel();
        // The badge is applied first, and the view is then shown only when the wealth level is
        // above zero, so a level of 0 hides it.
        UserBadgeUtils.applyUserBadge(viewHolder.ageText, user);
        if (wealthLevel > 0) {
            viewHolder.ageText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ageText.setVisibility(View.GONE);
        }
        updateSubscribeButton();
    }

    /**
     * Kept separate so the follow callbacks can refresh only the fan count after adjusting it
     * locally.
     */
    private void bindFanCount(User user) {
        viewHolder.fanNumText.setText(String.format(MintConfig.getAppContext().getString(R.string.mint_fan_num), FormatUtils.formatCount(user.getFollowedCount())+""));

    }

    /**
     * The room id must be stored before any mute action, because those requests use roomId.
     */
    public void showSimpleUser(SimpleUser su, long currentRoomId) {
        roomId = currentRoomId;
        bindSimpleUser(su);
    }

    /**
     * Copies only id, avatar, intro, nick and wealth level into a new User. No other User field is
     * set from the SimpleUser.
     */
    private void bindSimpleUser(SimpleUser su) {
        final User user = new User();
        user.setUserId(su.getUserId());
        user.setAvatar(su.getAvatar());
        user.setIntro(su.getIntro());
        user.setNick(su.getNick());
        user.setWealthLevel(su.getWealthLevel());
        currentUser = user;
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindUser(user, false);
            }
        });
    }

    /**
     * Posted like the other binds so it runs after the view has been set up.
     */
    public void showUserInfoCard(final UserInfoCard responseUserInfoCard, final long currentRoomId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                bindUserInfoCard(responseUserInfoCard, currentRoomId);
            }
        });
    }

    /**
     * When the fragment is not yet added, only the card and its target user are stored. initView's
     * posted bind will then show the user fields, but the anchor frame, manager button and action
     * buttons are set only by loadInfoCard2.
     */
    private void bindUserInfoCard(final UserInfoCard responseUserInfoCard, final long currentRoomId) {
        roomId = currentRoomId;
        userInfoCard = responseUserInfoCard;
        if (userInfoCard != null) {
            currentUser = userInfoCard.getTargetUser();
            if (isAdded()) {
                loadInfoCard2();
            }
        }
    }

    private void loadInfoCard2() {
        Logger.e("loadInfoCard() called with: ");
        // Rebinds the basic user fields from the card's target user before the card-specific
        // controls are applied.
        bindUser(currentUser, true);
        if (userInfoCard == null || !isAdded()) {
            return;
        }
        // The small blurred 40×40 anchor avatar frame appears only when the card carries a target
        // anchor user.
        if (userInfoCard.getTargetAnchorUser() != null) {
            viewHolder.gradeAvatarFrame.setVisibility(View.VISIBLE);
            viewHolder.minAvatar.loadBlurred(CustomDraweeView.makeThumbnailUrl(userInfoCard.getTargetAnchorUser().getAvatar(),40,40));
        } else {
            viewHolder.gradeAvatarFrame.setVisibility(View.GONE);
        }

        // The later isIfShowPermission check overwrites this visibility, and updateActionButtons
        // may hide the button again for SDK channels.
        if (userInfoCard.isIfShowManager()) {
            viewHolder.managerButton.setVisibility(View.VISIBLE);
        } else {
            viewHolder.managerButton.setVisibility(View.GONE);
        }
        if (userInfoCard != null) {
            if (userInfoCard.isIfShowPermission()) {
                viewHolder.managerButton.setVisibility(View.VISIBLE);
            } else {
                viewHolder.managerButton.setVisibility(View.GONE);
            }
        }
        User user = currentUser;
        // Compares the logged-in user's id with the target's id to decide the own-profile layout.
        // A target with a null id counts as another user.
        String userId = LoginManager.getInstance().getUserId2();
        boolean isCurrentUser = false;
        if (user != null && user.getUserId() != null && userId.equals(user.getUserId())) {
            isCurrentUser = true;
        }
        updateActionButtons(isCurrentUser);
    }

    /**
     * Sets the action row per channel type; channel types not listed leave the visibilities
     * unchanged. Example: in MINT_APP viewing someone else, the bottom row and the text report
     * link show, and the manager button keeps the visibility set from the card.
     */
    private void updateActionButtons(boolean isCurrentUser) {
        switch (MintConfig.getChannelType()) {
            // The embedded SDK channels hide the bottom row, own-info link, manager button and
            // text report link. They keep only the icon report button, and only for other users.
            case MINT_NEWS_SDK:
            case MINT_TOP_LINE:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                viewHolder.splitView.setVisibility(View.INVISIBLE);
                viewHolder.bottomLayout.setVisibility(View.GONE);
                viewHolder.ownInfoText.setVisibility(View.GONE);
                viewHolder.managerButton.setVisibility(View.GONE);
                viewHolder.reportText.setVisibility(View.GONE);
                if (isCurrentUser) {
                    viewHolder.reportButton.setVisibility(View.GONE);
                } else {
                    viewHolder.reportButton.setVisibility(View.VISIBLE);
                }
                break;

            // The app channel never shows the icon report button. Your own card shows the own-info
            // link instead of the bottom row; another user's card shows the row and the text
            // report link.
            case MINT_APP:
                viewHolder.reportButton.setVisibility(View.GONE);
                if (isCurrentUser) {
                    viewHolder.bottomLayout.setVisibility(View.GONE);
                    viewHolder.ownInfoText.setVisibility(View.VISIBLE);
                    viewHolder.managerButton.setVisibility(View.GONE);
                    viewHolder.reportText.setVisibility(View.GONE);
                } else {
                    viewHolder.ownInfoText.setVisibility(View.GONE);
                    viewHolder.bottomLayout.setVisibility(View.VISIBLE);
                    viewHolder.reportText.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // Touching outside the dialog cancels it, and the window uses the custom dialog animation
        // style.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.windowAnimations = R.style.CustomDialogAnimation;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_dialog_user;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. The subscribe, "@", profile, manager and report buttons each lead
        // to one branch.
        if (v.getId() == R.id.tv_subscript) {//关注
            toggleFollow();
        } else if (v.getId() == R.id.tv_at_him) {//@他
            // Nothing happens unless a userCallback was registered. When one is, the dialog is
            // dismissed and the current user is handed to the host.
            if (userCallback != null) {
                dismiss();
                userCallback.callBack(currentUser);
            }
        } else if (v.getId()==R.id.tv_home||v.getId()==R.id.tv_own_info) {
            if(currentUser!=null) {
                dismiss();
                // Opens the profile page through an implicit intent with this action string,
                // passing the target's id under the extra "targetUserId".
                Intent intent = new Intent();
                intent.setAction("com.netease.mint.mvp.userpage.UserPageAnchorActivity");
                intent.putExtra("targetUserId", currentUser.getUserId());
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_manager) {
            showManagerMenu();
        } else if (v.getId() == R.id.mint_ib_report || v.getId() == R.id.mint_tv_report) {
            // A quick repeat tap is ignored. A logged-out viewer gets the login flow, with a
            // LOGINPOPUPWINDOWDISMISS event posted and a toast, and no report is made.
            if (ClickUtil.isQuickTap()) return;
            if (!MintSDKLoginHelper.isLoggedIn()) {
                EventBus.getDefault()
                        .post(new MessageEvent<>("", MsgEventType.LOGINPOPUPWINDOWDISMISS));
                MintSDKLoginHelper.login(getActivity(), new Callback2() {
                    @Override
                    public void callBack(Object o) {
                    }
                });
                ToastUtils.showAppToast(getResources().getString(
                        R.string.mint_please_login));
                return;
            }
            // SDK channels report directly with the other_reason type through reportUser. The app
            // channel instead hands the user id to ActivityActionManager.dispatchCancel.
            switch (MintConfig.getChannelType()) {
                case MINT_NEWS_SDK:
                case MINT_TOP_LINE:
                case MINT_BOLO_SDK:
                case MINT_VOPEN_SDK:
                    ReportType reportType = ReportType.other_reason;
                    String typeStr = reportType.getType();
                    String userId = currentUser.getUserId();
                    reportUser(typeStr, userId);
                    break;
                case MINT_APP:
                    ActivityActionManager.getInstance().dispatchCancel(getActivity(), currentUser.getUserId());
                    break;
            }
        }
    }


    /**
     * Does nothing when the type or user id is blank. It checks login again, and it skips the
     * confirmation entirely when the target is the logged-in user, so you can't report yourself.
     */
    private void reportUser(final String type, final String userId) {
        if (!(StringUtils.isBlank(type) || StringUtils.isBlank(userId))) {

            if (!MintSDKLoginHelper.isLoggedIn()) {
                ToastUtils.showAppToast(getString(R.string.mint_need_login_tips));
                EventBus.getDefault()
                        .post(new MessageEvent<>("", MsgEventType.LOGINPOPUPWINDOWDISMISS));
                MintSDKLoginHelper.login(getActivity(), null);
            } else {
                if (!userId.equals(LoginManager.getInstance().getUserId2())) {
                    // The confirmation dialog's callback argument is cast to Boolean before the
                    // report is sent.
                    DialogUtils.showReportDialog(getActivity(), getString(R.string.mint_confirm_report), new Callback2() {
                        @Override
                        public void callBack(Object o) {
                            submitReport((Boolean) o);
                        }

                        public void submitReport(Boolean isSuccess) {
                            // Sends the report type and target id. On success it toasts the server
                            // message when a body exists; on failure it toasts the error text.
                            NetworkApi.fetchBaseResult(type, userId, new ResultCallback2<BaseBean>() {
                                @Override
                                public void onSuccess(BaseBean response) {
                                    if (response != null) {
                                        ToastUtils.showAppToast(response.getMsg());
                                    }
                                }

                                @Override
                                public void onError(String errorMsg, int errorCode) {
                                    ToastUtils.showAppToast(errorMsg);
                                }
                            });
                        }
                    });
                }

            }
        }
    }
    /**
     * Rebuilds the item list on every call from the card's current flags, so it needs a card. If
     * neither the show-manager nor the show-shutup flag is set, the menu is shown with no items.
     */
    private void showManagerMenu() {
        if (userInfoCard == null) {
            return;
        }
        if (managerMenu == null) {
            managerMenu = new NonTouchCancelDialog();
        }
        List<MenuDialog.MenuItem> menuItems = new ArrayList<>();
        if (userInfoCard.isIfShowManager()) {
            MenuDialog.MenuItem firstMenuItem;

            // The first item toggles the manager role: "reset" when the target is already a
            // manager, otherwise "set".
            if (userInfoCard.isIfManager()) {
                String reset = getResources().getString(R.string.mint_reset_manager);
                firstMenuItem = new MenuDialog.MenuItem(reset, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentUser != null) {
                            // On code 200 the local manager flag is cleared and the room overlay
                            // is refreshed. The server message is toasted whatever the code.
                            NetworkApi.fetchMsgManageDetail(currentUser.getUserId(), new ResultCallback2<MsgManageResponse>() {
                                @Override
                                public void onSuccess(MsgManageResponse response) {
                                    onManageResponse(response);
                                    if (response.getCode() == 200) {
                                        userInfoCard.setIfManager(false);
                                        RoomOverlayProxy.refresh();
                                    }
                                    ToastUtils.showAppToast(response.getMsg());
                                }

                                @Override
                                public void onError(String errorMsg, int errorCode) {
                                    ToastUtils.showAppToast(errorMsg);
                                }
                            });
                        }
                    }
                });

            } else {
                String set = getResources().getString(R.string.mint_set_manager);
                firstMenuItem = new MenuDialog.MenuItem(set, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentUser != null) {
                            // On code 200 the local manager flag is set, so the next menu offers
                            // "reset".
                            NetworkApi.fetchMsgManageList(currentUser.getUserId(), new ResultCallback2<MsgManageResponse>() {
                                @Override
                                public void onSuccess(MsgManageResponse response) {
                                    onManageResponse(response);
                                    if(response.getCode()==200) {
                                        userInfoCard.setIfManager(true);
                                    }
                                    ToastUtils.showAppToast(response.getMsg());
                                }

                                @Override
                                public void onError(String errorMsg, int errorCode) {
                                    ToastUtils.showAppToast(errorMsg);

                                }
                            });
                        }
                    }
                });

            }
            menuItems.add(firstMenuItem);
        }

        if (userInfoCard.isIfShowShutup()) {
            MenuDialog.MenuItem secondMenuItem;

            // The second item toggles muting in roomId: "cancel" when the target is already muted,
            // otherwise "mute".
            if (userInfoCard.isIfShutup()) {
                String cancelShutup = getResources().getString(R.string.mint_cancel_shutup);
                secondMenuItem = new MenuDialog.MenuItem(cancelShutup, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentUser != null) {
                            // The unmute callback checks the response for null before reading it,
                            // and clears the local mute flag on code 200.
                            NetworkApi.fetchMsgManageDetailByUser(roomId, currentUser.getUserId(),new ResultCallback2<MsgManageResponse>() {
                                @Override
                                public void onSuccess(MsgManageResponse response) {
                                    onManageResponse(response);
                                    if (response != null && response.getCode() == 200) {
                                        userInfoCard.setIfShutup(false);
                                    }
                                    if (response != null) {
                                        ToastUtils.showAppToast(response.getMsg());
                                    }
                                }

                                @Override
                                public void onError(String errorMsg, int errorCode) {
                                    ToastUtils.showAppToast(errorMsg);

                                }
                            });
                        }
                    }
                });

            } else {
                String shutup = getResources().getString(R.string.mint_shutup);
                secondMenuItem = new MenuDialog.MenuItem(shutup, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentUser != null) {
                            // On code 200 the local mute flag is set, so the next menu offers
                            // "cancel".
                            NetworkApi.fetchMsgManageByUser(roomId, currentUser.getUserId(), new ResultCallback2<MsgManageResponse>() {
                                @Override
                                public void onSuccess(MsgManageResponse response) {
                                    onManageResponse(response);
                                    if (response.getCode() == 200) {
                                        userInfoCard.setIfShutup(true);

                                    }
                                    ToastUtils.showAppToast(response.getMsg());
                                }

                                @Override
                                public void onError(String errorMsg, int errorCode) {
                                    ToastUtils.showAppToast(errorMsg);
                                }
                            });
                        }
                    }
                });
            }
            menuItems.add(secondMenuItem);
        }

        // The same lazily created dialog is reused, with its items replaced each time.
        managerMenu.setItems(menuItems);
        managerMenu.show(getFragmentManager(), "managerDialog");
    }

    /**
     * Reads isIsFollowing to choose between the "subscribed" and "add subscription" labels. A null
     * currentUser leaves the text unchanged.
     */
    private void updateSubscribeButton() {
        if (currentUser != null) {
            if (currentUser.isIsFollowing()) {
                viewHolder.subscribeButton.setText(MintConfig.getAppContext().getString(R.string.mint_subscribed));
            } else {
                viewHolder.subscribeButton.setText(MintConfig.getAppContext().getString(R.string.mint_add_subscript));
            }
        }
    }

    /**
     * Forwards the event data to eventCallback only for a non-null response with event data and
     * code 200.
     */
    public void onManageResponse(MsgManageResponse response) {
        if (response != null && response.getEventData() != null && response.getCode() == 200) {
            if (eventCallback != null) {
                eventCallback.callBack(response.getEventData());
            }
        }
    }

    /**
     * Wraps the user id, the follow flag read from user.isFollowing(), and the socket event data
     * into one object for eventCallback. The data is null after an unfollow.
     */
    public void notifyFollowChanged(User user, FollowAnchorData eventData) {
        if (user != null) {
            FollowCallBackInfo followCallBackInfo = new FollowCallBackInfo();
            followCallBackInfo.setUserId(user.getUserId());
            followCallBackInfo.setHasFollowed(user.isFollowing());
            followCallBackInfo.setFollowAnchorData(eventData);
            if (eventCallback != null) {
                eventCallback.callBack(followCallBackInfo);
            }
        }
    }

    /**
     * Gives up on a quick repeat tap or with no current user. RoomNavigator.requireLogin returning
     * true also stops here, before any request is sent.
     */
    private void toggleFollow(){
        if (ClickUtil.isQuickTap()) return;
        if (currentUser == null) {
            return;
        }
        if (RoomNavigator.requireLogin(getActivity())) {
            return;
        }

        if (!currentUser.isIsFollowing()) {
            // Follows only when not already following. The other branch unfollows, so each tap
            // flips the state.
            NetworkApi.followAnchor(currentUser.getUserId(), new ResultCallback2<FollowAnchorResponse>() {
                @Override
                public void onSuccess(FollowAnchorResponse response) {
                    if (response != null) {
                        // On code 200 the count is adjusted locally instead of refetched; for
                        // example 10 fans become 11. The fan text and button are refreshed, the
                        // host is notified, and FollowManager records the follow. Any other code
                        // toasts the failure text.
                        if (response.getCode() == 200) {
                            currentUser.setIsFollowing(true);
                            currentUser.setFollowedCount(currentUser.getFollowedCount() + 1);
                            bindFanCount(currentUser);
                            updateSubscribeButton();
                            notifyFollowChanged(currentUser, response.getEventData());
                            FollowManager.follow(currentUser);
                        } else {
                            ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                        }
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                }
            });

        } else {
            NetworkApi.unfollowAnchor(currentUser.getUserId(), new ResultCallback2<BaseBean>() {
                @Override
                public void onSuccess(BaseBean response) {
                    // Mirrors the follow path: on code 200, 11 fans become 10, the views refresh,
                    // the host is notified with null event data, and FollowManager records the
                    // unfollow.
                    if (response.getCode() == 200) {
                        currentUser.setIsFollowing(false);
                        currentUser.setFollowedCount(currentUser.getFollowedCount() - 1);
                        bindFanCount(currentUser);
                        updateSubscribeButton();
                        notifyFollowChanged(currentUser, null);
                        FollowManager.unfollow(currentUser);
                    } else {
                        ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_cancel_subscribe_fail));
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_cancel_subscribe_fail));
                }
            });

        }
    }

    /**
     * Looks up every child view once by id and casts it to its widget type, so the layout must
     * contain each of these ids with a matching type.
     */
    public static class UserInfoViews {
        public View rootView;
        public CustomDraweeView avatar;
        public TextView managerButton;
        public TextView subscribeNumText;
        public TextView fanNumText;
        public FrameLayout gradeAvatarFrame;
        public CustomDraweeView minAvatar;
        public TextView nickText;
        public ImageView genderIcon;
        public TextView ageText;
        public TextView numberText;
        public TextView introText;
        public TextView subscribeButton;
        public TextView atHimButton;
        public TextView homeButton;
        public LinearLayout bottomLayout;
        public TextView ownInfoText;
        public ImageButton reportButton;
        public TextView reportText;
        public View splitView;

        public UserInfoViews(View rootView) {
            this.rootView = rootView;
            avatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_avatar);
            managerButton = (TextView) rootView.findViewById(R.id.tv_manager);
            subscribeNumText = (TextView) rootView.findViewById(R.id.tv_subscript_num);
            fanNumText = (TextView) rootView.findViewById(R.id.tv_fan_num);
            gradeAvatarFrame = (FrameLayout) rootView.findViewById(R.id.fl_user_grade_avatar);
            minAvatar = (CustomDraweeView) rootView.findViewById(R.id.cdv_min_avatar);
            nickText = (TextView) rootView.findViewById(R.id.tv_nick);
            genderIcon = (ImageView) rootView.findViewById(R.id.iv_gender);
            ageText = (TextView) rootView.findViewById(R.id.tv_age);
            numberText = (TextView) rootView.findViewById(R.id.mint_number);

            introText = (TextView) rootView.findViewById(R.id.tv_des);
            subscribeButton = (TextView) rootView.findViewById(R.id.tv_subscript);
            atHimButton = (TextView) rootView.findViewById(R.id.tv_at_him);
            homeButton = (TextView) rootView.findViewById(R.id.tv_home);
            bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
            // The starting visibility of the bottom row depends on the channel: hidden for the SDK
            // channels, shown otherwise. updateActionButtons may change it later.
            if (MintConfig.getChannelType() == ChannelType.MINT_NEWS_SDK ||
                    ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() ||
                    MintConfig.getChannelType() == ChannelType.MINT_VOPEN_SDK ||
                    MintConfig.getChannelType() == ChannelType.MINT_BOLO_SDK) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                bottomLayout.setVisibility(View.VISIBLE);
            }
            ownInfoText = (TextView) rootView.findViewById(R.id.tv_own_info);
            reportButton = (ImageButton) rootView.findViewById(R.id.mint_ib_report);
            reportText = (TextView) rootView.findViewById(R.id.mint_tv_report);
            // The text report link starts hidden. Only updateActionButtons shows it again, in the
            // app channel when viewing another user.
            reportText.setVisibility(View.GONE);
            splitView = rootView.findViewById(R.id.v_split);
        }
    }
}

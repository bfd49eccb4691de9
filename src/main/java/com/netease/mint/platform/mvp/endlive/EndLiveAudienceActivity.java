/*
 * Shows a viewer's end-of-stream screen: the anchor's blurred avatar and nickname, a follow
 * toggle, and up to two recommended rooms. initData reads END_TYPE. Type 0 asks RecommendPresenter
 * to load recommendations for roomId, and type 1 passes the recommendation from the intent
 * straight to recommendCallback.showRecommend. Both paths bind the anchor and the room cards
 * through the handler. Picking a room reports the exit, opens the room list and finishes. finish
 * also resumes CallbackDispatcher for the SDK channel types.
 */
package com.netease.mint.platform.mvp.endlive;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.callback.StoragePaths;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.data.bean.liveroombean.response.FollowAnchorResponse;
import com.netease.mint.platform.follow.FollowManager;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.mvp.endlive.contract.EndLiveContract;
import com.netease.mint.platform.mvp.endlive.presenter.RecommendPresenter;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class EndLiveAudienceActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView closeIcon;
    private ImageView sdkCloseIcon;
    private CustomDraweeView avatar;
    private ImageView avatarBg;
    private TextView nickText;
    private TextView subscribeButton;
    private FrameLayout leftContainer;
    private FrameLayout rightContainer;
    /**
     * Taken from the intent for END_TYPE 0; showRecommend uses it when the loaded recommendation
     * carries no anchor.
     */
    public User anchor;
    /**
     * Defaults to -1 when the extra is missing; finish casts it to int when endRoomId is 0.
     */
    private long roomId;
    public LiveEndRecommend recommend;
    RecommendPresenter recommendPresenter;
    /**
     * Receives presenter results and also the END_TYPE 1 intent data; it is attached in initWindow
     * and detached in onDestroy.
     */
    EndLiveContract.EndLiveView recommendCallback;
    private RoomViewHolder leftHolder;
    private RoomViewHolder rightHolder;
    /**
     * Read by the card click listeners when the click happens, not when the listener is created,
     * so they always see the latest recommendation.
     */
    private List<Room> recommendRooms;
    private int endType;
    /**
     * A non-zero value is what reportUserExit sends, and finish prefers it over roomId.
     */
    private int endRoomId;
    /**
     * Must be true, along with a non-zero exit type, before reportUserExit sends anything.
     */
    private boolean canReportExit = false;

    /**
     * Created while the activity is being constructed, so it posts to the main thread's queue;
     * bindRoom and bindAnchor use it to defer view updates.
     */
    Handler handler = new Handler();

    @Override
    protected void initWindow() {
        setContentView(R.layout.mint_activity_user_exit);
        // Finds the close, SDK-close and subscribe views and sets their visibility by channel
        // before the remaining lookups.
        initViews();
        avatar = (CustomDraweeView) findViewById(R.id.cdv_avatar);
        avatarBg = (ImageView) findViewById(R.id.cdv_avatar_bg);
        nickText = (TextView) findViewById(R.id.tv_nick);
        leftContainer = (FrameLayout) findViewById(R.id.fl_left);
        rightContainer = (FrameLayout) findViewById(R.id.fl_right);

        avatar.setOnClickListener(this);
        nickText.setOnClickListener(this);

        recommendPresenter = new RecommendPresenter();
        // May run before leftHolder and rightHolder exist if it fires early; initData calls it
        // only after initWindow has created both holders.
        recommendCallback = new EndLiveContract.EndLiveView() {
            @Override
            public void showError(String error) {
                ToastUtils.showAppToast(error);
            }

            @Override
            public void showRecommend(LiveEndRecommend data) {
                if (data != null) {
                    EndLiveAudienceActivity.this.recommend = data;
                    User anchor = data.getAnchor();
                    if (anchor == null) {
                        anchor = EndLiveAudienceActivity.this.anchor;
                        // Writes the fallback anchor back into the recommendation, because the
                        // subscribe click reads recommend.getAnchor().
                        data.setAnchor(anchor);
                    }
                    EndLiveAudienceActivity.this.bindAnchor(anchor);
                    recommendRooms = data.getRecommendList();
                    // A null list leaves both cards as laid out, with no click listeners.
                    if(recommendRooms != null) {
                        if (recommendRooms.size() == 0) {
                            leftHolder.itemView.setVisibility(View.INVISIBLE);
                            rightHolder.itemView.setVisibility(View.INVISIBLE);
                        } else if (recommendRooms.size() == 1) {
                            leftHolder.itemView.setVisibility(View.VISIBLE);
                            rightHolder.itemView.setVisibility(View.INVISIBLE);
                            bindRoom(leftHolder, recommendRooms.get(0));
                        } else {
                            leftHolder.itemView.setVisibility(View.VISIBLE);
                            rightHolder.itemView.setVisibility(View.VISIBLE);
                            bindRoom(leftHolder, recommendRooms.get(0));
                            bindRoom(rightHolder, recommendRooms.get(1));
                        }
                        // These listeners are set after bindRoom, so they replace the ones
                        // bindRoom attached. The left card opens the list in its original order.
                        leftHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(recommendRooms != null && recommendRooms.size() >= 1){
                                    Room room = recommendRooms.get(0);
                                    if(room != null){
                                        exitRoom(room.getRoomId(),room.getYxRoomId(),recommendRooms);
                                    }
                                }
                            }
                        });
                        rightHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For example, with [A, B] the right card opens room B and passes
                                // [B, A], so B comes first.
                                if(recommendRooms != null){
                                    // reversed order, so the second room comes first
                                    List<Room> tempList = new ArrayList<>();
                                    for (int i=recommendRooms.size()-1;i>=0;i--){
                                        tempList.add(recommendRooms.get(i));
                                    }
                                    if(recommendRooms.size() >= 2){
                                        Room room = recommendRooms.get(1);
                                        if(room != null){
                                            exitRoom(room.getRoomId(),room.getYxRoomId(),tempList);
                                        }
                                    }
                                }

                            }
                        });
                        }
                    }
                }
        };
        recommendPresenter.attachView(recommendCallback);

        // Two cards share the width left after 42dp of margins. If 42dp is 126px on a 1080px
        // screen, each card is (1080 − 126) / 2 = 477px wide and 477px plus 40dp tall.
        int fLWidth = (UIUtil.getScreenWidth(MintConfig.getAppContext()) - UIUtil.dip2px(MintConfig.getAppContext(), 42))/2;
        leftContainer.getLayoutParams().width = fLWidth;
        leftContainer.getLayoutParams().height = UIUtil.dip2px(MintConfig.getAppContext(), 40) + fLWidth;
        rightContainer.getLayoutParams().width = fLWidth;
        rightContainer.getLayoutParams().height = fLWidth + UIUtil.dip2px(MintConfig.getAppContext(), 40);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent, so the item root's own layout params are dropped and the sized
        // container decides the card's size.
        View itemView = inflater.inflate(R.layout.mint_item_hotfragment_origin, null);
        leftHolder = new RoomViewHolder(itemView);
        leftContainer.addView(itemView);
        View itemView1 = inflater.inflate(R.layout.mint_item_hotfragment_origin, null);
        rightHolder = new RoomViewHolder(itemView1);
        rightContainer.addView(itemView1);

    }

    private void initViews() {
        closeIcon = (ImageView) findViewById(R.id.mint_iv_close);
        sdkCloseIcon = (ImageView) findViewById(R.id.mint_iv_sdk_close);
        subscribeButton = (TextView) findViewById(R.id.btn_subscribe);
        closeIcon.setOnClickListener(this);
        sdkCloseIcon.setOnClickListener(this);
        subscribeButton.setOnClickListener(this);
        // The app channel shows the normal close icon and the follow button; every other channel
        // shows only the SDK close icon.
        if(ChannelType.MINT_APP == MintConfig.getChannelType()){
            closeIcon.setVisibility(View.VISIBLE);
            sdkCloseIcon.setVisibility(View.GONE);
            subscribeButton.setVisibility(View.VISIBLE);   
        }else{
            closeIcon.setVisibility(View.GONE);
            sdkCloseIcon.setVisibility(View.VISIBLE);
            subscribeButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            endType = intent.getIntExtra("END_TYPE", 0);
            endRoomId = intent.getIntExtra("END_ROOM_ID", 0);
            if (endType == 0){
                roomId = intent.getLongExtra("roomId", -1);
                // Only the anchor is kept from this extra; the recommended rooms come from the
                // presenter's load.
                anchor = ((LiveEndRecommend)intent.getSerializableExtra(StoragePaths.liveEndRecommendKey)).getAnchor();
                recommendPresenter.loadRecommend(roomId);
            } else if (endType == 1){
                recommend = (LiveEndRecommend)intent.getSerializableExtra(StoragePaths.liveEndRecommendKey);
                // Skips the presenter and shows the intent's data at once; any other END_TYPE
                // loads nothing.
                recommendCallback.showRecommend(recommend);
            }
         }

    }

    /**
     * The order matters: the exit is reported first, the target room opens with the given list,
     * and then finish runs its channel resume.
     */
    private void exitRoom(final int roomId, int yxRoomId, List<Room> tempList){
        reportUserExit(endRoomId);
        RoomNavigator.openLiveRoomWithList(EndLiveAudienceActivity.this,tempList,roomId);
        finish();
    }

    public void bindRoom(final RoomViewHolder holder, final Room room){
        if(room != null){
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitRoom(room.getRoomId(),room.getYxRoomId(),recommendRooms);
                    }
                });
                // Posted so the view writes run later on the main thread's queue rather than
                // inside the caller.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (room.isLiving()){
                            holder.tagBg.setImageResource(R.drawable.mint_tag_live_homeactivity);
                        }else {
                            holder.tagBg.setImageResource(R.drawable.mint_tag_nolive_homeactivity);
                        }

                        int screenWidth = UIUtil.getScreenWidth(MintConfig.getAppContext());
                        // The screen width is converted to dp, then 45dp is taken off and the rest
                        // halved: a 360dp screen gives (360 − 45) / 2 = 157, and a square
                        // thumbnail of that size is requested.
                        String itemWidth= String.valueOf(UIUtil.px2dip(MintConfig.getAppContext(), screenWidth));

                        int drawWidth = (Integer.parseInt(itemWidth) - 45)/2;
                        String cover = CustomDraweeView.makeThumbnailUrl(room.getLiveCoverUrl(), drawWidth, drawWidth);
                        // Loads the cover with 4 passed as the rounded-border size.
                        holder.cover.loadRoundedBorder(cover, 4);
                        holder.name.setText(room.getName());
                        holder.number.setText(room.getOnlineUserCount() + "");
                        holder.address.setText(room.getCity());
                    }
                });
        }
    }

    public void bindAnchor(final User anchor){
        if(anchor != null){
            handler.post(new Runnable() {
                @Override
                public void run() {
                    nickText.setText(anchor.getNick());
                    // Requests a 103×103 thumbnail and shows it blurred; the follow button is then
                    // redrawn from the anchor's isFollowing flag.
                    String avatarUrl = CustomDraweeView.makeThumbnailUrl(anchor.getAvatar(), 103, 103);
                    avatar.loadBlurred(avatarUrl);
                    updateFollowButton(anchor);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // reportUserExit is also called from the close click and from exitRoom; whether anything
        // is sent is decided by its own guard.
        reportUserExit(endRoomId);
        recommendPresenter.detachModel(recommendCallback);
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Only the four SDK channel types resume the dispatcher. For example, endRoomId 0 and
        // roomId 12 give resume(12).
        if (ChannelType.MINT_NEWS_SDK == MintConfig.getChannelType() || ChannelType.MINT_TOP_LINE == MintConfig.getChannelType() || ChannelType.MINT_BOLO_SDK == MintConfig.getChannelType() || ChannelType.MINT_VOPEN_SDK == MintConfig.getChannelType()) {
            if (endRoomId != 0) {
                CallbackDispatcher.resume(endRoomId);
            } else {
                CallbackDispatcher.resume((int) roomId);
            }
        }
        super.finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_subscribe){
            // Until a recommendation exists, null is passed and toggleFollow returns without doing
            // anything.
            toggleFollow(recommend != null?recommend.getAnchor():null);
        }
        if(id == R.id.mint_iv_close || id == R.id.mint_iv_sdk_close ){
            reportUserExit(endRoomId);
            if(id == R.id.mint_iv_sdk_close){
            }
            finish();
        }
        if (id == R.id.cdv_avatar){
        }
    }

    /**
     * Branches on the anchor's current flag. On a 200 reply it flips the flag on this same User
     * object, which the recommendation shares, updates FollowManager and redraws the button; any
     * other outcome only shows a failure toast.
     */
    private void toggleFollow(final User anchor){
        if(anchor == null) return;
        if(!anchor.isIsFollowing()){
            NetworkApi.followAnchor(anchor.getUserId(), new ResultCallback2<FollowAnchorResponse>() {
                @Override
                public void onSuccess(FollowAnchorResponse response) {
                    if(response.getCode() == 200) {
                        anchor.setIsFollowing(true);
                        if(anchor != null){
                            FollowManager.follow(anchor);
                            updateFollowButton(anchor);
                        }
                    }else {
                        ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                    }
                }

                @Override
                public void onError(String errorMsg, int statusCode) {
                    ToastUtils.showAppToast(MintConfig.getAppContext().getString(R.string.mint_subscribe_fail));
                }
            });
        }else {
            NetworkApi.unfollowAnchor(anchor.getUserId(), new ResultCallback2<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    if (bean.getCode() == 200) {
                        anchor.setIsFollowing(false);
                        FollowManager.unfollow(anchor);
                        updateFollowButton(anchor);
                    } else {
                        ToastUtils.showAppToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                    }
                }

                @Override
                public void onError(String errorMsg, int statusCode) {
                    ToastUtils.showAppToast(getResources().getString(R.string.mint_cancel_subscribe_fail));
                }
            });
        }
    }

    /**
     * Rebuilds the text, text color and background from isFollowing, so it must run after each
     * change to that flag.
     */
    private void updateFollowButton(User anchor){
        if(anchor.isIsFollowing()){
            subscribeButton.setText(MintConfig.getAppContext().getString(R.string.mint_subscribed));
            subscribeButton.setTextColor(getResources().getColor(R.color.mint_common_blue));
            subscribeButton.setBackgroundResource(R.drawable.mint_selector_bg_subscripted);
        }else{
            subscribeButton.setText(MintConfig.getAppContext().getString(R.string.mint_subscribe));
            subscribeButton.setBackgroundResource(R.drawable.mint_selector_btn_finish);
            subscribeButton.setTextColor(getResources().getColor(R.color.mint_text_white));
        }
    }

    /**
     * Sends the logged-in user's id together with exitType as a string; success and failure are
     * only logged.
     */
    public void reportUserExit(int exitType) {
        if (exitType != 0 && canReportExit){
            NetworkApi.unblockUser(LoginManager.getInstance().getUserId2(), exitType + "", new ResultCallback2<BaseBean>() {
                @Override
                public void onSuccess(BaseBean bean) {
                    Logger.d("liveRoomUserExit，success===" + bean.getMsg());
                }

                @Override
                public void onError(String errorMsg, int statusCode) {
                    Logger.d("liveRoomUserExit,onError===" + errorMsg);
                }
            });
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the views of one inflated room card; itemView is the card's root, which carries the
     * click listener.
     */
    public static class RoomViewHolder {
        public CustomDraweeView cover;
        public ImageView addressIcon;
        public TextView address;
        public TextView name;
        public TextView number;
        public ImageView tagBg;
        public View itemView;

        public RoomViewHolder(View itemView) {
            this.itemView = itemView;
            cover = (CustomDraweeView) itemView.findViewById(R.id.customview);
            addressIcon = (ImageView) itemView.findViewById(R.id.icon_iv_adress);
            address = (TextView) itemView.findViewById(R.id.tv_adress);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            number = (TextView) itemView.findViewById(R.id.tv_number);
            tagBg = (ImageView)itemView.findViewById(R.id.iv_tagbg);
        }
    }

}

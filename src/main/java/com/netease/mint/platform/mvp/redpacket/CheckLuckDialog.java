/*
 * Shows a bottom-anchored dialog with one red packet's sender, amount and ranked list of
 * recipients, fetched from the network by packet id. The fragment lifecycle calls initView, which
 * binds the views, then onDialogReady to place the window, then onStart to size the root view by
 * the fullScreen flag. loadData then fills the header, the list and the background from the
 * response, so it needs to run after initView has bound those views. Taps on any sender or
 * recipient avatar or name hand that User to the caller's Callback2, and the about icon opens a
 * help page.
 */
package com.netease.mint.platform.mvp.redpacket;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.adapter.HeaderFooterRecyclerAdapter;
import com.netease.mint.platform.adapter.CommonViewHolder;
import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.ActivityActionManager;
import com.netease.mint.platform.data.bean.bussiness.RedPacketBean;
import com.netease.mint.platform.data.bean.bussiness.RedPacketLuckBean;
import com.netease.mint.platform.data.bean.bussiness.RedPacketRankBean;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.network.UrlConfig;
import com.netease.mint.platform.ui.TouchRecyclerView;
import com.netease.mint.platform.utils.UIUtil;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.view.DelayedDialogFragment;

/**
 * Satisfies VoidTask only through an empty release().
 */
public class CheckLuckDialog extends DelayedDialogFragment implements View.OnClickListener, VoidTask {
    private RelativeLayout rootView;
    private ImageView aboutView;
    private TouchRecyclerView luckListView;
    private CustomDraweeView avatarView;
    private TextView nameView, priceView, anchorView;
    private Activity activity;
    private Callback2 callback;
    /**
     * Picks one of two sizing rules in onStart and one of two background sets in updateBackground.
     */
    private boolean fullScreen;

    /**
     * The activity given here, not getActivity(), is used for the list's layout manager, the
     * adapter and the help-page action; the callback receives the User behind any tapped avatar or
     * name.
     */
    public CheckLuckDialog(Activity activity, boolean fullScreen, Callback2 cb) {
        this.activity = activity;
        this.callback = cb;
        this.fullScreen = fullScreen;
    }

    @Override
    public void initView(View view) {
        bindViews(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_layout_checkluck_popwindow;
    }

    /**
     * Both orientations use the AnimBottom animation; landscape also pins the dialog to the right
     * edge, so it sits in the bottom-right corner instead of bottom-centre.
     */
    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (UIUtil.isLandscape(getActivity())){
            window.setGravity(Gravity.BOTTOM|Gravity.RIGHT);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        }else {
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.AnimBottom;
        }
    }



    @Override
    public void onStart(){
        super.onStart();
        // A transparent window background lets the rounded drawables set on rootView by
        // updateBackground show as the dialog's visible shape.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        int statusBarHeight =UIUtil.getStatusBarHeight(MintConfig.getAppContext());
        // rootView stays null if initView received no view, in which case the default layout size
        // is kept.
        if (rootView!=null){
            if(fullScreen){
                // The status bar height is read a second time only when the first reading was 0.
                statusBarHeight = statusBarHeight == 0 ? UIUtil.getStatusBarHeight(MintConfig.getAppContext()) : statusBarHeight;
                // Full-screen height is screen height minus status bar, e.g. a 1920 px screen with
                // a 60 px bar gives a 1860 px tall panel.
                rootView.getLayoutParams().height = UIUtil.getScreenHeight(MintConfig.getAppContext()) - statusBarHeight;
                rootView.getLayoutParams().width=(int)MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_red_packet_checkluck_w);
            }else {
                // In the windowed case the width is a fixed 335 dp converted to pixels, and the
                // height comes from a dimension resource.
                rootView.getLayoutParams().width = UIUtil.dip2px(MintConfig.getAppContext(),335);
                rootView.getLayoutParams().height = (int)MintConfig.getAppContext().getResources().getDimension(R.dimen.mint_guard_list_dialog_h);
            }
        }
    }

    /**
     * Only the about icon gets its click listener here; the avatar and name listeners are attached
     * in loadData once a sender is known.
     */
    private void bindViews(View view){
        if (view!=null){
            rootView=(RelativeLayout) view.findViewById(R.id.rl_rootview);
            avatarView=(CustomDraweeView) view.findViewById(R.id.redwars_avatar);
            nameView=(TextView) view.findViewById(R.id.tv_redwars_name);
            priceView=(TextView) view.findViewById(R.id.tv_redwars_price);
            anchorView = (TextView) view.findViewById(R.id.tv_redwars_anchor);
            aboutView=(ImageView) view.findViewById(R.id.redwars_about);
            luckListView=(TouchRecyclerView) view.findViewById(R.id.rc_lucklist);
            if (aboutView!=null){
                aboutView.setOnClickListener(this);
            }
        }
    }

    /**
     * A null response is ignored without any message, while a network error only shows a toast and
     * leaves the views as they were. The header text is set only when packet info is present, and
     * the avatar, name and their tap listeners only when a sender user is present.
     */
    public void loadData(String packetId) {
        NetworkApi.fetchRedPacketLuck(packetId, new ResultCallback2<RedPacketLuckBean>() {
            @Override
            public void onSuccess(RedPacketLuckBean redPacketLuckBean) {
                if (redPacketLuckBean!=null){
                    RedPacketBean packetBean = redPacketLuckBean.getPacketInfo();
                    final User user = packetBean != null ? packetBean.getSenderUser() : null;
                    if (packetBean != null) {
                        // The price is shown with the coin unit appended; the anchor label is
                        // blank when the sender is not an anchor.
                        priceView.setText(packetBean.getPrice()+"薄荷币");
                        anchorView.setText(packetBean.ifAnchor()?"主播":"");
                    }
                    if (user!=null){
                        // The sender's avatar is requested as a 64×64 thumbnail, with a round
                        // placeholder drawable.
                        avatarView.loadCircleBorder(
                                CustomDraweeView.makeThumbnailUrl(user.getAvatar(), 64, 64),
                                R.drawable.mint_bg_default_round);
                        // Concatenating with an empty string turns the nick into text whatever its
                        // type.
                        nameView.setText(""+user.getNick());
                        avatarView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                // isQuickTap filters rapid repeated taps, so one tap reaches the
                                // callback once.
                                if (!ClickUtil.isQuickTap()){
                                    callback.callBack(user);
                                }
                            }
                        });
                        nameView.setOnClickListener(new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                if (!ClickUtil.isQuickTap()) {
                                    callback.callBack(user);
                                }
                            }
                        });
                    }
                    // The list and background are built even when packet info is absent;
                    // updateBackground then treats the type as 0.
                    setupRankList(redPacketLuckBean);
                    updateBackground(redPacketLuckBean);
                }
            }

            @Override
            public void onError(String msg, int code) {
                ToastUtils.showAppToast("请求失败，请稍后重试");
            }
        });

    }

    /**
     * A missing response or packet info counts as type 0. Any non-zero type picks the "sys"
     * drawables, e.g. fullScreen true with type 2 gives the sys fullscreen shape, and fullScreen
     * false with type 0 gives the plain shape.
     */
    private void updateBackground(RedPacketLuckBean redPacketLuckBean){
        final int type = redPacketLuckBean == null || redPacketLuckBean.getPacketInfo() == null
            ? 0
            : redPacketLuckBean.getPacketInfo().getType();
        if (fullScreen){
            if (type != 0) {
                rootView.setBackgroundResource(R.drawable.mint_redwars_checkluck_background_sys_fullscreen_shap);
            } else {
                rootView.setBackgroundResource(R.drawable.mint_redwars_checkluck_background_fullscreen_shap);
            }
        }else {
            if (type != 0) {
                rootView.setBackgroundResource(R.drawable.mint_redwars_checkluck_background_sys_shap);
            } else {
                rootView.setBackgroundResource(R.drawable.mint_redwars_checkluck_background_shap);
            }
        }
    }

    /**
     * Each call creates a fresh layout manager and adapter, so a second loadData replaces the list
     * rather than appending to it.
     */
    private void setupRankList(RedPacketLuckBean redPacketLuckBean) {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        luckListView.setLayoutManager(linearLayoutManager);
        final HeaderFooterRecyclerAdapter<RedPacketRankBean> adapter = new HeaderFooterRecyclerAdapter<RedPacketRankBean>(activity,
            R.layout.mint_layout_redwars_item, linearLayoutManager){

            @Override
            public void bindItem(CommonViewHolder holder, final RedPacketRankBean item) {
                // A null item leaves the row unbound; otherwise its user is read directly for the
                // 44×44 avatar, the nick and the click handlers.
                if (item!=null){
                    ((CustomDraweeView)holder.findView(R.id.cu_avatar)).loadCircleBorder(
                            CustomDraweeView.makeThumbnailUrl(item.getUser().getAvatar(), 44, 44),
                            R.drawable.mint_bg_default_round);
                    holder.setText2(R.id.tv_name, "" + item.getUser().getNick());
                    holder.setText2(R.id.tv_price, item.getcCurrency() + "薄荷币");
                    LinearLayout levelLayout=(LinearLayout)holder.findView(R.id.ll_redwars_level);
                    ImageView levelIcon=(ImageView) holder.findView(R.id.iv_redwars_level_icon);
                    ImageView myselfView = (ImageView)holder.findView(R.id.iv_redwars_myself);
                    TextView textView = (TextView) holder.findView(R.id.tv_redwars_level_des);
                    // The marker shows which row belongs to the current user; both branches set
                    // visibility so a reused row does not keep a stale state.
                    if (item.isIfMyself()){
                        myselfView.setVisibility(View.VISIBLE);
                    }else {
                        myselfView.setVisibility(View.GONE);
                    }
                    // Level 0 hides the badge. Level 1 sets icon, label and color. Level 2 sets
                    // icon and color and clears the label.
                    // Other levels hide the badge.
                    if (item.getLevel()==0) {
                        levelLayout.setVisibility(View.GONE);
                    } else if (item.getLevel() == 1) {
                        levelLayout.setVisibility(View.VISIBLE);
                        levelIcon.setBackgroundResource(R.drawable.mint_ic_redwars_ouhuang);
                        textView.setText("欧皇");
                        textView.setTextColor(context.getResources().getColor(R.color.mint_FFC115));
                    } else if (item.getLevel() == 2) {
                        levelLayout.setVisibility(View.VISIBLE);
                        levelIcon.setBackgroundResource(R.drawable.mint_ic_redwars_unlunck);
                        textView.setText("");
                        textView.setTextColor(context.getResources().getColor(R.color.mint_666666));
                    } else {
                        levelLayout.setVisibility(View.GONE);
                    }

                    // Name and avatar taps pass the row's user to the callback, skipped when no
                    // callback was given or the tap comes too quickly after the last one.
                    holder.setOnClickListener2(R.id.tv_name, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback!=null&&!ClickUtil.isQuickTap()) {
                                callback.callBack(item.getUser());
                            }
                        }
                    });

                    holder.setOnClickListener2(R.id.cu_avatar, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callback!=null&&!ClickUtil.isQuickTap()) {
                                callback.callBack(item.getUser());
                            }
                        }
                    });
                }
            }
        };
        // The rank list from the response is handed straight to the adapter before it is attached
        // to the RecyclerView.
        adapter.setItems(redPacketLuckBean.getRankList());
        luckListView.setAdapter(adapter);

    }

    /**
     * Only the about icon is handled here; it opens the packet help path appended to the resolved
     * base URL.
     */
    @Override
    public void onClick(View v) {
        if (v==aboutView){
            ActivityActionManager.getInstance().dispatchAction(activity,UrlConfig.resolveBaseUrl()+"/help/packet");
        }
    }

    @Override
    public void release() {}
}

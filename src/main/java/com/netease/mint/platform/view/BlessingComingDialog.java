/*
 * Shows a reward-package dialog pinned to the bottom of the screen. It lists each reward's image,
 * description and count, and has a description panel on a second face that the dialog can flip to.
 * newInstance packs the reward id and package data into the arguments, onCreate reads them back,
 * and initView binds the list and text from that data. Clicks drive the rest: close reports
 * through fetchCommonByCode and dismisses, get claims through fetchCommonByType and opens the
 * result dialog, and help and known flip between the two faces with flipViews. Neither a back
 * press nor a touch outside closes it.
 */
package com.netease.mint.platform.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.activity.BaseFragmentActivity;
import com.netease.mint.platform.adapter.CommonViewHolder;
import com.netease.mint.platform.adapter.HeaderFooterRecyclerAdapter;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.data.bean.common.RewardPackageBean;
import com.netease.mint.platform.data.bean.liveroombean.RewardPackageDataBean;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.ClickUtil;
import com.netease.mint.platform.utils.DialogUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UIUtil;
import com.orhanobut.logger.Logger;

import java.util.List;

public class BlessingComingDialog extends DelayedDialogFragment implements View.OnClickListener {

    /**
     * Created in initView; bindItem fills one mint_item_blessing_coming row for each
     * RewardPackageBean.
     */
    private HeaderFooterRecyclerAdapter<RewardPackageBean> adapter;

    /**
     * Read from the arguments in onCreate; null leaves the info text and the reward list empty.
     */
    public RewardPackageDataBean rewardPackageData;
    /**
     * Sent with both the close request and the claim request, and passed on to the result dialog.
     */
    private int rewardId;

    public BlessingComingDialog() {
    }

    /**
     * rewardId and the package data travel in the arguments, so a dialog that the system
     * re-creates reads them again in onCreate.
     */
    public static BlessingComingDialog newInstance(int rewardId, RewardPackageDataBean rewardPackageData) {
        BlessingComingDialog fragment = new BlessingComingDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("rewardId", rewardId);
        bundle.putSerializable("rewardPackageData", rewardPackageData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must have been set through newInstance; a dialog built with the bare
        // constructor has no arguments to read here.
        rewardId = getArguments().getInt("rewardId");
        rewardPackageData = (RewardPackageDataBean) getArguments().getSerializable("rewardPackageData");
    }

    @Override
    public int getLayoutId() {
        return R.layout.mint_dialog_blessing_coming;
    }

    @Override
    public void onDialogReady(Dialog dialog) {
        super.onDialogReady(dialog);
        // Together with setCancelable(false) in initView, this keeps the dialog open until one of
        // its own buttons closes it.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        // Landscape anchors the window to the bottom-right corner and portrait to the bottom
        // centre; both use the same AnimBottom animation.
        if(UIUtil.isLandscape(getActivity())){
            window.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            window.getAttributes().windowAnimations = R.style.AnimBottom;//设置窗口弹出动画
        }else{
            window.setGravity(Gravity.BOTTOM);
            window.getAttributes().windowAnimations = R.style.AnimBottom;//设置窗口弹出动画
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the window's default background so only the layout itself is drawn.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void initView(View view) {
        // Stops the back key from closing the dialog; onDialogReady already blocks outside
        // touches.
        setCancelable(false);
        viewHolder = new ViewHolder(view);
        viewHolder.closeButton.setOnClickListener(this);
        viewHolder.helpButton.setOnClickListener(this);
        viewHolder.getButton.setOnClickListener(this);
        viewHolder.knownButton.setOnClickListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        viewHolder.contentList.setLayoutManager(layoutManager);
        // Divider in the shared light-grey colour, 0.5 dp high, drawn under every row including
        // the last.
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL,
                ContextCompat.getDrawable(getContext(), R.color.mint_cEEEEEE));
        decoration.setDividerHeight(UIUtil.dip2px(MintConfig.getAppContext(), 0.5));
        viewHolder.contentList.addItemDecoration(decoration);
        adapter = new HeaderFooterRecyclerAdapter<RewardPackageBean>(getContext(), R.layout.mint_item_blessing_coming, layoutManager) {

            @Override
            public void bindItem(CommonViewHolder itemViewHolder, RewardPackageBean reward) {
                // Wraps the recycled row so its three views are looked up by id on each bind.
                ItemViewHolder holder = new ItemViewHolder(itemViewHolder);
                holder.avatar.load(reward.getImageUrl(), R.drawable.mint_bg_avatar_blesscoming);
                holder.contentText.setText(reward.getDesc());
                // The count is turned into a String before String.format, so the placeholder in
                // mint_gift_num receives text, and Html.fromHtml then renders any markup in the
                // formatted result.
                holder.countText.setText(Html.fromHtml(
                        String.format(MintConfig
                                        .getAppContext().getResources().getString(R.string.mint_gift_num)
                                , reward.getCount() + "")));
            }
        };
        viewHolder.contentList.setAdapter(adapter);

        if(rewardPackageData != null) {
            String desc = rewardPackageData.getDesc();
            if(!TextUtils.isEmpty(desc)){
                // Each literal "/r" in the description becomes a line break, e.g. "Rule one/rRule
                // two" shows as two lines.
                desc = desc.replace("/r", "\n");
                viewHolder.infoText.setText(desc);
            }
            List<RewardPackageBean> rewards = rewardPackageData.getRewardPackage();
            // A null reward list leaves the adapter as it is rather than clearing it.
            if(rewards != null){
                adapter.setItems(rewards);
            }
        }
        // Starts on the bottom face, with the list and buttons, and hides the top face; flipViews
        // swaps which one is visible.
        viewHolder.topLayout.setVisibility(View.GONE);
        viewHolder.bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Close fires its request and dismisses at once without waiting for the reply. Only a
        // failure produces output, as a toast built from the application context so it can still
        // show after the dialog is gone.
        if(v.getId() == R.id.iv_close) {
            NetworkApi.fetchCommonByCode(rewardId, new ResultCallback2<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    Logger.e("parseObject() called with: commonBean = [" + commonBean.toString() + "]");
                    // A reply whose code is not 200 goes to onError, so a rejected code shows the
                    // same toast as a network error.
                    if(commonBean.getCode() != 200) {
                        onError(commonBean.getMsg(), commonBean.getCode());
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    Logger.e("onError() called with: msg = [" + errorMsg + "], errorCode = [" + errorCode + "]");
                    ToastUtils.showToast(MintConfig.getAppContext(), errorMsg);
                }
            });

            dismiss();

        }else if(v.getId() == R.id.iv_help) {
            // Help flips from the bottom face to the top face, 500 ms per half, about one second
            // in all.
            flipViews(viewHolder.bottomLayout, viewHolder.topLayout, 500);

        }else if(v.getId() == R.id.tv_get) {
            // Repeated taps within the ClickUtil window are dropped so only one claim request is
            // sent.
            if(ClickUtil.isRepeatClick()){
                return;
            }
            NetworkApi.fetchCommonByType(rewardId, new ResultCallback2<CommonBean>() {
                @Override
                public void onSuccess(CommonBean commonBean) {
                    Logger.e("parseObject() called with: commonBean = [" + commonBean.toString() + "]");
                    // Skips all UI work when the host activity has finished while the request was
                    // in flight.
                    if(BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                        return;
                    }
                    dismiss();
                    // Codes other than 200 go through onError below, so a reply with code 1059
                    // also opens the result dialog with false instead of a toast.
                    if(commonBean.getCode() != 200) {
                        onError(commonBean.getMsg(), commonBean.getCode());
                    }else{
                        // Code 200 opens the result dialog with true.
                        DialogUtils.showBlessResultDialog(getActivity(), rewardId, true);
                    }
                }

                @Override
                public void onError(String errorMsg, int errorCode) {
                    Logger.e("onError() called with: msg = [" + errorMsg + "], errorCode = [" + errorCode + "]");
                    if(BaseFragmentActivity.isBaseFragmentFinish(getActivity())) {
                        return;
                    }
                    dismiss();
                    // Code 1059 opens the result dialog with false; any other code only shows its
                    // message as a toast.
                    if (errorCode == 1059) {
                        DialogUtils.showBlessResultDialog(getActivity(), rewardId, false);
                    } else {
                        ToastUtils.showToast(MintConfig.getAppContext(), errorMsg);
                    }

                }
            });

        }else if(v.getId() == R.id.tv_known) {
            if(ClickUtil.isRepeatClick()){
                return;
            }
            // Known flips back from the top face to the bottom face and is guarded against
            // repeated taps like the get button.
            flipViews(viewHolder.topLayout, viewHolder.bottomLayout, 500);
        }
    }


    /**
     * Set in initView before any click listener is attached, so onClick and the flips always find
     * the views.
     */
    ViewHolder viewHolder;

    /**
     * Looks up the dialog's views once by id; each cast must match the view type used in
     * mint_dialog_blessing_coming.
     */
    public static class ViewHolder {
        public View root;

        public TextView infoText;
        public TextView knownButton;
        public RelativeLayout topLayout;
        public TextView titleText;
        public ImageView helpButton;
        public ImageView closeButton;
        public RecyclerView contentList;
        public TextView getButton;
        public LinearLayout bottomLayout;

        public ViewHolder(View root) {
            this.root = root;
            infoText = (TextView) root.findViewById(R.id.tv_info);
            knownButton = (TextView) root.findViewById(R.id.tv_known);
            topLayout = (RelativeLayout) root.findViewById(R.id.rl_top);
            titleText = (TextView) root.findViewById(R.id.tv_title);
            helpButton = (ImageView) root.findViewById(R.id.iv_help);
            closeButton = (ImageView) root.findViewById(R.id.iv_close);
            contentList = (RecyclerView) root.findViewById(R.id.rcv_content);
            getButton = (TextView) root.findViewById(R.id.tv_get);
            bottomLayout = (LinearLayout) root.findViewById(R.id.ll_bottom);
        }
    }

    /**
     * Looks up the views of one reward row; bindItem builds a new one on every bind.
     */
    public static class ItemViewHolder {
        public View root;

        public CustomDraweeView avatar;
        public TextView countText;
        public TextView contentText;

        public ItemViewHolder(CommonViewHolder holder) {
            this.root = holder.getItemView();

            avatar = (CustomDraweeView) holder.findView(R.id.cdv_avatar);
            countText = (TextView) holder.findView(R.id.tv_count);
            contentText = (TextView) holder.findView(R.id.tv_content);
        }
    }

    /**
     * Flips like a card in two stages. srcView turns from 0 to 90 degrees about its vertical axis;
     * when that half ends, srcView is hidden, dstView is shown and turns from -90 to 0 with an
     * overshoot of tension 2, so it swings past flat and settles. Each half lasts animTime, so 500
     * gives about 1000 ms in all. Both start angles are set explicitly, so a view left at 90
     * degrees by an earlier flip starts again from flat.
     */
    public static void flipViews(final View srcView, final View dstView, final long animTime) {
        ObjectAnimator viewAnimatorL = ObjectAnimator.ofFloat(srcView, "rotationY", 0.0f, 90.0f);
        final ObjectAnimator viewAnimatorR = ObjectAnimator.ofFloat(dstView, "rotationY", -90.0f, 0.0f);
        final OvershootInterpolator interpolator = new OvershootInterpolator(2.0f);
        viewAnimatorR.setInterpolator(interpolator);
        viewAnimatorL.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // dstView becomes visible only once srcView is edge-on, so the two faces never
                // show at the same time.
                srcView.setVisibility(View.GONE);
                viewAnimatorR.setDuration(animTime).start();
                dstView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationCancel(Animator animation) {

            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        viewAnimatorL.setDuration(animTime).start();
    }
}

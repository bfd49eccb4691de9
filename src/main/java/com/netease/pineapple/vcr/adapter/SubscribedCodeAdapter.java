/*
 * Lists the topics the user subscribes to, as view type 106, each row showing an avatar, name and
 * subscriber count. A tap opens the topic detail. A long press asks for confirmation in a
 * two-button dialog and, when confirmed, sends an unsubscribe request built from the topic's tid
 * and ename. Both handlers find their item through a position tag stored on the row root at bind
 * time. After a successful reply the row is removed through the presenter by finding the same item
 * object in the current list.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.TwoButtonDialog;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.VcrMySubListItemBinding;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;

public class SubscribedCodeAdapter extends LoadMoreListAdapter {

    public SubscribedCodeAdapter(Context context, ListPresenter presenter) {
        super(context, presenter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The base adapter picks first; only type 106 is added here, and any other type stays
        // null.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        if (holder == null) {

            if (viewType == 106) {
                VcrMySubListItemBinding binding = DataBindingUtil.inflate(inflater,
                                                                          R.layout.vcr_my_sub_list_item,
                                                                          parent,
                                                                          false);
                holder = new SubscribedCodeHolder(binding);
            }
        }
        return holder;
    }

    /**
     * The holder is the listener for both tap and long press on its root view, and tells them
     * apart from other views by comparing with binding.getRoot().
     */
    public class SubscribedCodeHolder extends ItemViewHolder<VcrMySubListItemBinding>
            implements View.OnClickListener, View.OnLongClickListener {

        public SubscribedCodeHolder(VcrMySubListItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            super.bindPosition(position);
            ListItem item = getItem(position);
            if (item != null && item.getType() == 106) {
                // The type check guards the cast; a null data object leaves the row without
                // listeners from this bind.
                final NetEaseCode netEaseCode = (NetEaseCode) item.getData();
                if (netEaseCode != null) {

                    ImageDisplayUtil.loadAvatar(binding.videoCover, netEaseCode.getIcons(),
                                                ScreenSizeConfig.screenShortSide);
                    binding.videoDesc.setText(netEaseCode.getTname());
                    binding.videoExtInfo.setText(netEaseCode.getSubCountStr());
                    binding.getRoot().setOnClickListener(this);
                    // The position tag is read by both onClick and onLongClick to find the item.
                    binding.getRoot().setTag(R.id.tag_position, position);

                    binding.getRoot().setOnLongClickListener(this);
                    binding.getRoot().setTag(R.id.tag_position, position);
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {

            // Returns true only when the dialog was shown, which consumes the long press; for
            // other data it returns false and the press is not consumed.
            boolean clickPerformed = false;
            final int position = (int) v.getTag(R.id.tag_position);
            // Captured now so the later success callback can look for this exact object, whatever
            // position it holds then.
            final ListItem item = getItem(position);

            if (v == binding.getRoot()) {
                if (item.getData() instanceof NetEaseCode) {
                    final NetEaseCode netEaseCode = (NetEaseCode) item.getData();
                    TwoButtonDialog.show2(getContext(), "确认取消订阅", "是", "否", new TwoButtonDialog.DialogClickListener() {
                        @Override
                        public void onPositiveClick() {
                            // The request carries only the tid and ename copied from the topic.
                            SimpleNetEaseCode subCode = new SimpleNetEaseCode();
                            subCode.tid = netEaseCode.getTid();
                            subCode.ename = netEaseCode.getEname();
                            BoluoApi.unsubscribeNeTopic(subCode, new JsonResponseHandler() {

                                @Override
                                public void onSuccess(String message, int statusCode, String data) {
                                    // The row is removed only after the server confirms, at the
                                    // position the item holds now. On error the list is
                                    // left unchanged.
                                    for (int i = 0; i < SubscribedCodeAdapter.this.getItemCount(); i++) {
                                        // Matching by reference: e.g. if a row above was removed
                                        // while waiting, an item tagged 5 is now found and removed
                                        // at 4.
                                        if (getItem(i) == item) {
                                            getPresenter().removeItem(i);
                                            getPresenter().notifyDataChanged();
                                            break;
                                        }
                                    }
                                }

                                @Override
                                public void onError(String message, int statusCode, Throwable e, String content) {
                                    // On failure only a toast appears and the row stays.
                                    Toast.makeText(getContext(), "取消订阅失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onNegativeClick() {
                        }
                    });
                    clickPerformed = true;
                }
            }
            return clickPerformed;
        }

        @Override
        public void onClick(View v) {

            // The position comes from the tag set in bindPosition.
            int position = (int) v.getTag(R.id.tag_position);
            ListItem item = getItem(position);

            if (v == binding.getRoot()) {
                if (item.getData() instanceof NetEaseCode) {
                    NetEaseCode netEaseCode = (NetEaseCode) item.getData();
                    Navigator.openTopicDetail(getContext(), netEaseCode.getTid(), "我订阅的",
                                              4102);
                }
            }
        }
    }
}

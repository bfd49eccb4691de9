/*
 * Shows a fixed list of recommended topics, each with a cover, name, subscriber count and a
 * subscribe toggle. The list given to the constructor is read directly by getItemCount,
 * bindPosition and onClick, so it is shared with the caller. Tapping the row opens the topic
 * detail. Tapping the toggle reports the action and calls subscribe or unsubscribe depending on
 * the topic's current flag; the flag and icon change only when the server answers with success.
 * Every click of either kind is then passed to the optional OnTopicActionListener together with
 * the section index given at construction.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.netease.cm.core.module.image.transformation.RoundedCornersTransformation;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.pineapple.common.list.adapter.ItemViewHolder;
import com.netease.pineapple.common.list.adapter.SimpleAnimatedAdapter;
import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.ListItemRecommendListItemBinding;
import com.netease.pineapple.vcr.entity.RecommendTopicBean;

import java.util.List;

public class RecommendTopicAdapter extends SimpleAnimatedAdapter {

    /**
     * May be null; getItemCount then returns 0, and no row is bound.
     */
    private List<RecommendTopicBean> topics;
    /**
     * Passed unchanged to the listener with each click, next to the position inside this list.
     */
    private int sectionIndex = 0;
    private String sourceName = "";
    /**
     * Page label used for topic navigation and subscribe statistics; it starts as the fixed string
     * here and setPageName replaces it.
     */
    private String pageName = "首页";

    public RecommendTopicAdapter(Context context, int sectionIndex, List<RecommendTopicBean> topics, String sourcePage) {
        super(context);
        this.sectionIndex = sectionIndex;
        this.topics = topics;
        this.sourceName = sourcePage;
    }

    public void setPageName(String name) {
        pageName = name;
    }
    
    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createTopicHolder, so the cast always holds.
        bindTopicHolder((RecommendTopicHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTopicHolder(parent, viewType);
    }

    public List<RecommendTopicBean> getTopics() {
        return topics;
    }

    public void setListener(OnTopicActionListener listener) {
        this.listener = listener;
    }

    private OnTopicActionListener listener;

    protected void bindTopicHolder(RecommendTopicHolder holder, int position) {
        holder.bindPosition(position);
    }

    /**
     * viewType is ignored; every row uses the same layout.
     */
    public RecommendTopicHolder createTopicHolder(ViewGroup parent, int viewType) {
        ListItemRecommendListItemBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.list_item_recommend_list_item, parent, false);

        return new RecommendTopicHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Null or empty gives 0, otherwise the list size, e.g. 3 topics give 3 rows.
        return topics == null || topics.isEmpty() ? 0 : topics.size();
    }

    class RecommendTopicHolder extends ItemViewHolder<ListItemRecommendListItemBinding> implements View.OnClickListener {

        /**
         * This holds the topic of this holder's latest click. Subscribe callbacks update the bean
         * and icon only while it is still the same topic, so a late reply for an earlier click
         * cannot touch the button after a click on another topic. The icon changes only while this
         * holder still shows that topic.
         */
        private RecommendTopicBean pendingTopic = null;

        public RecommendTopicHolder(ListItemRecommendListItemBinding binding) {
            super(binding);
        }

        @Override
        public void bindPosition(int position) {
            // The topic is read from the shared list on every bind, so the row shows the bean's
            // state at bind time.
            final RecommendTopicBean topic = topics.get(position);
            binding.title.setText(topic.getName());
            binding.subCount.setText(topic.getSubCntStr());
            binding.subStatus.setOnClickListener(this);
            // The position is stored on both clickable views so the shared onClick can find the
            // topic, and so a subscribe callback can check which position the button shows now.
            binding.subStatus.setTag(R.id.tag_position, position);

            // The icon follows the bean's flag, which changes only after a successful server
            // reply.
            if (topic.isSubscribed()) {
                binding.subStatus.setImageResource(R.drawable.vcr_sub_check_long);
            } else {
                binding.subStatus.setImageResource(R.drawable.vcr_sub_uncheck_long);
            }

            // The cover is loaded at the screen's short side and drawn with 2dp rounded corners on
            // all four corners.
            ImageDisplayUtil.loadImageWithTransform(binding.cover, topic.getIcon(), ScreenSizeConfig.screenShortSide,
                    new RoundedCornersTransformation((int)DensityUtils.dpToPx(2.0F), 0, RoundedCornersTransformation.CornerType.ALL));

            binding.itemRoot.setTag(R.id.tag_position, position);
            binding.itemRoot.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Reads back the position tag set in bindPosition, so it reflects the latest bind of
            // the tapped view.
            int position = (int) v.getTag(R.id.tag_position);
            final RecommendTopicBean topic = topics.get(position);
            // Set on both kinds of click; a later click on this holder replaces it, so a reply for
            // an earlier click on a different topic is dropped.
            pendingTopic = topic;

            if (v == binding.itemRoot) {
                Navigator.openTopicDetail(getContext(), topic.getId(), pageName, 4102);
            } else if (v == binding.subStatus) {

                // Reports the intended new state, the opposite of the current flag, before the
                // request is sent.
                StatsReporter.reportSubscribe(topic.getId(), pageName + sourceName, !topic.isSubscribed());

                // The direction is chosen from the flag at click time; the flag itself changes
                // only in onSuccess.
                if (topic.isSubscribed()) {
                    BoluoApi.unsubscribeTopic(topic.getId(), new JsonResponseHandler() {

                        @Override
                        public void onSuccess(String message, int statusCode, String content) {
                            // Reference comparison: the reply applies only if this holder's latest
                            // click was on this same bean.
                            if (pendingTopic != null && pendingTopic == topic) {
                                topic.setSubscribeFlag(false);
                                // The button's current tag is read here, not the clicked position,
                                // so if the holder now shows another topic the bean is updated but
                                // the icon is left alone.
                                if (topics.get((int) binding.subStatus.getTag(R.id.tag_position)) == topic) {
                                    binding.subStatus.setImageResource(R.drawable.vcr_sub_uncheck_long);
                                }
                            }
                        }

                        @Override
                        public void onError(String message, int statusCode, Throwable e, String content) {
                            // On error only a toast appears; the flag and icon keep their old
                            // state.
                            ToastUtils.makeText(getContext(), R.string.vcr_sub_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    BoluoApi.subscribeTopic(topic.getId(), new JsonResponseHandler() {

                        @Override
                        public void onSuccess(String message, int statusCode, String content) {
                            if (pendingTopic != null && pendingTopic == topic) {
                                topic.setSubscribeFlag(true);
                                if (topics.get((int) binding.subStatus.getTag(R.id.tag_position)) == topic) {
                                    binding.subStatus.setImageResource(R.drawable.vcr_sub_check_long);
                                }
                            }
                        }

                        @Override
                        public void onError(String message, int statusCode, Throwable e, String content) {
                            ToastUtils.makeText(getContext(), R.string.vcr_sub_fail, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            // The listener gets the topic read again from the list at the clicked position, after
            // any navigation or request has started.
            if (listener != null) {
                listener.onTopicAction(v, sectionIndex, position, topics.get(position));
            }
        }
    }

    /**
     * Callback for every row or toggle click; view tells which of the two was tapped.
     */
    public interface OnTopicActionListener {

        void onTopicAction(View view, int sectionIndex, int position, RecommendTopicBean topic);

    }
}

/*
 * Holds the caller's topic list by reference and writes selection straight into each
 * TopicData.isSelected, so the caller's objects reflect every tap. A bound row shows the name, the
 * icon sized to the short screen side, and a check mark while the topic is selected. A tap flips
 * the flag, rebinds that row, then recounts the whole list for the listener. getSelectedIds reads
 * the same flags.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.ColdStartItemBinding;
import com.netease.pineapple.vcr.entity.ColdStartListBean;

import java.util.List;

/**
 * Grid of the onboarding topics. A tap toggles a topic's isSelected and tells the listener how
 * many are selected now.
 */
public class ColdStartAdapter extends RecyclerView.Adapter<ColdStartAdapter.TopicHolder> {

    /**
     * Made once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    private List<ColdStartListBean.TopicData> topics;
    private SelectionListener listener;

    public ColdStartAdapter(Context context, List<ColdStartListBean.TopicData> topics) {
        this.inflater = LayoutInflater.from(context);
        this.topics = topics;
    }

    public void setTopics(List<ColdStartListBean.TopicData> topics) {
        this.topics = topics;
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * The ids of the selected topics, in list order, joined by commas.
     */
    public String getSelectedIds() {
        // Example: topics with ids 3, 5 and 9, with 3 and 9 selected, give "3,9"; with none
        // selected the result is empty.
        StringBuilder ids = new StringBuilder();
        for (ColdStartListBean.TopicData topic : topics) {
            if (topic.isSelected) {
                // A comma goes only between ids, never first or last.
                if (ids.length() > 0) {
                    ids.append(',');
                }
                ids.append(topic.id);
            }
        }
        return ids.toString();
    }

    /**
     * Scans the whole list on each call.
     */
    private int getSelectedCount() {
        int count = 0;
        for (ColdStartListBean.TopicData topic : topics) {
            if (topic.isSelected) {
                count++;
            }
        }
        return count;
    }

    @Override
    public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ColdStartItemBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.cold_start_item, parent, false);
        return new TopicHolder(binding);
    }

    @Override
    public void onBindViewHolder(TopicHolder holder, int position) {
        ColdStartListBean.TopicData topic = topics.get(position);
        holder.binding.themeTitle.setText(topic.name);
        ImageDisplayUtil.loadImage(holder.binding.themeImage, topic.icon,
                ScreenSizeConfig.screenShortSide);
        // INVISIBLE rather than GONE keeps the mark's space, so a cell does not change size when
        // toggled.
        holder.binding.themeSelectStatus.setVisibility(topic.isSelected ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return topics == null ? 0 : topics.size();
    }

    class TopicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ColdStartItemBinding binding;

        TopicHolder(ColdStartItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Set once per holder; the position is read at click time, so it follows recycling.
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder has no adapter position at the moment; the tap is
            // ignored.
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            ColdStartListBean.TopicData topic = topics.get(position);
            topic.isSelected = !topic.isSelected;
            // Only the tapped row rebinds.
            notifyItemChanged(position);
            if (listener != null) {
                // The total is sent after the toggle: with two selected, selecting a third sends
                // 3.
                listener.onSelectionCountChanged(getSelectedCount());
            }
        }
    }

    public interface SelectionListener {
        /**
         * Called after every tap with the new total, whether it went up or down.
         */
        void onSelectionCountChanged(int count);
    }
}

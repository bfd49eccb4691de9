/*
 * Shows a list of category names with one selected row, drawn in orange with its arrow visible,
 * while the others are grey with the arrow hidden. A click on a row's text makes its position the
 * selected one, reports that position and the category's cid to the listener, and redraws every
 * row so the old highlight is cleared. Until the first click, position 0 is selected.
 */
package com.netease.pineapple.vcr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.databinding.CategoryTextBinding;
import com.netease.pineapple.vcr.entity.TopicCategoryListBean;

import java.util.List;

public class TopicCategoryAdapter extends RecyclerView.Adapter<TopicCategoryAdapter.CategoryHolder> {

    public class CategoryHolder extends RecyclerView.ViewHolder {

        public CategoryTextBinding binding;

        public CategoryHolder(View itemView) {
            super(itemView);
            binding = CategoryTextBinding.bind(itemView);

            // All of the click handling sits inside this check, so with a null listener the
            // selection never changes.
            binding.text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition gives the row's current position at click time, e.g.
                        // a tap on the third row selects 2.
                        selectedPosition = getAdapterPosition();
                        listener.onCategoryClick(getAdapterPosition(), categories.get(getAdapterPosition()).getCid());
                        // A full redraw, since both the newly selected row and the old one must
                        // change.
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }

    private Context context;
    private List<TopicCategoryListBean.CategoryListItemBean> categories;
    private OnCategoryClickListener listener;
    /**
     * Position of the highlighted row; 0 until a click changes it, and it is not checked against
     * the list size.
     */
    private int selectedPosition = 0;

    private static final int SELECTED_COLOR = Color.parseColor("#FFF5A623");
    private static final int UNSELECTED_COLOR = Color.parseColor("#FF9B9B9B");

    public TopicCategoryAdapter(Context c, List<TopicCategoryListBean.CategoryListItemBean> categories, OnCategoryClickListener listener) {
        this.context = c;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.neteasecode_category_text, parent, false);
        return new CategoryHolder(v);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        holder.binding.text.setText(categories.get(position).getCname());
        // INVISIBLE rather than GONE keeps the arrow's space, so a row keeps the same layout
        // whether it is selected or not.
        if (selectedPosition == position) {
            holder.binding.arrow.setVisibility(View.VISIBLE);
            holder.binding.text.setTextColor(SELECTED_COLOR);
        } else {
            holder.binding.arrow.setVisibility(View.INVISIBLE);
            holder.binding.text.setTextColor(UNSELECTED_COLOR);
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return categories == null ? 0 : categories.size();
    }

    public interface OnCategoryClickListener {

        void onCategoryClick(int adapterPosition, String cid);

    }

}

/*
 * Adapter that renders a List<Rank> as ListView rows, recycling each row through a RankViewHolder
 * stored in the view's tag. The row position decides the style. Position 0 uses the gold avatar
 * container, positions 0–2 show a medal instead of the rank number, and later rows show the
 * number. The list is held by reference, so the owner changes it and calls notifyDataSetChanged.
 */
package com.netease.mint.platform.mvp.rankinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.common.Rank;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.utils.StringUtils;

import java.util.List;

public class RankListAdapter extends BaseAdapter {

    private List<Rank> ranks;
    private Context context;

    public RankListAdapter(Context context,List<Rank> ranks){
        this.context = context;
        this.ranks = ranks;
    }
    @Override
    public int getCount() {

        // A null list counts as empty.
        return ranks == null?0:ranks.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Rank itself; the dialog's row-click handler checks for that type.
        return ranks ==null ? null:ranks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        RankViewHolder holder;
        // A new row inflates the layout and caches its children in the holder. A recycled row
        // reuses the holder, so bindRow has to reset every visibility it uses.
        if (view == null) {
            holder = new RankViewHolder();
            view = View.inflate(context, R.layout.mint_item_live_room_rank, null);
            holder.orderText = (TextView) view.findViewById(R.id.mint_live_room_rank_order);
            holder.medalImage = (ImageView) view.findViewById(R.id.mint_live_room_rank_metal);
            holder.goldContainer = view.findViewById(R.id.mint_live_room_user_avatar_gold_container);
            holder.goldAvatarBg = (CustomDraweeView) view.findViewById(R.id.mint_live_room_user_gold_avatar_bg);
            holder.goldAvatar = (CustomDraweeView) view.findViewById(R.id.mint_live_room_rank_gold_avatar);
            holder.commonContainer = view.findViewById(R.id.mint_live_room_user_avatar_common_container);
            holder.commonAvatarBg = (CustomDraweeView) view.findViewById(R.id.mint_live_room_user_common_avatar_bg);
            holder.commonAvatar = (CustomDraweeView) view.findViewById(R.id.mint_live_room_rank_common_avatar);
            holder.gradeText = (TextView) view.findViewById(R.id.mint_live_room_rank_grade);
            holder.nickText = (TextView) view.findViewById(R.id.mint_live_room_rank_nick);
            holder.scoreText = (TextView) view.findViewById(R.id.mint_live_room_rank_score);
            view.setTag(holder);
        }else{
            holder = (RankViewHolder)view.getTag();
        }
        bindRow(holder, position);
        return view;
    }

    private void bindRow(RankViewHolder holder,int position){
        // A null rank leaves the recycled row showing whatever it held before.
        if(holder !=null && position >=0 && ranks!=null && ranks.get(position) != null){

            Rank rank = ranks.get(position);

            // With an avatar, a 60x60 thumbnail is loaded into the gold avatar for position 0 and
            // the common avatar otherwise, with mint_head_icon as fallback. Without one, the same
            // container choice is made and the default icon is loaded.
            if (StringUtils.isNotBlank(rank.getUser().getAvatar())) {
                if (position == 0) {
                    holder.goldContainer.setVisibility(View.VISIBLE);
                    holder.commonContainer.setVisibility(View.GONE);
                    if (StringUtils.isNotBlank(rank.getUser().getAvatar())) {
                        holder.goldAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(rank.getUser().getAvatar(), 60, 60), R.drawable.mint_head_icon);
                    }
                } else {
                    holder.goldContainer.setVisibility(View.GONE);
                    holder.commonContainer.setVisibility(View.VISIBLE);
                    if (StringUtils.isNotBlank(rank.getUser().getAvatar())) {
                        holder.commonAvatar.loadCircleBorder(CustomDraweeView.makeThumbnailUrl(rank.getUser().getAvatar(), 60, 60), R.drawable.mint_head_icon);
                    }
                }
            } else {
                holder.goldContainer.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
                holder.commonContainer.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
                (position == 0 ? holder.goldAvatar : holder.commonAvatar).load(R.drawable.mint_head_icon);
            }

            // The number is set even for top rows, where it is then hidden.
            holder.orderText.setText("" + rank.getRank());
            // Top three rows: position 0 gets the gold medal and a gold frame on the gold
            // background. Position 1 gets silver and position 2 copper, both on the common
            // background.
            if (position < 3) {
                holder.orderText.setVisibility(View.GONE);
                holder.medalImage.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        holder.medalImage.setImageResource(R.drawable.mint_live_room_rank_grade_gold);
                        holder.goldAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_gold);
                        holder.goldAvatarBg.setVisibility(View.VISIBLE);
                        holder.commonAvatarBg.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.medalImage.setImageResource(R.drawable.mint_live_room_rank_grade_silver);
                        holder.commonAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_silver);
                        holder.goldAvatarBg.setVisibility(View.GONE);
                        holder.commonAvatarBg.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.medalImage.setImageResource(R.drawable.mint_live_room_rank_grade_copper);
                        holder.commonAvatarBg.setImageResource(R.drawable.mint_live_room_user_avatar_copper);
                        holder.goldAvatarBg.setVisibility(View.GONE);
                        holder.commonAvatarBg.setVisibility(View.VISIBLE);
                        break;
                }

            } else {
                // Rows from index 3 show the rank number and hide the medal and both frames.
                holder.orderText.setVisibility(View.VISIBLE);
                holder.orderText.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                holder.medalImage.setVisibility(View.GONE);
                holder.goldAvatarBg.setVisibility(View.GONE);
                holder.commonAvatarBg.setVisibility(View.GONE);
            }
            if (StringUtils.isNotBlank(rank.getUser().getWealthLevel() + "")) {
                holder.gradeText.setText(rank.getUser().getWealthLevel() + "");
            }
            // A blank nick is cleared so a recycled row does not keep a previous user's name.
            if (StringUtils.isNotBlank(rank.getUser().getNick())) {
                holder.nickText.setText(rank.getUser().getNick());
            } else {
                holder.nickText.setText("");
            }
            if (StringUtils.isNotBlank(rank.getScore() + "")) {
                // Uses the same score pattern as the dialog's header score.
                String scoreFix = context.getString(R.string.mint_live_room_contribution_score);
                holder.scoreText.setText(String.format(scoreFix, rank.getScore() + ""));
            }

        }
    }



    /**
     * Child views of one row, cached so recycled rows skip repeated lookups.
     */
    public class RankViewHolder{
        TextView orderText;
        ImageView medalImage;
        View goldContainer;
        CustomDraweeView goldAvatarBg;
        CustomDraweeView goldAvatar;
        View commonContainer;
        CustomDraweeView commonAvatarBg;
        CustomDraweeView commonAvatar;
        TextView gradeText;
        TextView nickText;
        TextView scoreText;
    }
}

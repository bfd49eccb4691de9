/*
 * ListView adapter for an album popup. Each row shows a title and a count taken from two parallel
 * arrays at the same position, reusing rows through a tag-stored view holder.
 */
package com.netease.pineapple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.pineapple.vcr.R;

public class AlbumPopupAdapter extends BaseAdapter{
    String[] titles;
    int[] counts;
    Context context;

    public AlbumPopupAdapter(Context context, String[] titles, int[] counts) {
        this.context = context;
        this.titles = titles;
        this.counts = counts;
    }

    @Override
    public int getCount() {
        // A null titles array gives an empty list; otherwise the counts array must be at least as
        // long as titles.
        return titles == null ? 0 : titles.length;
    }

    @Override
    public Object getItem(int position) {
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlbumViewHolder holder;
        // Rows are inflated and have their views looked up once; recycled rows get the holder back
        // from their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new AlbumViewHolder();
            convertView = inflater.inflate(R.layout.live_cover_album_popup_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.mine_popup_tv_album_name);
            holder.countView = (TextView) convertView.findViewById(R.id.mine_popup_tv_album_num);
            convertView.setTag(holder);
        } else {
            holder = (AlbumViewHolder) convertView.getTag();
        }
        holder.nameView.setText(titles[position]);
        // Displays one less than the stored count, followed by "张"; a count of 5 shows "4张".
        holder.countView.setText(counts[position] - 1 + "张");
        return convertView;
    }

    public class AlbumViewHolder {
        TextView nameView;
        TextView countView;
    }
}

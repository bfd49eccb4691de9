/*
 * List adapter for the album picker dialog that shows each PicCategory's name and a count, reusing
 * row views through a tag holder. A null category list gives zero rows.
 */
package com.netease.mint.platform.mvp.gallery.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.mint.platform.R;

import java.util.ArrayList;

public class PicCategoryAdapter extends BaseAdapter {

    ArrayList<PicCategory> categories;
    Context context;

    public PicCategoryAdapter (Context context, ArrayList<PicCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        return categories != null ? categories.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row already carries its ViewHolder as its tag; a new row is inflated and
        // tagged once.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mint_item_pic_category, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.mint_pic_category_name);
            holder.countView = (TextView) convertView.findViewById(R.id.mint_pic_category_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PicCategory category = categories.get(position);
        // A null entry keeps whatever text the recycled row showed last.
        if (category != null) {
            holder.nameView.setText(category.getName());
            // Shows one less than the stored count; for example, a stored count of 13 is shown as
            // 12.
            holder.countView.setText((category.getCount() - 1) + "");
        }
        return convertView;
    }

    public class ViewHolder {
        TextView nameView;
        TextView countView;
    }
}

/*
 * Grid adapter for picking a cover image. Position 0 always shows the fixed mine_photo drawable,
 * centered inside. Every later position loads the image file at that entry's path, cropped to
 * fill, with a square request of maxTextWidth on each side.
 */
package com.netease.pineapple.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.pineapple.constant.ScreenSizeConfig;
import com.netease.pineapple.entity.Image;
import com.netease.pineapple.util.ImageDisplayUtil;
import com.netease.pineapple.vcr.R;

import java.io.File;
import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private final ArrayList<Image> images;
    private final Context context;

    public ImageGridAdapter(Context context, ArrayList<Image> images) {
        this.images = images;
        this.context =context;

    }

    @Override
    public int getCount() {
        // The count includes position 0, whose Image entry is never drawn because that cell shows
        // the fixed drawable.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, so callers must read images from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated with the parent for layout params but not attached; recycled cells reuse the
        // holder stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.live_edit_cover_image_item, parent, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (position == 0) {
            // The scale type is set on every bind in both branches because a recycled cell may
            // have last shown the other kind of content.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            ImageDisplayUtil.loadResource(holder.imageView, R.drawable.mine_photo);
        } else {
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The image is requested at a size of maxTextWidth by maxTextWidth instead of at full
            // size.
            ImageDisplayUtil.loadFile(holder.imageView, new File(images.get(position).path),
                    new com.netease.cm.core.module.image.internal.ImageRequest.RequestBuilder<File>().size(ScreenSizeConfig.maxTextWidth, ScreenSizeConfig.maxTextWidth).build());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageView;
    }
}

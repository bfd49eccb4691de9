/*
 * Grid adapter over a list of Image entries that shows each entry as a thumbnail loaded from its
 * file. Except in PREVIEW_UPDATE_COVER mode, position 0 is drawn as a camera icon instead of its
 * image, and GalleryActivity treats a tap there as a camera request. In cover mode the constructor
 * removes the list's first entry, so every cell is a real image.
 */
package com.netease.mint.platform.mvp.gallery.picker;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.mint.platform.R;
import com.netease.mint.platform.data.bean.bussiness.Image;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.fresco.CustomDraweeView;
import com.netease.mint.platform.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class GalleryImageAdapter extends BaseAdapter {

    /**
     * The caller's own list, held by reference, so the cover-mode removal also changes the
     * caller's list.
     */
    private final ArrayList<Image> images;
    private final Context context;
    private MsgEventType eventType;

    public GalleryImageAdapter(Context context, ArrayList<Image> images, MsgEventType eventType) {
        this.images = images;
        this.eventType = eventType;
        //更新封面时去掉列表的第一项
        if (eventType == MsgEventType.PREVIEW_UPDATE_COVER && images != null && images.size() > 0) {
            images.remove(0);
        }
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // Reuses the holder of a recycled cell when one is passed in; otherwise inflates the item
        // layout and stores a new holder as its tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.mint_gallery_image_item, null);
            holder = new ImageViewHolder();
            holder.imageView = (CustomDraweeView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }
        // Same position rule as GalleryActivity's tap handler, so the icon and the camera tap stay
        // on the same cell.
        if (MsgEventType.PREVIEW_UPDATE_COVER != eventType && position == 0) {
            // Scale type and background are reset on every bind, because a recycled cell may have
            // shown either the icon or a photo.
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER);
            holder.imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageView.load(R.drawable.mint_gallery_photo_icon);
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object item = images.get(position);
            // Items are cast to Image. A blank path or a load failure hides the cell's image view
            // rather than leaving a recycled picture in it.
            String path = ((Image) item).getPath();
            try {
                if (StringUtils.isNotBlank(path)) {
                    Uri uri = Uri.fromFile(new File(path));
                    holder.imageView.load(uri);
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                holder.imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    class ImageViewHolder {
        CustomDraweeView imageView;
    }

}

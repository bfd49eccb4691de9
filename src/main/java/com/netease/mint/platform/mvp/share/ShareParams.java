/*
 * Holds the values for one share action: title, content, link, description, image link, a
 * selection flag, an index, a type and an optional bitmap.
 */
package com.netease.mint.platform.mvp.share;

import android.graphics.Bitmap;

public class ShareParams {
    private String title, content, url;
    private String description;
    private String imageUrl;
    private boolean selected;
    private int index;
    private int type;
    // A picture made on the device; the share info the server sends has none.
    private transient Bitmap image;
    public void setIndex(int index) {
        this.index = index;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The bitmap field is transient, so Java serialization and Gson both skip it. A ShareParams
     * rebuilt from either comes back with no image.
     */
    public void setImage(Bitmap image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setType(int type){
        this.type=type;
    }


    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

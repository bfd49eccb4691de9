package com.netease.mint.platform.mvp.share;

/**
 * Plain mutable holder with no validation. Every field stays null, or 0 for index, until its
 * setter runs, so callers must null-check link and imageUrl.
 */
public class ShareInfo {
    private String name;
    private String subtitle;
    private String link;
    private String imageUrl;
    private int index;
    private String text;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The live room's share under its own names: the url is the name and the description the link
     * (as the red packet share sets them), the title the subtitle, the cover the image and the
     * share type the index.
     */
    public void setDesc(String desc) {
        this.link = desc;
    }

    public void setTitle(String title) {
        this.subtitle = title;
    }

    public void setUrl(String url) {
        this.name = url;
    }

    public void setCoverUrl(String coverUrl) {
        this.imageUrl = coverUrl;
    }

    public void setType(int type) {
        this.index = type;
    }
}

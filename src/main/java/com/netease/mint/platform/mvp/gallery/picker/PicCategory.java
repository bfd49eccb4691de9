/*
 * Plain data holder for one photo album: its cover image path, display name and image count, which
 * PicCategoryAdapter shows minus one.
 */
package com.netease.mint.platform.mvp.gallery.picker;

public class PicCategory {
    private String coverPath;
    private String name;
    private int count;

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

}

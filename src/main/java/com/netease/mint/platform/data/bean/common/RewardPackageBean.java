/*
 * One reward in a RewardPackageDataBean's list. Every field has a setter, so a reward can be built
 * or changed in code as well as parsed. It is Serializable along with its package.
 */
package com.netease.mint.platform.data.bean.common;

import java.io.Serializable;

/**
 * One reward of a reward package: image, text and count.
 */
public class RewardPackageBean implements Serializable {
    private String imageUrl;
    private String desc;
    /**
     * As an int, this is 0 until the answer or setCount gives a value.
     */
    private int count;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.BaseBean;

/**
 * An uploaded file as the server stores it: a public image's url, or a private image's key with
 * the url that shows it to its owner.
 */
public class NetFileInfo extends BaseBean {
    private String image;
    private String imagePrivate;
    private String imagePrivateUrl;

    public String getImage() {
        return image;
    }

    public String getImagePrivate() {
        return imagePrivate;
    }

    public String getImagePrivateUrl() {
        return imagePrivateUrl;
    }
}

/*
 * Wrapper for big-image ads that puts one extra precondition in front of the base validation: an
 * image url must be present.
 */
package com.netease.newad.a;

import com.netease.newad.b.AdItem;
import com.netease.newad.i.AdLog;
import com.netease.newad.i.TextUtils2;

/**
 * 大图广告，校验时要求大图地址不为空
 */
public class BigImageAdWrapper extends AdItemWrapper {


    public BigImageAdWrapper(AdItem adItem) {
        super(adItem);
    }


    /**
     * Returns the first url of the first IMAGE resource, or null when there is no such resource or
     * its url list is empty.
     */
    public String getBigImageUrl() {
        String[] imageUrls  = adItem.getResources().getImageUrls();
        if (imageUrls != null && imageUrls.length > 0) {
            return imageUrls[0];
        }
        return null;
    }


    @Override
    public boolean validateAd() {
        boolean flag = false;
        // Runs before the base rules, so a missing image is logged on its own and the base
        // validation is skipped.
        if (TextUtils2.isEmpty(getBigImageUrl())) {
            AdLog.log("大图ImageUrl不能为空! adItem=" + adItem.getRawData());
        } else {
            flag = super.validateAd();
        }
        return flag;
    }


}

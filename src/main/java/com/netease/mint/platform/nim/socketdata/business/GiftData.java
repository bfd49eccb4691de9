package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;

/**
 * A gift sent in a live room: who sent it, which gift, and the combo count.
 */
public class GiftData extends BaseSocketData {
    private User user;
    private Gift gift;
    private int combo;

    public User getUser() {
        return user;
    }

    public Gift getGift() {
        return gift;
    }

    public int getCombo() {
        return combo;
    }

    public static class Gift {
        private int giftId;
        private String name;
        private String imageUrl;

        public int getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}

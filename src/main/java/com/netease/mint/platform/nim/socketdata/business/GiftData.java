package com.netease.mint.platform.nim.socketdata.business;

import com.netease.mint.platform.nim.socketdata.base.UserMsgData;

/**
 * A gift sent in a live room: who sent it, which gift, the combo count and the line shown in chat;
 * the sender's own copy also carries the balance left.
 */
public class GiftData extends UserMsgData {
    private Gift gift;
    private int combo;
    private long cCurrency;
    private String cCurrencyDesc;

    public Gift getGift() {
        return gift;
    }

    public int getCombo() {
        return combo;
    }

    public long getcCurrency() {
        return cCurrency;
    }

    public String getcCurrencyDesc() {
        return cCurrencyDesc;
    }

    public static class Gift {
        private int giftId;
        private String name;
        private String imageUrl;
        /** The zip of the gift's full-screen animation, if it has one. */
        private String advanceUrl;

        public int getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getAdvanceUrl() {
            return advanceUrl;
        }
    }
}

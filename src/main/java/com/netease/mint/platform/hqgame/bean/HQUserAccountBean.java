package com.netease.mint.platform.hqgame.bean;

import java.io.Serializable;

/**
 * The player's quiz account: revive cards, the invite code (coupon) others redeem, whether a
 * code was already redeemed, and the prize money won and left to withdraw.
 */
public class HQUserAccountBean implements Serializable {
    private int cardNum;
    private boolean hasCoupon;
    private String coupon;
    private double currencyTotal;
    private double currencyRemain;

    public int getCardNum() {
        return cardNum;
    }

    public void setCardNum(int cardNum) {
        this.cardNum = cardNum;
    }

    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public String getCoupon() {
        return coupon;
    }

    public double getCurrencyTotal() {
        return currencyTotal;
    }

    public double getCurrencyRemain() {
        return currencyRemain;
    }
}

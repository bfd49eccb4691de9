package com.netease.mint.platform.data.bean.liveroombean;

import com.netease.mint.platform.data.bean.common.BaseBean;

import java.util.List;

/**
 * A room's gifts and the user's balance; downLoadApp asks the user to get the full app instead.
 */
public class GiftListBean extends BaseBean {
    private long cCurrency;
    private String cCurrencyDesc;
    private List<GiftBean> giftList;
    private boolean downLoadApp;
    private String downLoadAppMsg;

    public long getcCurrency() {
        return cCurrency;
    }

    public String getcCurrencyDesc() {
        return cCurrencyDesc;
    }

    public List<GiftBean> getGiftList() {
        return giftList;
    }

    public boolean isDownLoadApp() {
        return downLoadApp;
    }

    public String getDownLoadAppMsg() {
        return downLoadAppMsg;
    }

    /**
     * One gift: its price, whether it can be sent in a combo, and its preview (previewType 1: the
     * frames zip at previewUrl, 0: the image pulses).
     */
    public static class GiftBean {
        private int giftId;
        private String name;
        private String imageUrl;
        private String priceDesc;
        private boolean combo;
        private boolean matchActivity;
        private int previewType;
        private String previewUrl;
        /** Whether the panel shows this gift selected; kept on the bean across pages. */
        public transient boolean isGridViewSelected;

        public int getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getPriceDesc() {
            return priceDesc;
        }

        public boolean isCombo() {
            return combo;
        }

        public boolean isMatchActivity() {
            return matchActivity;
        }

        public int getPreviewType() {
            return previewType;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }
    }
}

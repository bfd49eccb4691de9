/*
 * Every field has only a getter, so code holding a packet can read it but not change it.
 */
package com.netease.mint.platform.data.bean.bussiness;

import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.share.ShareParams;
import java.io.Serializable;

/**
 * A red packet: who sent it, how much, its type (0 plain, 1 share to open, 2 system) and its art.
 */
public class RedPacketBean implements Serializable {
    private String packetId;
    private String name;
    /**
     * An int amount; the code gives no unit.
     */
    private int price;
    /**
     * Only 0, 1 and 2 are described; any other value has no meaning given here.
     */
    private int type;
    private User senderUser;
    /**
     * The share data, null when the packet carries none.
     */
    private ShareParams shareInfo;
    private String normalImage;
    private String downCoverImage;
    private String frontMaskImage;
    private String fullBackgroundImage;
    /**
     * Read through ifAnchor() rather than a get or is accessor.
     */
    private boolean ifAnchor;

    public String getPacketId() {
        return packetId;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public User getSenderUser() {
        return senderUser;
    }

    public ShareParams getShareInfo() {
        return shareInfo;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getDownCoverImage() {
        return downCoverImage;
    }

    public String getFrontMaskImage() {
        return frontMaskImage;
    }

    public String getFullBackgroundImage() {
        return fullBackgroundImage;
    }

    /** Whether the anchor sent it. */
    public boolean ifAnchor() {
        return ifAnchor;
    }
}

package com.netease.mint.platform.data.event;

/**
 * An update for the SDK's login-aware pages (MintUpdateDispatcher): what changed, its data, and
 * whether it applies now or when the page comes back (RESTART).
 */
public class MintUpdateEvent {
    public enum MintFlashType {
        NOW,
        RESTART
    }

    public enum MintUpdateType {
        Login,
        CancelLogin,
        BindPhone,
        Sesame,
        UserStateChange,
        Charge
    }

    private Object data;
    private MintFlashType flashType;
    private MintUpdateType updateType;

    public MintUpdateEvent(Object data, MintFlashType flashType, MintUpdateType updateType) {
        this.data = data;
        this.flashType = flashType;
        this.updateType = updateType;
    }

    public Object getData() {
        return data;
    }

    public MintFlashType getFlashType() {
        return flashType;
    }

    public MintUpdateType getUpdateType() {
        return updateType;
    }
}

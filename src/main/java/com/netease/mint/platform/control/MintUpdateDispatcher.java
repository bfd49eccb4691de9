/*
 * Passes MintUpdateEvent broadcasts from the EventBus to one LoginCallback. The constructor
 * registers the instance. onEventMainThread sends NOW events to the callback at once and parks the
 * latest RESTART event until handlePending is called, which replays only CancelLogin and Login.
 * unregister2 stops delivery and drops the callback.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.auth.LoginCallback;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.bean.web.UserStateChange;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.MintUpdateEvent.MintFlashType;
import com.netease.mint.platform.data.event.MintUpdateEvent.MintUpdateType;

import de.greenrobot.event.EventBus;

public class MintUpdateDispatcher {

    private LoginCallback callback;
    /**
     * Set only by RESTART events that arrive while a callback exists; each new one overwrites
     * pendingEvent, so only the latest survives.
     */
    volatile boolean hasPending = false;
    MintUpdateEvent pendingEvent;

    public MintUpdateDispatcher(LoginCallback callback) {
        this.callback = callback;
        hasPending = false;
        EventBus.getDefault().register(this);
    }

    /**
     * handlePending
     */
    public void handlePending() {
        if (callback == null) {
            return;
        }
        if (!hasPending) {
            return;
        }

        MintUpdateType type = pendingEvent.getUpdateType();
        if (type == MintUpdateType.CancelLogin) {
            callback.onCancelLogin();
        } else if (type == MintUpdateType.Login) {
            // Unlike the NOW path, a pending Login with null data calls nothing.
            Object object = pendingEvent.getData();
            if (object != null) {
                AccessTokenBean tokenBean = (AccessTokenBean) object;
                callback.onLoginSuccess(tokenBean);
            }
        }
        // Cleared whatever the type, so a pending event of any other type is dropped without a
        // callback.
        hasPending = false;
    }

    /**
     * unregister2
     */
    public void unregister2() {
        // After this no events are delivered, and handlePending returns early because callback is
        // null.
        EventBus.getDefault().unregister(this);
        callback = null;
    }

    /**
     * The class argument only fixes T. Because of erasure nothing is checked here, so data of the
     * wrong type fails with ClassCastException where the result is used, such as when it is passed
     * to onBindPhone.
     */
    public <T> T cast(Object it, Class<T> tClass) {
        if (it == null) {
            return null;
        }
        return (T) it;
    }

    @SuppressWarnings("unchecked")
    public void onEventMainThread(MintUpdateEvent event) {
        if (event == null) {
            return;
        }
        if (event.getFlashType() == MintFlashType.RESTART) {
            if (callback != null) {
                pendingEvent = event;
                hasPending = true;
            }
        } else if (event.getFlashType() == MintFlashType.NOW) {
            if (callback == null) {
                return;
            }

            MintUpdateType type = event.getUpdateType();
            Object object = event.getData();
            if (type == MintUpdateType.BindPhone) {
                callback.onBindPhone(cast(object, String.class));
            } else if (type == MintUpdateType.Sesame) {
                callback.onSesame();
            } else if (type == MintUpdateType.UserStateChange) {
                callback.onUserStateChanged(cast(object, UserStateChange.class));
            } else if (type == MintUpdateType.Charge) {
                // Data that is not a String reaches onCharge as null, the same as missing data.
                String msg = null;
                if (object != null) {
                    if (object instanceof String) {
                        msg = (String) object;
                    }
                }
                callback.onCharge(msg);
            } else if (type == MintUpdateType.Login) {
                object = event.getData();
                AccessTokenBean tokenBean = null;
                if (object != null) {
                    tokenBean = (AccessTokenBean) object;
                }
                // Here missing data still calls onLoginSuccess, with a null token.
                callback.onLoginSuccess(tokenBean);
            }
        }
    }

}

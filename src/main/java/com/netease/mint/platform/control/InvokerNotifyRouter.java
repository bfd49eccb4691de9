/*
 * Routes notifications from the host app into the SDK, choosing a handler by NotifyType. Login and
 * logout first clear the saved access token and then log the SDK in again through LoginManager;
 * logout also resets the HQ room state and its cache. The share, recharge and share-begin types
 * are each posted on the default EventBus as a MessageEvent with their own MsgEventType. The
 * handler argument is an optional Callback2 on the login paths and the event payload on the
 * others.
 */
package com.netease.mint.platform.control;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MessageEvent;
import com.netease.mint.platform.data.event.MintUpdateEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.hqgame.liveroom.HQRoomStateManager;
import com.netease.mint.platform.utils.StringUtils;

import de.greenrobot.event.EventBus;

/**
 * 第三方app与sdk的关系处理
 */
public class InvokerNotifyRouter {
    public static enum NotifyType{
        login_complete,
        logout_complete,
        share_complete,
        recharge_complete,
        share_begin,
        weibo_share_compelete
    }

    /**
     * 第三方调用登录或登出、分享、微博分享操作后的回调（无论登录成后或是登录取消）
     * 统一调用此接口以保证处理一致性
     */
    public static void dispatchNotify(NotifyType type,Object handler){
        switch (type){
            case login_complete:
                // Clearing the stored token before the new login call keeps the old session's
                // token from being reused, whether the user signed in or cancelled.
                LoginManager.getInstance().saveAccessToken((AccessTokenBean) null);
                handleLoginComplete(handler);
                break;
            case logout_complete:
                LoginManager.getInstance().saveAccessToken((AccessTokenBean) null);
                HQRoomStateManager.getInstance().reset();
                HQRoomStateManager.getInstance().removeCache();
                handleLogoutComplete(handler);
                break;
            case share_complete:
                postShareComplete(handler);
                break;
            case recharge_complete:
                postRechargeComplete(handler);
                break;
            case share_begin:
                postShareBegin(handler);
                break;
            case weibo_share_compelete:
                postWeiboShareComplete(handler);
                break;
        }
    }

    /**登录成功或取消时的处理*/
    public static void handleLoginComplete(Object handler) {
        // A handler that is not a Callback2 is dropped, and the SDK login runs with a null
        // callback.
        Callback2 cb=null;
        if(handler instanceof Callback2){
            cb= (Callback2) handler;
        }
        // A non-blank user id from the host callback means a real sign-in, so the SDK logs in with
        // type "token" plus the cookie and account name.
        if(StringUtils.isNotBlank(MintSDKLoginHelper.getUserId())) {
            //修改台标服务器的登录状态
            LoginManager.getInstance().loginSdk(MintSDKLoginHelper.getToken(),
                    MintSDKLoginHelper.getUserId(), MintSDKLoginHelper.LoginType.token.getType(),
                    MintSDKLoginHelper.getCookie(),
                    MintSDKLoginHelper.getAccountName(), cb);
        }else{ //公共类中用户id为空，则说明未登录或登录取消
            // Cancel path: subscribers get a RESTART/CancelLogin update, and then the SDK falls
            // back to an anonymous session.
            EventBus.getDefault().post(new MintUpdateEvent(null, MintUpdateEvent.MintFlashType.RESTART, MintUpdateEvent.MintUpdateType.CancelLogin));
            handleLogoutComplete(cb);
        }
    }

    public static void handleLogoutComplete(Object handler) {
        Callback2 cb=null;
        if(handler instanceof Callback2){
            cb= (Callback2) handler;
        }
        // Anonymous login keeps the token (the device id when the host supplies none) but passes
        // no user id and an empty cookie and account name.
        LoginManager.getInstance().loginSdk(MintSDKLoginHelper.getToken(), null, MintSDKLoginHelper.LoginType.anon.getType(), "", "", cb);
    }

    public static void postShareComplete(Object obj){
        EventBus.getDefault().post(new MessageEvent<Object>(obj,
                MsgEventType.APP_INVOKER_SHARE_NOTIFY));
    }

    public static void postRechargeComplete(Object obj){
        String content;
        // Payloads that are not Strings, including null, are replaced with an empty string, so
        // subscribers always receive a String.
        if(obj instanceof String){
            content= (String) obj;
        }else{
            content="";
        }
        EventBus.getDefault().post(new MessageEvent<Object>(content,
                MsgEventType.APP_INVOKER_RECHARGE_NOTIFY));
    }

    public static void postShareBegin(Object obj){
        EventBus.getDefault().post(new MessageEvent<Object>(obj,
                MsgEventType.APP_INVOKER_SHARE_BEGIN_NOTIFY));
    }

    public static void postWeiboShareComplete(Object obj){
        EventBus.getDefault().post(new MessageEvent<Object>(obj,
                MsgEventType.APP_INVOKER_SHARE_WEIBO_NOTIFY));
    }
}

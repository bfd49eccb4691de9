/*
 * Loads audience room info for a room ID and picks the next step: an invalid room or a network
 * error finishes the activity, code 1011 opens the ended-live screen with the anchor, and
 * otherwise the user joins the IM chat room, logging into the IM SDK first when needed, and the
 * callback receives the room info. release clears the held activity and callback.
 */
package com.netease.mint.platform.control;

import android.app.Activity;

import com.netease.mint.platform.callback.Callback2;
import com.netease.mint.platform.data.bean.bussiness.AudienceLiveRoomInfo;
import com.netease.mint.platform.auth.VoidTask;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.nim.core.NIMDispatcher;
import com.netease.mint.platform.nim.core.NIMUtil;
import com.netease.mint.platform.utils.RoomNavigator;
import com.netease.mint.platform.utils.StringUtils;
import com.netease.mint.platform.utils.ToastUtils;
import com.orhanobut.logger.Logger;

/**
 * 根据roomId从服务器获取直播信息和云信($登陆)ID，确认userId是否已登陆
 */
public class LiveRoomLoginController implements VoidTask {
    private Activity activity;
    private Callback2<Object> callback;

    public LiveRoomLoginController(Activity activity, Callback2<Object> callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void enterLiveRoom(final int roomId) {
        // Room ID 0 counts as no room: nothing is fetched and no callback fires.
        if (roomId == 0) {
            return;
        }
        NetworkApi.fetchAudienceLiveRoomInfo(roomId + "", new ResultCallback2<AudienceLiveRoomInfo>() {
            @Override
            public void onSuccess(AudienceLiveRoomInfo data) {
                if (!isValidRoom(data)) {
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    Logger.d("LiveRoomLoginController===enterLiveRoom：success");
                    onRoomInfo(data);
                }
            }

            @Override
            public void onError(String error, int errorCode) {
                Logger.d("LiveRoomLoginController===enterLiveRoom：error");
                ToastUtils.showAppToast(error);
                if (activity != null) {
                    activity.finish();
                }
            }
        });
    }

    public boolean isValidRoom(AudienceLiveRoomInfo info) {
        // Valid only when the info, its anchor with a non-blank user ID, and its room with a
        // non-zero room ID are all present.
        return info != null && (info.getAnchor() != null && !StringUtils.isBlank(info.getAnchor().getUserId()) && info.getRoom() != null) && info.getRoom().getRoomId() != 0;
    }

    private void onRoomInfo(final AudienceLiveRoomInfo data) {
        // Any code other than 200 shows the server message and finishes the activity; code 1011
        // then goes on to the ended-live screen below, while other codes stop here.
        if (data == null || data.getCode() != 200) {
            ToastUtils.showAppToast(data.getMsg());
            activity.finish();
            if (data.getCode() != 1011) {
                return;
            }
        }
        if (data.getCode() == 1011) {
            RoomNavigator.openAudienceEndLiveWithAnchor(activity, data.getRoom().getRoomId(), data.getAnchor());
            activity.finish();
        } else {
            // When the IM client is not logged in, the chat room is entered only if isLoginSDKIm
            // reports true; the callback below is called regardless of that result.
            if (!NIMUtil.isNIMClientLogin()) {
                NIMUtil.isLoginSDKIm(new Callback2<Boolean>() {
                    @Override
                    public void callBack(Boolean result) {
                        if (result) {
                            // The IM room ID is passed as a string built from getYxRoomId.
                            NIMDispatcher.getInstance().enterIntoChatRoom(data.getRoom().getYxRoomId() + "");
                        }
                    }
                });
            } else {
                NIMDispatcher.getInstance().enterIntoChatRoom(data.getRoom().getYxRoomId() + "");
            }
            if (callback != null) {
                callback.callBack(data);
            }
        }
    }

    @Override
    public void release() {
        activity = null;
        callback = null;
    }
}

/*
 * Sends a heartbeat request for a user in a room from a java.util.Timer background thread.
 * startHeartBeat stops any earlier timer, then builds a new Timer and TimerTask that first fire
 * after 1 s and then every 60 s. Each tick calls sendHeartBeat, which goes through
 * NetworkApi.blockUser and only logs the outcome. stopHeartBeat cancels and nulls both objects, so
 * the next start builds them fresh.
 */
package com.netease.mint.platform.mvp.audience;

import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.netease.mint.platform.utils.StringUtils;
import com.orhanobut.logger.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 心跳管理器
 */
public class HeartBeatManager {
    private Timer timer;

    private TimerTask heartBeatTask;




    /**
     * 开始心跳
     */
    public void startHeartBeat(final String userId,final String roomId) {

        // Blank ids are ignored, and a heartbeat that is already running keeps going.
        if (StringUtils.isBlank(userId)||StringUtils.isBlank(roomId)){
            return;
        }
        // Stopping first is required because a cancelled Timer or TimerTask can't be scheduled
        // again.
        stopHeartBeat();
        if (timer == null) {
            timer = new Timer();
        }
        if (heartBeatTask == null) {
            heartBeatTask = new TimerTask() {
                @Override
                public void run() {
                        sendHeartBeat(userId,roomId);

                }
            };
        }

        // The first send comes after 1000 ms, then one every 60000 ms, on the timer's own thread.
        timer.schedule(heartBeatTask, 1000, 60 * 1000);
    }

    /**
     * 发送心跳
     */
    public void sendHeartBeat(final String userId,final String roomId) {

        if (StringUtils.isBlank(userId)||StringUtils.isBlank(roomId)){
            return;
        }
        NetworkApi.blockUser(userId,roomId, new ResultCallback2<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (baseBean!=null){
                    Logger.d("user-heat-beat-success;roomId=="+roomId+";userId=="+userId);
                }
            }

            @Override
            public void onError(String exception, int responseCode) {
                Logger.d("user-heat-beat-error"+exception);
            }
        });
    }

    /**
     * 停止心跳
     */
    public void stopHeartBeat() {
        // Nothing is done unless a timer exists; the task and timer are both cancelled and nulled.
        if (timer != null) {
            if (heartBeatTask != null) {
                heartBeatTask.cancel();
            }
            timer.cancel();
            heartBeatTask = null;
            timer = null;
            Logger.d("stop-user-heat-beat-success");
        }
    }

}

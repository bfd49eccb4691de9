/*
 * Startup screen. It makes sure PrefsManager exists, requests the user profile, sends start and
 * open reports, flushes stored push-message records on a worker thread, then opens home after 500
 * ms. The profile request and the push flush are not waited for, so home can open before either
 * finishes.
 */
package com.netease.pineapple.vcr.activity;

import android.os.Bundle;
import android.os.Handler;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.common.util.SystemUiUtils;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.analytics.LocalDataCache;
import com.netease.pineapple.vcr.analytics.Navigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.db.PushMsgDbBean;
import com.netease.pineapple.vcr.detail.ViewStateCache;
import com.netease.pineapple.vcr.entity.ProfileInfroBean;

import java.util.List;

public class SplashActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialised from the application context only when no instance exists yet, before any
        // other startup step runs.
        if (PrefsManager.getInstance() == null) {
            PrefsManager.init(getApplicationContext());
        }
        loadUserProfile();
        StatsReporter.reportAppStart();
        SystemUiUtils.setSystemUiFlags(this, 2);
        syncPushMessages();
        StatsReporter.reportOpen("app");
        // Opens home 500 ms after creation, whatever state the profile request and push flush are
        // in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                openHome();
            }
        }, 500);
    }

    private void openHome() {
        Navigator.openHome(this);
    }

    /**
     * On a successful response whose bean is ok, the cached subscription and favorite states are
     * replaced with the server lists, or cleared when a list is absent. An error response leaves
     * the cache as it was.
     */
    private void loadUserProfile() {
        BoluoApi.fetchProfile(new JsonResponseHandler() {
            @Override
            public void onSuccess(String content,int statusCode,String data) {
                ProfileInfroBean bean=ResponseParser.parseProfileInfo(data);
                if(bean.isOk()){
                    if(bean.getSubscribeNetEaseCodes()==null){
                        ViewStateCache.getInstance().clearCodeStates(true);
                    }else{
                        ViewStateCache.getInstance().replaceCodeStates(bean.getSubscribeNetEaseCodes(), true);
                    }
                    if(bean.getFavoriteVideos()==null){
                        ViewStateCache.getInstance().clearVideoStates(true);
                    }else{
                        ViewStateCache.getInstance().replaceVideoStates(bean.getFavoriteVideos(), true);
                    }
                }
            }

            @Override
            public void onError(String content,int statusCode, Throwable exceptions, String data) {

            }
        });
    }

    /**
     * Runs on a new thread: each stored push record is reported, then the store is cleared. When
     * nothing is stored, nothing is cleared.
     */
    private void syncPushMessages() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<PushMsgDbBean> msgList = LocalDataCache.getInstance().loadPushMsgs();
                if(msgList != null && msgList.size() > 0) {
                    for(PushMsgDbBean pushMsg : msgList) {
                        StatsReporter.reportPushAction(pushMsg.getShowed(),pushMsg.getTarget(),
                                pushMsg.getPlatform(),pushMsg.getType());
                    }
                    LocalDataCache.getInstance().clearPushMsgs();
                }
            }
        }).start();
    }

}

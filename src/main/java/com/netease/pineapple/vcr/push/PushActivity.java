/*
 * Opens the screen a push message points to, then closes itself. onCreate reads the message from
 * the launching intent and picks a target by comparing its type with the
 * PushIntentService.PUSH_TYPE codes. It then sends the open and status reports and finishes.
 * onStart and onStop forward lifecycle to ApplicationStateMonitor, and onCreate is bracketed by
 * TraceMachine enter and exit calls.
 */
package com.netease.pineapple.vcr.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.analytics.LinkNavigator;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.PushMsgBean;

@Instrumented
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);

        Logger.log("PushActivity 打开");

        Intent intent = getIntent();

        if (intent != null) {
            // Without this extra, or without a type and target, nothing is opened or reported and
            // the activity just finishes.
            PushMsgBean pushMsgBean = (PushMsgBean) intent.getSerializableExtra("template_activity_data");

            if (pushMsgBean != null && pushMsgBean.getType() != null && pushMsgBean.getTarget() != null) {

                String type = pushMsgBean.getType();
                // Types are compared as strings with the enum codes, so "6" opens video playback
                // for the target. An unknown code opens nothing but still reaches both reports
                // below.
                if (type.equals(PushIntentService.PUSH_TYPE.TOPIC_V2.getType())) {
                    // 专题
                    LinkNavigator.openTopicDetail(this, pushMsgBean.getTarget(), "PUSH");
                } else if (type.equals(PushIntentService.PUSH_TYPE.VIDEO_V2.getType())) {
                    // 视频
                    LinkNavigator.openVideoPlay(this, pushMsgBean.getTarget(), "PUSH");
                } else if (type.equals(PushIntentService.PUSH_TYPE.TOPIC_COLLECTION.getType())) {
                    // 专题集合
                    LinkNavigator.openBannerTopicList(this, pushMsgBean.getTitle(), pushMsgBean.getTarget(), "PUSH");
                } else if (type.equals(PushIntentService.PUSH_TYPE.WEB_V2.getType())) {
                    // h5页面
                    LinkNavigator.openWebPage(this, pushMsgBean.getTarget(), "PUSH");
                } else if (type.equals(PushIntentService.PUSH_TYPE.BIG_WINNER.getType())) {
                    // 中奖者中心
                    LinkNavigator.openBoheWinner(this, pushMsgBean.getTarget(), "PUSH");
                }

                //统计
                BoluoApi.openPush(pushMsgBean.getId());
                // Sent with status "1" plus the message's platform and type.
                StatsReporter.reportPushStatus(pushMsgBean.getTarget(), "1", pushMsgBean.getPlatform(),
                        pushMsgBean.getType());
            }
        }
        // Runs on every path, so this activity never stays on screen; exitMethod then closes the
        // trace opened at the top.
        finish();
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
    }

}

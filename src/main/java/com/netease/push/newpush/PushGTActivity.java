/*
 * Hosts the GT SDK in an activity whose window is shrunk to a 1x1 pixel at the top-left corner,
 * then hands the activity to GTServiceManager.onActivityCreate. The onCreate, onStart and onStop
 * callbacks also report to the TraceMachine and ApplicationStateMonitor hooks, naming each method
 * by its JVM descriptor string.
 */
package com.netease.push.newpush;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.igexin.sdk.GTServiceManager;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/**
 * 个推sdk使用的Activity
 */
@Instrumented
public class PushGTActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // enterMethod and exitMethod bracket the body; the descriptor "(Landroid/os/Bundle;)V"
        // names a method taking a Bundle and returning void.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        //左上角 1x1 的窗口
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = window.getAttributes();
        // With gravity TOP|LEFT, x and y are offsets from the top-left corner, so 0,0 pins the
        // window there.
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        GTServiceManager.getInstance().onActivityCreate(this);
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reported after super.onStart so the monitor sees the activity only once it has actually
        // started.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V",
            null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null,
            this);
    }
}

/*
 * Base activity for the platform's screens, built on the support-library FragmentActivity.
 * onCreate runs the setup hooks in a fixed order (initWindow, initView, initData) and registers
 * the activity in ActivityStack; onDestroy removes it again. The isMintActivityRun flag is set
 * after setup and cleared on destroy, and isBaseFragmentFinish reads it so other code can tell
 * whether an activity is still live. The other lifecycle overrides forward resume, pause, start,
 * stop and touch events to the tracking and monitoring helpers, and the remaining helpers handle
 * fragments, network checks and buttons.
 */
package com.netease.mint.platform.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.mint.platform.R;
import com.netease.mint.platform.action.CallbackDispatcher;
import com.netease.mint.platform.control.ActivityStack;
import com.netease.mint.platform.control.ControllerProxy;
import com.netease.mint.platform.fragment.BaseFragment;
import com.netease.mint.platform.utils.ActivityTracker;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.ToastUtils;
import com.netease.mint.platform.utils.UiUtils;

@Instrumented
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * True only between a setup that ran to the end of onCreate and onDestroy; it stays false when
     * handleTaskRoot cuts onCreate short.
     */
    boolean isMintActivityRun = false;

    public boolean isMintActivityRun() {
        return isMintActivityRun;
    }

    public void setMintActivityRun(boolean mintActivityRun) {
        isMintActivityRun = mintActivityRun;
    }

    protected abstract void initWindow();

    /**
     * 加载View
     */
    protected void initView() {

    }

    /**
     * 初始化数据
     */
    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every return path out of onCreate must call TraceMachine.exitMethod to pair with this
        // enterMethod, including the early return below.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V",null);
        super.onCreate(savedInstanceState);

        // CallbackDispatcher.close runs before the handleTaskRoot check, so it happens even when
        // setup is skipped.
        CallbackDispatcher.close();

        // A subclass that returns true here skips status-bar styling, all three init hooks and
        // ActivityStack registration; onDestroy still calls removeActivity for it.
        if (handleTaskRoot()) {
            TraceMachine.exitMethod();
            return;
        }
        // A failure while styling the status bar is printed and ignored, so setup continues.
        try {
            UiUtils.setStatusBarColor(this, R.color.mint_c121212);
        } catch (Exception e) {
            e.printStackTrace();
        }
        isMintActivityRun = true;
        initWindow();
        initView();
        initData();
        ActivityStack.getInstance().addActivity(this);
        TraceMachine.exitMethod();
    }

    /**
     * Hook that returns false by default; overriding it to return true ends onCreate early.
     */
    public boolean handleTaskRoot() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityTracker.onActivityResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ActivityTracker.onActivityPause(this);
    }


    @Override
    protected void onStop() {
        // The stop is reported to the monitor before super.onStop runs.
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V",null,this);

        super.onStop();
        UiUtils.hideKeyboard(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V",null,this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        ActivityTracker.onActivityTouch(this, event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 统一处理点击
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void finish() {
        // ControllerProxy.onCreate runs before the activity finishes, and the close animation is
        // applied right after super.finish.
        ControllerProxy.onCreate();
        super.finish();
        UiUtils.applyCloseAnimation(this);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().removeActivity(this);
        isMintActivityRun = false;
        super.onDestroy();
    }

    /**
     * 获取当前Activity的Content内容
     */
    public View getContentView() {
        // Walks the decor view's first child down to that child's first child, the view assumed to
        // hold the set content; it relies on that view structure.
        ViewGroup window = (ViewGroup) getWindow().getDecorView();
        ViewGroup winContent = (ViewGroup) window.getChildAt(0);
        return winContent.getChildAt(0);
    }

    protected boolean checkNetworkAvailable() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtils.showAppToast(BaseFragmentActivity.this.getString(R.string.mint_net_work_un_available_tips));
            return false;
        }
        return true;
    }

    public void initFragment(int containerId, BaseFragment fragment) {
        // The fragment is added only when the container is a FrameLayout; any other view, or a
        // missing id, leaves the call with no effect.
        if (findViewById(containerId) instanceof FrameLayout) {
            final FragmentManager fm = getSupportFragmentManager();
            final FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commit();
        }
    }

    /**
     * A null button is ignored; otherwise the enabled and clickable states are both set to the
     * same value.
     */
    protected static void setButtonEnable(View button, boolean enable) {
        if (button != null) {
            button.setEnabled(enable);
            button.setClickable(enable);
        }
    }

    public static boolean isBaseFragmentFinish(Activity activity) {
        // A null activity counts as finished, and an activity of another class never counts as
        // finished.
        return activity == null || (activity instanceof BaseFragmentActivity && !((BaseFragmentActivity) activity).isMintActivityRun());

    }
}

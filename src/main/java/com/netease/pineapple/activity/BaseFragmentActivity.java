/*
 * Base activity that refreshes screen info, applies a status bar color and registers itself with
 * LiveApplication until it is destroyed. Each lifecycle callback is forwarded to registered
 * ActivityLifecycleListeners. Listeners are notified after super for start, restart and resume,
 * and before super for stop, pause and destroy. Start and stop are also reported to the monitoring
 * agent. Static helpers unwrap contexts and read orientation, and instance helpers check the
 * network and keep the screen on.
 */
package com.netease.pineapple.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.netease.galaxy.i;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;
import com.netease.pineapple.callback.ActivityLifecycleListener;
import com.netease.pineapple.callback.LifecycleListenerHolder;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.ScreenUtils;
import com.netease.pineapple.common.util.SystemUiUtils;
import com.netease.pineapple.helper.DialogClickListener;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.R;

import java.util.concurrent.CopyOnWriteArrayList;

@Instrumented
public class BaseFragmentActivity extends FragmentActivity implements LifecycleListenerHolder {

    protected String pageTitle;
    protected LiveApplication liveApplication;
    protected SystemBarTintManager statusBarTint;
    /**
     * Copy-on-write lets a listener add or remove listeners while a dispatch is running; the loop
     * iterates over a snapshot taken when it began.
     */
    private final CopyOnWriteArrayList<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private DialogClickListener pageHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        // Runs before super.onCreate, so code running inside super.onCreate already sees the
        // updated screen info.
        ScreenUtils.updateScreenInfo(this);
        super.onCreate(savedInstanceState);
        // Subclasses change the initial color by overriding getDefaultStatusBarColor.
        setStatusBarColor(getDefaultStatusBarColor());
        liveApplication = (LiveApplication) getApplication();
        // Paired with unregisterActivity in onDestroy, so the application tracks this activity
        // only while it is alive.
        liveApplication.registerActivity(this);
        pageHelper = new DialogClickListener(this);
        TraceMachine.exitMethod();
    }

    public int getDefaultStatusBarColor() {
        return getResources().getColor(R.color.colorPrimaryDark);
    }

    @Override
    protected void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(), "onStart#()V", null, this);
        // Orientation is checked on every start as well as on configuration changes, which catches
        // changes that happened while the activity was stopped.
        ScreenUtils.checkOrientationChanged(this);
        super.onStart();
        dispatchStart();
        i.f();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dispatchRestart();
    }

    @Override
    protected void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(), "onStop#()V", null, this);
        // Listeners are told about the stop while the activity is still started, before
        // super.onStop runs.
        dispatchStop();
        super.onStop();
        i.g();
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchResume();
    }

    @Override
    protected void onPause() {
        dispatchPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners run before the activity leaves the application's registry and before
        // super.onDestroy.
        dispatchDestroy();
        liveApplication.unregisterActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, by this class or by listeners,
        // return the newest intent.
        setIntent(intent);
        ScreenUtils.updateScreenInfo(this);
        dispatchNewIntent(intent);
    }

    /**
     * Each dispatch helper calls its callback on every listener in registration order; an empty
     * list does nothing.
     */
    private void dispatchStart() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    private void dispatchRestart() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onRestart();
            }
        }
    }

    private void dispatchStop() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onStop();
            }
        }
    }

    private void dispatchResume() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onResume();
            }
        }
    }

    private void dispatchPause() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onPause();
            }
        }
    }

    private void dispatchNewIntent(Intent intent) {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onNewIntent(intent);
            }
        }
    }

    private void dispatchDestroy() {
        if (listeners != null && !listeners.isEmpty()) {
            for (ActivityLifecycleListener listener : listeners) {
                listener.onDestroy();
            }
        }
    }

    /**
     * Always shows the "bad network" toast when offline; call checkNetwork(false) to test
     * silently.
     */
    public final boolean isNetworkAvailable() {
        return checkNetwork(true);
    }

    /**
     * Returns the connectivity result unchanged and only adds a toast when showToast is true and
     * there is no connection.
     */
    public boolean checkNetwork(boolean showToast) {
        boolean result = NetworkUtils.isConnected(this);
        if (showToast && !result) {
            ToastUtils.makeText(this, R.string.net_bad_toast, Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * True only for API levels 19 and 20, the range that uses the tint-manager path in
     * setStatusBarColor.
     */
    public boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Three cases by API level: 19–20 use a translucent status bar with a tint view, 21 and up set
     * the window's status bar color directly, and below 19 nothing changes.
     */
    public void setStatusBarColor(int color) {
        if (isKitKat()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (statusBarTint == null) {
                // Created lazily once and reused, so repeated calls only change the tint color.
                statusBarTint = new SystemBarTintManager(this);
            }
            // enable status bar tint
            statusBarTint.setStatusBarTintEnabled(true);
            // set a custom tint color for the status bar
            statusBarTint.setTintColor(color);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                // clear FLAG_TRANSLUCENT_STATUS flag:
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                SystemUiUtils.hideSystemUi(this);
                // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // finally change the color
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * Follows ContextWrapper base contexts recursively until it finds an Activity; for example, a
     * ContextThemeWrapper around an activity yields that activity. It returns null once the chain
     * ends in a context that is neither an Activity nor a wrapper.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }

        return null;
    }

    /**
     * 获取当前是否为竖屏
     */
    public static boolean isPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Reads the application context's configuration, so it needs no activity reference.
     */
    public static boolean isAppPortrait() {
        return isPortrait(LiveApplication.getInstance());
    }

    /**
     * Always true here; subclasses may override it.
     */
    public boolean isStatusBarEnabled() {
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ScreenUtils.checkOrientationChanged(this);
    }

    @Override
    public void setLifecycleListener(ActivityLifecycleListener listener) {
        // Duplicates, judged by equals, are ignored, so each listener is called once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ActivityLifecycleListener listener) {
        // Removing a listener that is absent has no effect.
        listeners.remove(listener);
    }

    //使屏幕常亮
    protected void keepScreenOn() {
        // The flag stays set while this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

}

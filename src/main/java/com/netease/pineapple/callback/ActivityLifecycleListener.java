package com.netease.pineapple.callback;

import android.content.Intent;

/**
 * Each callback matches the Activity lifecycle method of the same name.
 */
public interface ActivityLifecycleListener {

    void onCreate();

    void onNewIntent(Intent intent);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}

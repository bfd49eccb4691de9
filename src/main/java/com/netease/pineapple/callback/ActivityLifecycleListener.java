/*
 * Callback contract for the stages of an Android activity's lifecycle, including new intents, so
 * another object can react to each one.
 */
package com.netease.pineapple.callback;

import android.content.Intent;

public interface ActivityLifecycleListener {

    void onDestroy();

    void onNewIntent(Intent intent);

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onRestart();
}

/*
 * Holds exactly one of a support Fragment, a platform Fragment or a Context, depending on the
 * constructor used; the other two stay null. GlideRequestManagers checks them in that order to
 * pick the lifecycle that Glide's load follows.
 */
package com.netease.cm.core.module.image.internal;

import android.app.Fragment;
import android.content.Context;

/**
 * 图片加载宿主类
 *
 */

public class RequestHost {

    private android.support.v4.app.Fragment supportFragment;
    private Fragment fragment;
    private Context context;

    public RequestHost(android.support.v4.app.Fragment supportFragment) {
        this.supportFragment = supportFragment;
    }

    public RequestHost(Fragment fragment) {
        this.fragment = fragment;
    }

    public RequestHost(Context context) {
        this.context = context;
    }

    public android.support.v4.app.Fragment getSupportFragment() {
        return supportFragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public Context getContext() {
        return context;
    }
}

/*
 * Turns a RequestHost into a Glide RequestManager bound to that host's lifecycle, or returns null
 * when the host can no longer load. A support Fragment is checked first, then a platform Fragment,
 * then the Context. A Fragment must be attached, added and in an activity that is neither
 * finishing nor destroyed. An Activity context must pass the same activity check, and any other
 * context is used as it is. Callers treat null as a reason to drop the load.
 */
package com.netease.cm.core.module.image.internal.glide;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.netease.cm.core.module.image.internal.RequestHost;

/**
 * 控制器类，根据宿主类获取宿主的生命周期与 Glide Activity 加载生命周期共享
 *
 */
public class GlideRequestManagers {
    public static RequestManager requestManagerOf(RequestHost host) {
        RequestManager requestManager = null;
        Fragment supportFragment = host.getSupportFragment();
        if (supportFragment != null) {
            // When a support fragment is set but unusable, the result is null; the fragment and
            // context fields are not tried.
            requestManager = isFragmentUsable(supportFragment)
                    ? Glide.with(supportFragment) : null;
        } else {
            android.app.Fragment fragment = host.getFragment();
            if (fragment != null) {
                if (isFragmentUsable(fragment)) {
                    requestManager = Glide.with(fragment);
                }
            } else {
                Context context = host.getContext();
                if (context instanceof Activity) {
                    if (isActivityUsable((Activity) context)) { //检测宿主环境是否有效，有效情况下才进行加载。
                        requestManager = Glide.with(context);
                    }
                } else {
                    // Used without a check, as any context that is not an Activity has no
                    // finishing or destroyed state to test.
                    requestManager = Glide.with(context);
                }
            }
        }
        return requestManager;
    }

    //检测宿主环境是否有效
    private static boolean isFragmentUsable(Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        return !fragment.isDetached() && fragment.isAdded()
                && activity != null && isActivityUsable(activity);
    }

    //检测宿主环境是否有效
    private static boolean isFragmentUsable(android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        return !fragment.isDetached() && fragment.isAdded()
                && activity != null && isActivityUsable(activity);
    }

    //检测宿主环境是否有效
    private static boolean isActivityUsable(Activity activity) {
        boolean finishing = activity.isFinishing();
        // Activity.isDestroyed() exists only from API 17; on older versions only the finishing
        // check applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed() && !finishing;
        }
        return !finishing;
    }

}

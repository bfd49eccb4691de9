package com.netease.galaxy;

import android.content.Context;

import java.util.Map;

/**
 * The app's configuration of the analytics client, handed to i.a(Context, k).
 */
public interface k {

    /** Called once when the client starts with this configuration. */
    void a(Context context);

    /** A setting by key: "APPKEY" or "Channel". */
    String a(Context context, String key);

    /** Whether uploads are gzipped. */
    boolean b();

    /** Milliseconds between two uploads. */
    long a();

    /** Adds the app's own parameters to each upload. */
    void a(Context context, Map params);
}

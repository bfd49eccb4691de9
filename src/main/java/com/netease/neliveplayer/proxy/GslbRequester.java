/*
 * Holds the shared state of a GSLB request: its parsed result, a logger, and the zero-length array
 * used as the monitor that callbacks notify.
 */
package com.netease.neliveplayer.proxy;

import com.netease.neliveplayer.LogListener;

public class GslbRequester {
    private static final String TAG;
    public static int logLevel;
    public NEGslbOutParam result;
    public boolean requestDone;
    public LogListener logger;
    public final byte[] lock;

    static {
        TAG = GslbRequester.class.getSimpleName();
        GslbRequester.logLevel = 3;
    }

    public GslbRequester() {
        super();
        this.lock = new byte[0];
        this.requestDone = false;
    }
}

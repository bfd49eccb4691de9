package com.netease.cloud.nos.android.b;

/**
 * A running upload, as h.a started it.
 */
public class g {

    private final Thread worker;

    g(Thread worker) {
        this.worker = worker;
    }
}

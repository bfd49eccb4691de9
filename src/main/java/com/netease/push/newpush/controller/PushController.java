package com.netease.push.newpush.controller;

import com.netease.push.newpush.NtesPushBuilder;

/**
 * One push platform: set up from the builder when created, then started, stopped and removed by
 * NtesPushManager.
 */
public interface PushController {

    void initPush(NtesPushBuilder builder);

    void startPush();

    void stopPush();

    void remove();
}

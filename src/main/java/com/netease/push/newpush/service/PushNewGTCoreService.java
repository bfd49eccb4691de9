package com.netease.push.newpush.service;

import com.igexin.sdk.PushService;

/**
 * The app's own Getui core service, handed to the Getui SDK at initialisation.
 */
public class PushNewGTCoreService extends PushService {
}

package com.netease.mint.platform.network;

/**
 * The live API's environment; ApiClient.getBaseUrl and UrlConfig pick their hosts by it.
 */
public enum EnvironmentType {
    test,
    preview,
    online
}

/*
 * Stand-in for the ad SDK's version (com.netease.newad), a plain ad stand-in.
 */
package com.netease.newad;

public class SdkInfo {

    public static String getVersion() {
        return "stand-in-1";
    }
}

/*
 * Stand-in for the ad SDK's AdmasterMonitor (com.netease.newad.e), a plain ad stand-in (see BaseMonitor).
 */
package com.netease.newad.e;

public class AdmasterMonitor extends BaseMonitor {
}

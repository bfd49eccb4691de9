/*
 * Stand-in for the ad SDK's NeteasyMonitor (com.netease.newad.e), a plain ad stand-in (see BaseMonitor).
 */
package com.netease.newad.e;

public class NeteasyMonitor extends BaseMonitor {
}

/*
 * Stand-in for the Huawei Mobile Services connection result (com.huawei.hms.api), which isn't
 * served.
 */
package com.huawei.hms.api;

public class ConnectionResult {
}

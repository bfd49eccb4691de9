/*
 * Stand-in for the Huawei Mobile Services connection result (com.huawei.hms.api), which isn't
 * served.
 */
package com.huawei.hms.api;

public class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

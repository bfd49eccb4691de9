/*
 * Stand-in for the OPPO push SDK's callback adapter (com.coloros.mcssdk.callback), which isn't
 * served.
 */
package com.coloros.mcssdk.callback;

public class PushAdapter {

    public void onRegister(int responseCode, String registerId) {
    }
}

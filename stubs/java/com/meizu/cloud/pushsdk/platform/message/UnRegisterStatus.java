/*
 * Stand-in for the Meizu push SDK's UnRegisterStatus (com.meizu.cloud.pushsdk.platform.message), which isn't
 * served; the stand-in never reports one.
 */
package com.meizu.cloud.pushsdk.platform.message;

public class UnRegisterStatus {
}

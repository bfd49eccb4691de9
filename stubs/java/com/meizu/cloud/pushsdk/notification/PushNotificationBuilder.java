/*
 * Stand-in for the Meizu push SDK's notification builder (com.meizu.cloud.pushsdk.notification),
 * which isn't served; the stand-in shows no notifications of its own.
 */
package com.meizu.cloud.pushsdk.notification;

public class PushNotificationBuilder {
}

/*
 * Stand-in for the Getui push SDK's command result (com.igexin.sdk.message), which isn't served;
 * the stand-in sends no commands.
 */
package com.igexin.sdk.message;

public class GTCmdMessage {
}

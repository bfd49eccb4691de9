/*
 * Stand-in for the HY push service's event types (com.netease.pushservice.event), which aren't
 * served.
 */
package com.netease.pushservice.event;

public enum EventType {
    REGISTER, SERVICE_CONNECT, SERVICE_DISCONNECT
}

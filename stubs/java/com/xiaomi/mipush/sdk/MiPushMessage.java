/*
 * Stand-in for the Xiaomi push SDK's message (com.xiaomi.mipush.sdk), which isn't served.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

public class MiPushMessage implements Serializable {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}

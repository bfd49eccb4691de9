/*
 * HandlerThread that only takes a name and adds no behavior of its own.
 */
package com.netease.mint.platform.control;

import android.os.HandlerThread;

public class NamedHandlerThread extends HandlerThread {


    public NamedHandlerThread(String name) {
        super(name);
    }

}

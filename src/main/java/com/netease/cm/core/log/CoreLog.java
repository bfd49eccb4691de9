/*
 * Forwards to this package's Logger.log, which writes at verbose level.
 */
package com.netease.cm.core.log;

/**
 * Prints through Logger.log.
 */
public class CoreLog {

    public static void print(String tag, String msg) {
        Logger.log(tag, msg);
    }
}

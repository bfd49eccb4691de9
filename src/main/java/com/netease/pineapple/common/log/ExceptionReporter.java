package com.netease.pineapple.common.log;

/**
 * Reports caught exceptions that the app goes on after, into the app's log.
 */
public class ExceptionReporter {

    public static void report(Throwable e) {
        Logger.logException(e);
    }
}

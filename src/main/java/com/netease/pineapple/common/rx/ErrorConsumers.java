/*
 * Holds one shared RxJava error consumer that prints the stack trace of any error it receives. A
 * null throwable is never printed itself; instead a NullPointerException is built and its trace
 * printed, without being thrown.
 */
package com.netease.pineapple.common.rx;

import io.reactivex.functions.Consumer;

/**
 * 统一异常处理
 */
public class ErrorConsumers {

    public static final Consumer<Throwable> errorConsumer = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            reportNullError(throwable);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }

        public void reportNullError(Throwable throwable) throws Exception {
            if (throwable == null) {
                // 仅创建异常对象，不抛出
                NullPointerException npe = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
                npe.printStackTrace();
            }
        }

        @Override
        public String toString() {
            return "ThrowableConsumer";
        }
    };

    /**
     * Returns the same shared instance on every call.
     */
    public static Consumer<Throwable> getErrorConsumer() {
        return errorConsumer;
    }
}

package com.netease.pineapple.common.list.presenter;

/**
 * Hands out the list ids of the list loaders: small non-negative ints, unique in the process,
 * never 256 to 259, which ListPresenter's handler uses as commands.
 */
public class IdGenerator {

    private static final IdGenerator INSTANCE = new IdGenerator();

    private int next = 0;

    public static IdGenerator getInstance() {
        return INSTANCE;
    }

    public synchronized int nextId() {
        if (next >= 256 && next <= 259) {
            next = 260;
        }
        return next++;
    }
}

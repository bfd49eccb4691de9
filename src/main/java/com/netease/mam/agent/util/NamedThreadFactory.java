/*
 * Creates non-daemon, normal-priority threads named "NR_<prefix>-1", "NR_<prefix>-2", and so on.
 * Threads go in the security manager's group when one is installed, else in the creating thread's
 * group.
 */
package com.netease.mam.agent.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final String namePrefix;

    public NamedThreadFactory(String threadPrefix) {
        SecurityManager s = System.getSecurityManager();
        this.threadGroup = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        this.namePrefix = "NR_" + threadPrefix + "-";
    }

    @Override
    public Thread newThread(Runnable r) {
        // Stack size 0 lets the VM choose. Daemon flag and priority are inherited from the
        // creating thread, so they are reset to keep pool threads uniform.
        Thread t = new Thread(this.threadGroup, r, this.namePrefix + this.threadNumber.getAndIncrement(), 0L);
        if(t.isDaemon()) {
            t.setDaemon(false);
        }

        if(t.getPriority() != 5) {
            t.setPriority(5);
        }

        return t;
    }
}

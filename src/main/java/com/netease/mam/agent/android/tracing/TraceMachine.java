package com.netease.mam.agent.android.tracing;

import com.netease.mam.agent.transaction.TransactionManager;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

/**
 * Monitoring hook that times traced methods: each enterMethod is closed by an exitMethod on the
 * same thread, and the Trace of the run goes to the agent's TransactionManager, which stores the
 * traces in batches.
 */
public class TraceMachine {

    private static final ThreadLocal<Deque<Trace>> TRACES = new ThreadLocal<Deque<Trace>>() {
        @Override
        protected Deque<Trace> initialValue() {
            return new ArrayDeque<>();
        }
    };

    /** The last trace that finished while no agent ran: the next trace handed on carries it. */
    private static Trace unsent;

    public static void enterMethod(String className, String method, Object args) {
        Deque<Trace> traces = TRACES.get();
        String uuid = traces.isEmpty() ? UUID.randomUUID().toString() : traces.peekLast().getUuID();
        traces.push(new Trace(uuid, className, method));
    }

    public static void exitMethod() {
        Trace trace = TRACES.get().poll();
        if (trace == null) {
            return;
        }
        trace.exit();
        TransactionManager manager = TransactionManager.getInstance();
        synchronized (TraceMachine.class) {
            if (manager == null) {
                unsent = trace;
                return;
            }
            trace.previousTrace = unsent;
            unsent = null;
        }
        manager.enqueueTrace(trace);
    }
}

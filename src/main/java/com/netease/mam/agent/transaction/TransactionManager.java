/*
 * A singleton that owns three things: a bounded queue, the ordered chain of processors each
 * network transaction passes through, and a single-thread executor running the StoreWorker that
 * drains the queue. The config-taking getInstance must run first; until it does, the no-argument
 * getInstance returns null. process() passes a TransactionState through eight processors in a
 * fixed order, and the last of them enqueues it. Traces, diagnosis results and debug data go
 * straight to the queue through the enqueue methods and are stored only while start() has a worker
 * running.
 */
package com.netease.mam.agent.transaction;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.netdiagno.DiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.transaction.processor.DnsServerProcessor;
import com.netease.mam.agent.transaction.processor.ErrorCheckProcessor;
import com.netease.mam.agent.transaction.processor.HeaderFilterProcessor;
import com.netease.mam.agent.transaction.processor.HttpDnsProcessor;
import com.netease.mam.agent.transaction.processor.NetworkInfoProcessor;
import com.netease.mam.agent.transaction.processor.PreSamplingProcessor;
import com.netease.mam.agent.transaction.processor.ReportingProcessor;
import com.netease.mam.agent.transaction.processor.SamplingProcessor;
import com.netease.mam.agent.transaction.processor.TransactionProcessor;
import com.netease.mam.agent.util.AgentLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class TransactionManager {
    private static TransactionManager instance;

    private List<TransactionProcessor> processors;
    private BlockingQueue<Object> queue;
    private AgentConfig config;

    private ExecutorService executor;
    private StoreWorker storeWorker;
    private volatile boolean started = false;

    private TransactionManager(AgentConfig config) {
        this.config = config;
        // The capacity comes from the config. When the queue is full, add() throws and enqueue
        // drops the item.
        this.queue = new LinkedBlockingQueue<>(config.getQueueSize());
        this.processors = new ArrayList<>();
        // The order matters. Network info is filled in before DnsServerProcessor reads the network
        // value. HttpDnsProcessor runs after DnsServerProcessor, so for a request without
        // redirects its DNS server replaces the earlier one. HttpDnsProcessor also reads the Host
        // header before HeaderFilterProcessor can remove it. ReportingProcessor comes last because
        // it enqueues the state and ends the chain.
        this.processors.add(new NetworkInfoProcessor());
        this.processors.add(new PreSamplingProcessor());
        this.processors.add(new SamplingProcessor());
        this.processors.add(new DnsServerProcessor());
        this.processors.add(new ErrorCheckProcessor());
        this.processors.add(new HttpDnsProcessor());
        this.processors.add(new HeaderFilterProcessor());
        this.processors.add(new ReportingProcessor());
    }

    /**
     * Only the first call creates the instance; the config passed to any later call is ignored.
     */
    public static synchronized TransactionManager getInstance(AgentConfig config) {
        if (instance == null) {
            instance = new TransactionManager(config);
        }
        return instance;
    }

    public static TransactionManager getInstance() {
        return instance;
    }

    /**
     * Each start creates a new worker and executor on the same queue, so items enqueued while
     * stopped are kept and drained after a restart.
     */
    public void start() {
        if (!started) {
            storeWorker = new StoreWorker(config, queue);
            executor = Executors.newSingleThreadExecutor();
            executor.submit(storeWorker);
            started = true;
        }
    }

    public void stop() {
        if (started) {
            storeWorker.stop();
            // shutdown() does not interrupt the running task; the worker ends through its own
            // stopped flag.
            executor.shutdown();
            started = false;
        }
    }

    /**
     * Null is ignored. add() is used instead of put(), so callers never block and a full queue
     * only drops the item.
     */
    private void enqueue(Object obj) {
        if (obj != null) {
            try {
                queue.add(obj);
            } catch (IllegalStateException e) {
                AgentLog.logDebug("failed to addData! " + e.getMessage());
            }
        }
    }

    // Runs the state through the processor chain; a processor returning null ends the chain.
    public void process(TransactionState state) {
        for (TransactionProcessor processor: processors) {
            // A processor may change the state it receives and returns the object the next
            // processor gets.
            state = processor.process(state);
            if (state == null) {
                break;
            }
        }
    }

    public void enqueueState(TransactionState state) {
        enqueue(state);
    }

    public void enqueueNetDiagno(DiagnoResult rslt) {
        enqueue(rslt);
    }

    public void enqueueDebugData(DebugData data) {
        enqueue(data);
    }

    public void enqueueTrace(Trace trace) {
        enqueue(trace);
    }
}

/*
 * Drains a shared blocking queue on one background thread and writes each item as a tagged JSON
 * record through the config's database manager, then asks the upload scheduler to run. Transaction
 * states, network diagnosis results and debug data are written as soon as they arrive. Traces are
 * first buffered in a synchronized list and written together, either when the list reaches the
 * configured trace batch size or when stop() flushes it. TransactionManager creates the worker,
 * runs it on a single-thread executor and fills its queue.
 */
package com.netease.mam.agent.transaction;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.android.tracing.Trace;
import com.netease.mam.agent.db.StoredData;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.handler.UploadScheduler;
import com.netease.mam.agent.netdiagno.DiagnoResult;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.DataEncoder;
import com.netease.mam.agent.util.NetworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;

import org.json.JSONException;

public class StoreWorker implements Runnable {

    private BlockingQueue<Object> queue;
    private AgentConfig config;
    /**
     * Volatile so that a stop() call from another thread is seen by the loop in run(). The flag is
     * only checked between take() calls.
     */
    private volatile boolean stopped = false;
    /**
     * A synchronized list, because run() adds to it on the worker thread while stop() may flush it
     * from the caller's thread.
     */
    private List<Trace> pendingTraces;
    /**
     * Static, so the numbering continues across every StoreWorker in the process, including one
     * created when the manager is restarted.
     */
    private static int diagnosisSeq = 1;
    /**
     * Static flag that getLaunchTime clears on its first call, so only one batch per process gets
     * the launch time.
     */
    private static boolean firstLaunch = true;

    public StoreWorker(AgentConfig config, BlockingQueue<Object> queue) {
        this.config = config;
        this.queue = queue;
        pendingTraces = Collections.synchronizedList(new ArrayList<Trace>());

    }

    /**
     * The flag is set first, then any buffered traces are written so they are not lost. A flush
     * error is only logged, so the upload scheduler is still stopped.
     */
    void stop() {
        stopped = true;
        try {
            flushTraces();
        } catch (Throwable e) {
            AgentLog.logDebug(e.getMessage());
        }
        UploadScheduler.getInstance().stop();
    }

    @Override
    public void run() {
        while (!stopped && !Thread.currentThread().isInterrupted()) {
            try {
                // Blocks until an item is available. Items are handled one at a time, in queue
                // order.
                Object data = queue.take();
                if (data instanceof TransactionState) {
                    storeState((TransactionState) data);
                } else if (data instanceof Trace) {
                    Trace trace = (Trace) data;
                    // The previous trace is buffered before the trace itself, so the stored batch
                    // keeps them in order.
                    if (trace.previousTrace != null) {
                        pendingTraces.add(trace.previousTrace);
                        AgentLog.logDebug("add trace: " + trace.previousTrace.getUuID() + "---"
                                + trace.previousTrace.getEntryTimestamp() + "---"
                                + trace.previousTrace.getExitTimestamp() + "---"
                                + trace.previousTrace.getSignature() + "---"
                                + trace.previousTrace.getTypeName());
                    }
                    pendingTraces.add(trace);
                    AgentLog.logDebug("add trace: " + trace.getUuID() + "---"
                            + trace.getEntryTimestamp() + "---"
                            + trace.getExitTimestamp() + "---"
                            + trace.getSignature() + "---"
                            + trace.getTypeName());
                    // Example: with a batch size of 10, the flush happens when the tenth entry is
                    // added. A trace with a previousTrace adds two entries, so the list can go
                    // from 9 to 11 and flush at 11.
                    if (pendingTraces.size() >= config.getUploadTraceSize()) {
                        flushTraces();
                    }
                } else if (data instanceof DiagnoResult) {
                    storeNetDiagno((DiagnoResult) data);
                } else if (data instanceof DebugData) {
                    storeDebugData((DebugData) data);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (Throwable e) {
                AgentLog.logDebug(e.getMessage());
            }
        }
    }

    private synchronized void storeNetDiagno(DiagnoResult rslt) throws JSONException {
        // Example: the first stored result gets version 1 and the second gets version 2. The
        // method is synchronized so that the read and the increment happen together.
        rslt.setVersion(diagnosisSeq);
        diagnosisSeq++;
        rslt.setProcessId(android.os.Process.myPid());

        String json = DataEncoder.diagnoseToJson(rslt);
        config.getDbManager().insert(new StoredData("D", json));
        AgentLog.logDebug("store netDiagno: " + json);

        UploadScheduler.getInstance().execute();
    }

    /**
     * Synchronized because it is reached both from run() and from stop().
     */
    private synchronized void flushTraces() throws JSONException {
        if (pendingTraces.size() > 0) {
            // Only the first batch stored in the process carries the configured launch time; every
            // later batch is encoded with 0.
            config.getDbManager().insert(new StoredData("I", DataEncoder.tracesToJson(pendingTraces, getLaunchTime())));
            if (config.isDebug()) {
                AgentLog.logDebug("store trace: " + DataEncoder.tracesToJson(pendingTraces, getLaunchTime()));
            }
            // The list is cleared only after the insert returns. If encoding or the insert throws,
            // the traces stay buffered and are written by the next flush.
            pendingTraces.clear();

            UploadScheduler.getInstance().execute();
        }
    }

    private synchronized void storeState(TransactionState state) throws JSONException {
        // VPN presence is checked once, when the state is stored, and the same value is applied to
        // every hop of the redirect chain.
        applyVpn(state, NetworkUtil.hasVpnInterface());

        String json = DataEncoder.transactionToJson(state);
        config.getDbManager().insert(new StoredData("H", json));
        AgentLog.logDebug("store state: " + json);


        UploadScheduler.getInstance().execute();
    }

    private synchronized void storeDebugData(DebugData data) {
        config.getDbManager().insert(new StoredData("L", data.getDebugData()));
        AgentLog.logDebug("store debug data, data type: " + data.getDebugType());
        AgentLog.logDebug("debug data: " + data.getDebugData());

        UploadScheduler.getInstance().execute();
    }

    // Returns the configured launch time only on the first call, 0 afterwards.
    private synchronized long getLaunchTime() {
        long launchTime = 0;
        if (firstLaunch) {
            firstLaunch = false;
            launchTime = config.getLaunchTime();
        }

        return launchTime;
    }

    /**
     * Recurses through the redirection states, so every hop gets the same flag.
     */
    private void applyVpn(TransactionState state, boolean isVpn) {
        state.setUseVPN(isVpn);
        if (state.getRedirectionState() != null) {
            applyVpn(state.getRedirectionState(), isVpn);
        }
    }
}

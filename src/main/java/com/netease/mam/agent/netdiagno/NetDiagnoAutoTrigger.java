/*
 * Watches finished transactions and, for a network error or an HTTP 404, queues an automatic
 * diagnosis of the URL's host unless that host was recorded in the last ten minutes. recentHosts
 * maps each host to the time its last diagnosis finished and is the lock for every access to it. A
 * host is recorded only when its diagnosis finishes, so several runs can be queued for it.
 * AutoDiagnoListener checks again before each run starts and drops the run after a network change,
 * after ten minutes, or once the host has been recorded. resetRecent clears the history and makes
 * results started before the reset be discarded.
 */
package com.netease.mam.agent.netdiagno;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.NetworkUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Triggers a network diagnosis for hosts of failed requests.
 */
public class NetDiagnoAutoTrigger {
    // a listener is valid for ten minutes, and a host diagnosed within ten minutes is skipped.
    private static final long CHECK_INTERVAL_MS = 10 * 60 * 1000;
    // when we find 404 or error, we check whether the host was diagnosed within ten minutes.
    private static final long DIAGNO_INTERVAL_MS = 10 * 60 * 1000;

    /**
     * Stays 0 until the first real reset, so no result counts as expired before then.
     */
    private static long lastResetTime = 0;
    private static final Map<String, Long> recentHosts = new HashMap<String, Long>();

    public static void resetRecent() {
        synchronized (recentHosts) {
            // The first call only clears the flag and keeps the history; every later call clears
            // it and moves the cutoff for results.
            if (initialized) {
                // ignore first reset.
                initialized = false;
            } else {
                recentHosts.clear();
                lastResetTime = System.currentTimeMillis();
            }
        }
    }

    private static void recordHost(String host) {
        synchronized (recentHosts) {
            recentHosts.put(host, System.currentTimeMillis());
        }
    }

    private static boolean isExpired(DiagnoResult result) {
        return result.getStartTime() < lastResetTime;
    }

    private static void triggerIfDue(String host) {
        synchronized (recentHosts) {
            // Example: a host recorded at minute 0 that fails again at minute 5 is skipped. At
            // minute 11 its entry is removed and a new run is queued.
            if (recentHosts.containsKey(host)) {
                // ignore if the host was diagnosed within the interval.
                long lastDiagnoTime = recentHosts.get(host);
                if (System.currentTimeMillis() - lastDiagnoTime < DIAGNO_INTERVAL_MS) {
                    return;
                } else {
                    recentHosts.remove(host);
                }
            }

            // The request is queued while the lock is held, so a concurrent call for the same host
            // cannot slip between the check and the enqueue.
            triggerDiagno(host);
        }
    }

    private static void triggerDiagno(String host) {
        NetDiagnoManager bm = NetDiagnoManager.getInstance();
        if (bm != null) {
            // Captured now so the listener can cancel the run if the network type differs when it
            // is about to start.
            int networkType = NetworkUtil.getNetworkType();
            bm.enqueue(host, "AutoDiagno", NetDiagnoManager.DiagnoType.NETDIAGNO,
                    new AutoDiagnoListener(host), networkType, true);
        }
    }

    /**
     * Check whether 404 or network error.
     */
    public static void onTransactionState(TransactionState state) {
        try {
            // Triggers on a non-zero error code together with a non-zero network value, or on
            // status 404. A 500 response with error code 0 does not trigger.
            if ((state.getErrorCode() != 0 && state.getNetwork() != 0) || state.getStatusCode() == 404) {
                URL url = new URL(state.getUrl());
                String host = url.getHost();
                triggerIfDue(host);
            }
        } catch (MalformedURLException e) {
            AgentLog.logDebug("auto diagno failed : " + e.getMessage());
        }
    }

    private static boolean isRecentlyDiagnosed(String host) {
        synchronized (recentHosts) {
            // A host counts as recent only if its recorded time is less than ten minutes old;
            // older entries are ignored here rather than removed.
            return recentHosts.containsKey(host) && System.currentTimeMillis() - recentHosts.get(host) < CHECK_INTERVAL_MS;
        }
    }

    public static class AutoDiagnoListener implements NetworkDiagnoListener {

        /**
         * Set when the listener is built, which is when triggerDiagno queues the request; the
         * ten-minute validity counts from then.
         */
        private long createTime = System.currentTimeMillis();

        private String host;

        public AutoDiagnoListener(String host) {
            this.host = host;
        }

        @Override
        public boolean onPreDiagnoseStartCheck(DiagnoRequest request) {
            // Requests not marked automatic always proceed.
            if (!request.isAuto) {
                return true;
            }

            if (request.networkType != NetworkUtil.getNetworkType()) {
                return false;
            }

            // listener expired
            if (System.currentTimeMillis() - createTime > CHECK_INTERVAL_MS) {
                return false;
            }

            if (isRecentlyDiagnosed(request.host)) {
                return false;
            }

            return true;
        }

        @Override
        public void onDiagnoFinished(DiagnoResult result) {
            if (result == null) {
                return;
            }
            // Only results that started after the last reset record the host and are reported.
            // Expired results are dropped without recording, so the host can be triggered again.
            if (!isExpired(result)) {
                recordHost(host);
                TransactionManager.getInstance().enqueueNetDiagno(result);
            }
        }
    }

    /**
     * Starts true so that the first resetRecent call leaves the history in place.
     */
    private static boolean initialized = true;
}

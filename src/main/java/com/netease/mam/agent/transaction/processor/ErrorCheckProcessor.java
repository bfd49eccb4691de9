/*
 * Drops a transaction from the processor chain when any hop of its redirect chain has inconsistent
 * timings, and queues a debug record that names the first check that failed. A hop with a nonzero
 * error code skips the checks. Before the checks, each hop's response start time is overwritten
 * with its first-package time, or with its response end time when the first-package time is 0.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.DataEncoder;

import org.json.JSONException;

public class ErrorCheckProcessor implements TransactionProcessor {
    @Override
    public TransactionState process(TransactionState state) {
        return isValidChain(state) ? state : null;
    }

    private boolean isValidChain(TransactionState state) {
        if (!isValidTiming(state)) {
            return false;
        }
        if (state.getRedirectionState() != null) {
            return isValidChain(state.getRedirectionState());
        }
        return true;
    }

    /**
     * The checks run in a fixed order and the method returns at the first failure. isValidChain
     * then stops, so at most one error record is queued per transaction.
     */
    private boolean isValidTiming(TransactionState state) {
        if (state.getErrorCode() != 0) {
            return true;
        }
        long responseTime = 0;
        if (state.getFirstPackageTime() > 0) {
            responseTime = state.getFirstPackageTime();
        } else {
            responseTime = state.getResponseEndTime();
        }
        // Example: with a first-package time of 0 and a response end of 500, the response start
        // becomes 500. The error_response_end check can therefore only fail when a first-package
        // time is set.
        state.setResponseStartTime(responseTime);
        if (state.getReadEndTime() < state.getResponseEndTime()) {
            reportError(state, "error_read_end");
            return false;
        }
        if (state.getResponseEndTime() < state.getResponseStartTime()) {
            reportError(state, "error_response_end");
            return false;
        }
        // Example: request start 100, request end 150 and first package 0 give a maximum of 150. A
        // response start of 120 then fails with error_response_start.
        long maxBeforeTime = Math.max(Math.max(state.getFirstPackageTime(), state.getRequestEndTime()),
                state.getRequestStartTime());
        if (state.getResponseStartTime() < maxBeforeTime) {
            reportError(state, "error_response_start");
            return false;
        }
        if (state.getFirstPackageTime() > 0 && state.getFirstPackageTime() < Math.max(state.getRequestEndTime(), state.getRequestStartTime())) {
            reportError(state, "error_first_package");
            return false;
        }
        // A request end time of 0 is not compared with the start time.
        if (state.getRequestEndTime() > 0 && state.getRequestEndTime() < state.getRequestStartTime()) {
            reportError(state, "error_request_end");
            return false;
        }
        if (state.getDnsTime() < 0) {
            reportError(state, "error_dns_time");
            return false;
        }

        return true;
    }

    private void reportError(TransactionState state, String errorMsg) {
        try {
            // The record goes through the same queue and is stored by StoreWorker under the "L"
            // tag.
            DebugData data = new DebugData(errorMsg, DataEncoder.transactionToJson(state));
            TransactionManager.getInstance().enqueueDebugData(data);
        } catch (JSONException e) {

        }
    }
}

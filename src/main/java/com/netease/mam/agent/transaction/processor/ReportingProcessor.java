/*
 * The final step of the processor chain. It gives the transaction a running network number and the
 * process id, and gives it a running error number when its last hop failed. It then queues the
 * transaction for StoreWorker and returns null, so no later processor runs.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.transaction.TransactionManager;

public class ReportingProcessor implements TransactionProcessor {
    /**
     * Static counters that start at 1 and are shared by every instance in the process.
     */
    private static int errorIndex = 1;
    private static int networkIndex = 1;
    @Override
    public TransactionState process(TransactionState state) {
        assignNetworkIndex(state);
        assignErrorIndex(state);

        TransactionManager.getInstance().enqueueState(state);

        return null;//not send to other processor
    }

    /**
     * Every transaction gets the next number: the first gets 1, the second gets 2, and so on.
     */
    private synchronized void assignNetworkIndex(TransactionState state) {
        state.setNetworkIndex(networkIndex);
        networkIndex++;

        state.setProcessId(android.os.Process.myPid());
    }

    private synchronized void assignErrorIndex(TransactionState state) {
        // Only the last hop of the redirect chain decides whether this counts as an error, and
        // that hop is the one that receives the number.
        while (state.getRedirectionState() != null) {
            state = state.getRedirectionState();
        }
        // Example: a final status of 404 gets an error number, while a final status of 302 with
        // error code 0 does not.
        if (state.getErrorCode() != 0 || state.getStatusCode() >= 400) {
            state.setErrorIndex(errorIndex);
            errorIndex++;
        }
    }
}

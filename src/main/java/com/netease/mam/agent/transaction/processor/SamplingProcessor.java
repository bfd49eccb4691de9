/*
 * Keeps or drops a transaction using the config's sampling rate for its host, clamped to the range
 * 0 to 100. A dropped transaction gets null, which ends the processor chain. Failed requests,
 * statuses of 300 or above and requests carrying the retry header are always kept.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsUtils;

import java.util.Random;

public class SamplingProcessor implements TransactionProcessor {

    /**
     * Seeded with the current time and shared by every instance.
     */
    private static Random random = new Random(System.currentTimeMillis());

    @Override
    public TransactionState process(TransactionState state) {
        // The starting value of 100 is always overwritten by the config lookup below.
        int samplingRate = 100;
        String host = DnsUtils.getHost(state.getUrl());
        samplingRate = MamAgent.get().getConfig().getSamplingRate(host);
        if (samplingRate < 0) {
            samplingRate = 0;
        }//0-100
        if (samplingRate > 100) {
           samplingRate = 100;
        }
        return applySampling(samplingRate, state) ? state : null;
    }

    private boolean applySampling(int samplingRate, TransactionState state) {
        // These requests are kept without setting a sampling rate on the state.
        if (state.getErrorCode() != 0 || state.getStatusCode() >= 300) {
            return true;
        }
        // requests carrying the retry mark header are always kept
        if (state.getRequestHeaders().containsKey("X-NAPM-RETRY")) {
            state.setSamplingRate(100);
            return true;
        }
        state.setSamplingRate(samplingRate);
        // nextInt(100) returns 0 to 99, so a rate of 30 keeps 30 of the 100 possible outcomes. A
        // rate of 0 never keeps the request and a rate of 100 always keeps it.
        int num = random.nextInt(100);
        return num < samplingRate;
    }
}

package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.netdiagno.NetDiagnoAutoTrigger;
import com.netease.mam.agent.tracer.TransactionState;

/**
 * What sees every request before sampling drops some: the DNS callback (DnsNotifyProcessor)
 * and the automatic diagnosis of hosts whose requests fail. The state always passes on.
 */
public class PreSamplingProcessor implements TransactionProcessor {

    private final DnsNotifyProcessor dnsNotifyProcessor = new DnsNotifyProcessor();

    @Override
    public TransactionState process(TransactionState state) {
        dnsNotifyProcessor.process(state);
        NetDiagnoAutoTrigger.onTransactionState(state);
        return state;
    }
}

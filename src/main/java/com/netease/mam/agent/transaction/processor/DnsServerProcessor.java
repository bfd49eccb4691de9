/*
 * Sets the DNS server currently held by DnsCache on the last state of the redirect chain, the hop
 * that completes the request. This is skipped when that hop's network value is 0, and earlier hops
 * are not changed.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.DnsCache;

public class DnsServerProcessor implements TransactionProcessor {

    @Override
    public TransactionState process(TransactionState state) {
        setDnsServerForChain(state);
        return state;
    }

    private void setDnsServerForChain(TransactionState state) {
        while (state.getRedirectionState() != null) {
            state = state.getRedirectionState();
        }
        if (state.getNetwork() != 0) {
            state.setDnsServer(DnsCache.getDnsServer());
        }
    }
}

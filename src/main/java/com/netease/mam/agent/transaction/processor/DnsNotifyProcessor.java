/*
 * Reports each finished request to the DNS component from the agent's config, when one is
 * configured, and then does the same for every redirect hop that follows. For each hop it passes
 * the URL, host, server IP, HTTP DNS flag and exception. The state itself is passed on unchanged.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.DnsUtils;

public class DnsNotifyProcessor implements TransactionProcessor {

    @Override
    public TransactionState process(TransactionState state) {
        if (MamAgent.get() != null && MamAgent.get().getConfig().getDns() != null) {
            notifyDns(state);
        }
        return state;
    }

    private void notifyDns(TransactionState state) {
        try {
            String serverIP = state.getServerIP();
            // A server IP of "undefined" is passed on as null.
            if (serverIP != null && serverIP.equals("undefined")) {
                serverIP = null;
            }
            MamAgent.get().getConfig().getDns().onRequestFinished(state.getUrl(),
                    DnsUtils.getHost(state.getUrl()),
                    serverIP,
                    state.isHttpDns(),
                    state.getException());
            if (state.getRedirectionState() != null) {
                notifyDns(state.getRedirectionState());
            }
        } catch (Throwable e) {
            AgentLog.logDebug("notifyDns error: " + e.getMessage());
        }
    }
}

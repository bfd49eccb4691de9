/*
 * Stamps every hop of a redirect chain with values read from NetworkUtil: the network type, the
 * unknown-network value, the operator, and the Wi-Fi BSSID and SSID. It also sets the client IP
 * from ClientIpFetcher. The values are read while the chain is being processed, not when each hop
 * ran.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.tracer.TransactionState;
import com.netease.mam.agent.util.ClientIpFetcher;
import com.netease.mam.agent.util.NetworkUtil;

public class NetworkInfoProcessor implements TransactionProcessor {
    public NetworkInfoProcessor() {
    }

    @Override
    public TransactionState process(TransactionState state) {
        fillNetworkInfo(state);
        return state;
    }

    private void fillNetworkInfo(TransactionState state) {
        state.setNetwork(NetworkUtil.getNetworkType());
        state.setUnknownNetwork(NetworkUtil.getUnknownNetwork());
        state.setOperator(NetworkUtil.getOperator());
        state.setBssid(NetworkUtil.getWifiBssid());
        state.setSsid(NetworkUtil.getWifiSsid());
        state.setClientIp(ClientIpFetcher.getClientIp());

        if (state.getRedirectionState() != null) {
            fillNetworkInfo(state.getRedirectionState());
        }
    }
}

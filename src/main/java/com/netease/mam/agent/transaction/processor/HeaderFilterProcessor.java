/*
 * Removes headers from the request and response header maps of each hop in the redirect chain. A
 * header is kept only if it exactly matches one of the five names listed below or if the config's
 * passFilter accepts it for that URL. The config is read at construction, so MamAgent.get() must
 * be non-null when the processor is built.
 */
package com.netease.mam.agent.transaction.processor;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.tracer.TransactionState;

import java.util.Iterator;
import java.util.Map;

public class HeaderFilterProcessor implements TransactionProcessor {
    private static final String[] CDN_HEADERS = {"cdn-user-ip", "cdn-ip", "cdn-source", "X-From-Src", "X-NAPM-RETRY"};

    private AgentConfig config;

    public HeaderFilterProcessor() {
        config = MamAgent.get().getConfig();
    }

    @Override
    public TransactionState process(TransactionState state) {
        filterHeaders(state);
        return state;
    }

    private void filterHeaders(TransactionState state) {
        // Headers are filtered when the error code is 0 or the status is below 300. A hop keeps
        // all its headers only when it has both a nonzero error code and a status of 300 or above.
        if (state.getErrorCode() == 0 || state.getStatusCode() < 300) {
            filterHeaderMap(state.getUrl(), state.getRequestHeaders());
            filterHeaderMap(state.getUrl(), state.getResponseHeaders());
        }
        if (state.getRedirectionState() != null) {
            filterHeaders(state.getRedirectionState());
        }
    }

    private void filterHeaderMap(String url, Map<String, String> headers) {
        // Entries are removed through the iterator so that changing the map during the loop is
        // allowed.
        Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next().getKey();
            if (!isWhitelistedHeader(key) && !config.passFilter(url, key)) {
                iterator.remove();
            }
        }
    }

    private boolean isWhitelistedHeader(String key) {
        for (String value: CDN_HEADERS) {
            // The match is exact and case-sensitive, so "CDN-IP" does not match "cdn-ip".
            if (key != null && key.equals(value)) {
                return true;
            }
        }
        return false;
    }
}

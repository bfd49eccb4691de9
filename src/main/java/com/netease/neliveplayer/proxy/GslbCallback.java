/*
 * Receives the outcome of the GSLB HTTP request, stores the parsed results in the owning
 * GslbRequester's result object and wakes a thread waiting on the requester's lock. HTTP errors
 * and parse failures notify. A successful parse notifies only when the response contains an
 * sdkParasRet object.
 */
package com.netease.neliveplayer.proxy;

import org.json.JSONObject;

public final class GslbCallback implements HttpRequest.HttpCallback {
    final GslbRequester requester;

    public GslbCallback(GslbRequester requester) {
        this.requester = requester;
    }

    /**
     * Http request error, release our hold on request
     */
    @Override
    public final void onError(String error) {
        if(this.requester.logger != null && GslbRequester.logLevel <= 6) {
            this.requester.logger.log(6, "test: in makeRequest, recv code is error: " + error, "error");
        }

        synchronized(this.requester.lock) {
            if(this.requester.logger != null && GslbRequester.logLevel <= 3) {
                this.requester.logger.log(3, "gslb onHttpError notify", "debug");
            }

            this.requester.lock.notify();
        }

    }

    /**
     * Parse URLs and tactics from response; release our hold when tactics are present or parsing fails
     */
    @Override
    public final void onSuccess(String content) {
        try {
            JSONObject object = new JSONObject(content);
            // requestId and pullUrls are stored even when the rules step is later skipped or
            // fails; optString yields an empty string and optJSONArray yields null when a key is
            // absent.
            this.requester.result.requestId = object.optString("requestId");
            this.requester.result.pullUrls = object.optJSONArray("pullUrls");
            JSONObject rulesJson = object.optJSONObject("sdkParasRet");
            // Without sdkParasRet no notify is sent from this callback, so a waiting thread is not
            // woken here.
            if(rulesJson != null) {
                this.requester.result.rules = RulesParser.parseRulesObject(rulesJson);
                synchronized(this.requester.lock) {
                    if(this.requester.logger != null && GslbRequester.logLevel <= 3) {
                        this.requester.logger.log(3, "gslb onHttpComplete notify", "debug");
                    }

                    this.requester.lock.notify();
                }
            }
        }
        catch(Exception e) {
            if(this.requester.logger != null && GslbRequester.logLevel <= 6) {
                this.requester.logger.log(6, "parse gslb error: " + e.getMessage(), "error");
            }

            synchronized(this.requester.lock) {
                if(this.requester.logger != null && GslbRequester.logLevel <= 3) {
                    this.requester.logger.log(3, "gslb onHttpComplete notify 2", "debug");
                }
                this.requester.lock.notify();
            }
        }

    }
}

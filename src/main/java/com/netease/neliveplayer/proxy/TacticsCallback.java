/*
 * Receives the outcome of the rules HTTP request for a TacticsRequester, stores the parsed
 * RulesConfig in the owner and wakes the thread waiting on the owner's lock. An HTTP error, a
 * successful parse and a JSONException each end in one notify.
 */
package com.netease.neliveplayer.proxy;

import org.json.JSONException;
import org.json.JSONObject;

final class TacticsCallback implements HttpRequest.HttpCallback {
    final TacticsRequester owner;

    TacticsCallback(TacticsRequester owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void onError(String error) {
        if(this.owner.logger != null && TacticsRequester.logLevel <= 6) {
            this.owner.logger.log(6, "test: in makeRequest, recv code is error: " + error, "error");
        }

        synchronized(this.owner.lock) {
            if(this.owner.logger != null && TacticsRequester.logLevel <= 3) {
                this.owner.logger.log(3, "down tactics onHttpError notify", "debug");
            }

            this.owner.lock.notify();
        }
    }

    @Override
    public final void onSuccess(String content) {
        try {
            // rules is assigned null here when the reply code is not 200; the waiter is still
            // woken and then returns that null.
            this.owner.rules = RulesParser.parseRulesString(new JSONObject(content));
            synchronized(this.owner.lock) {
                if(this.owner.logger != null && TacticsRequester.logLevel <= 3) {
                    this.owner.logger.log(3, "down tactics onHttpComplete notify", "debug");
                }
                this.owner.lock.notify();
            }

            return;
        }
        catch(JSONException e) {
            e.printStackTrace();
            if (this.owner.logger != null && TacticsRequester.logLevel <= 6) {
                this.owner.logger.log(6, "parse down tactics error: " + e.getMessage(), "error");
            }
        }
        // Reached only after a JSONException, so owner.rules keeps whatever it held before this
        // reply.
        synchronized(this.owner.lock) {
            if(this.owner.logger != null && TacticsRequester.logLevel <= 3) {
                this.owner.logger.log(3, "down tactics onHttpComplete notify 2", "debug");
            }

            this.owner.lock.notify();
        }
    }
}

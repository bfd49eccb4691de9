/*
 * Fetches buffer rules synchronously. requestRules builds the request and starts the HTTP call
 * with a TacticsCallback. It then blocks on the shared lock until the callback notifies or three
 * seconds pass, and returns whatever rules the callback stored by then.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;

import org.json.JSONObject;

import com.netease.neliveplayer.LogListener;

public class TacticsRequester {
    private static final String TAG;
    public static int logLevel;
    public LogListener logger;
    /**
     * Zero-length array used only as the monitor shared with TacticsCallback.
     */
    final byte[] lock;
    RulesConfig rules;
    private boolean requestDone;

    static {
        TAG = TacticsRequester.class.getSimpleName();
        TacticsRequester.logLevel = 3;
    }

    public TacticsRequester() {
        super();
        this.lock = new byte[0];
        this.requestDone = false;
    }

    /**
     * Posts the rules request and waits up to three seconds for the callback to fill in the rules.
     */
    public final RulesConfig requestRules(String url, Context context) {
        JSONObject request = RulesParser.buildRulesRequest(context, url);
        TacticsCallback callback = new TacticsCallback(this);
        new HttpRequest("POST", "http://rules.example/sdk/metadata", request.toString(), callback).execute();
        try {
            synchronized(this.lock) {
                if(this.logger != null && TacticsRequester.logLevel <= 3) {
                    this.logger.log(3, "down tactics request wait", "debug");
                }

                this.lock.wait(3000);
                // Set once the wait ends, whether the thread was woken by the callback or by the
                // timeout.
                this.requestDone = true;
                if(this.logger != null && TacticsRequester.logLevel <= 3) {
                    this.logger.log(3, "down tactics request wait timeout: 3000", "debug");
                }
            }
        }
        catch(InterruptedException e) {
            e.printStackTrace();
        }

        // May be null when the callback has not finished yet or parsed a reply whose code was not
        // 200.
        return this.rules;
    }
}

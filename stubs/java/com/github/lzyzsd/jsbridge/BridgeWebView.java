/*
 * Stand-in for the JsBridge library (com.github.lzyzsd.jsbridge), which isn't served: a WebView
 * whose page calls named Java handlers. The page's WebViewJavascriptBridge.callHandler(name, data,
 * callback) queues the call and loads yy://__QUEUE_MESSAGE__/; the view then fetches the queue,
 * which comes back as yy://return/_fetchQueue/<encoded JSON array of {handlerName, data,
 * callbackId}>, runs each handler, and hands each answer to the page's callback through
 * WebViewJavascriptBridge._handleMessageFromNative({responseId, responseData}).
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike the JsBridge library's BridgeWebView, this stub has no callHandler or send, so Java can't
 * start a call into the page; it only answers calls the page makes.
 */
public class BridgeWebView extends WebView {

    static final String FETCH_QUEUE = "yy://return/_fetchQueue/";
    static final String QUEUE_MESSAGE = "yy://";
    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var q=[],cbs={},n=0,f=document.createElement('iframe');f.style.display='none';"
            + "document.documentElement.appendChild(f);window.WebViewJavascriptBridge={"
            + "callHandler:function(h,d,cb){var m={handlerName:h,data:d};"
            + "if(cb){m.callbackId='cb_'+(++n);cbs[m.callbackId]=cb;}q.push(m);f.src='yy://__QUEUE_MESSAGE__/';},"
            + "_fetchQueue:function(){var s=JSON.stringify(q);q=[];f.src='yy://return/_fetchQueue/'+encodeURIComponent(s);},"
            + "_handleMessageFromNative:function(j){var m=JSON.parse(j),cb=cbs[m.responseId];"
            + "if(cb){delete cbs[m.responseId];cb(m.responseData);}}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    public void registerHandler(String name, BridgeHandler handler) {
        handlers.put(name, handler);
    }

    /** Handles a url of the bridge; false for any other url. */
    boolean handleBridgeUrl(String url) {
        if (url.startsWith(FETCH_QUEUE)) {
            try {
                dispatch(new JSONArray(URLDecoder.decode(url.substring(FETCH_QUEUE.length()), "UTF-8")));
            } catch (Exception e) {
                // not a queue: dropped
            }
            return true;
        }
        if (url.startsWith(QUEUE_MESSAGE)) {
            loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();");
            return true;
        }
        return false;
    }

    private void dispatch(JSONArray messages) {
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.optJSONObject(i);
            if (message == null) {
                continue;
            }
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            final String callbackId = message.optString("callbackId", null);
            (handler != null ? handler : defaultHandler).handler(message.optString("data", null), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId != null) {
                        respond(callbackId, data);
                    }
                }
            });
        }
    }

    private void respond(String callbackId, String data) {
        try {
            JSONObject answer = new JSONObject().put("responseId", callbackId).put("responseData", data);
            loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(answer.toString()) + ");");
        } catch (JSONException e) {
            // a string always goes into JSON
        }
    }
}

package com.netease.mint.platform.view;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.mint.platform.network.UrlConfig;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's bridge between its web pages and the app. A page calls a method by loading
 * mintbridge://call?method=NAME&id=N&data=JSON; the registered handler answers through its
 * Responder, which runs MintBridge._respond(N, answer) in the page. The app calls the page's
 * MintBridge._call(method, data) with callJs and sends it events with dispatchEvent. The page
 * says whether it can go back itself with the built-in method setGoBackInPage. Only pages of the
 * live pages' host (UrlConfig.serverHost) reach the handlers. Each such page that
 * hasn't its own gets the page side once loaded, then hears the document event MintBridgeReady:
 * MintBridge.call(method, data, callback), MintBridge.register(method, handler) for callJs and
 * MintBridge.on(event, listener) for dispatchEvent.
 */
public class JsBridge extends WebViewClient {
    public static final String SCHEME = "mintbridge";

    private static final String PAGE_SIDE = "(function() {"
            + "if (window.MintBridge) return;"
            + "var seq = 0, callbacks = {}, handlers = {};"
            + "window.MintBridge = {"
            + " call: function(method, data, callback) {"
            + "  var id = String(++seq); if (callback) callbacks[id] = callback;"
            + "  var frame = document.createElement('iframe'); frame.style.display = 'none';"
            + "  frame.src = 'mintbridge://call?method=' + encodeURIComponent(method) + '&id=' + id + (data == null ? ''"
            + "   : '&data=' + encodeURIComponent(typeof data == 'string' ? data : JSON.stringify(data)));"
            + "  document.documentElement.appendChild(frame);"
            + "  setTimeout(function() { frame.parentNode.removeChild(frame); }, 0);"
            + " },"
            + " register: function(method, handler) { handlers[method] = handler; },"
            + " on: function(event, listener) {"
            + "  document.addEventListener('mintbridge:' + event, function(e) { listener(e.detail); });"
            + " },"
            + " _respond: function(id, data) { var cb = callbacks[id]; delete callbacks[id]; if (cb) cb(data); },"
            + " _call: function(method, data) { var handler = handlers[method]; return handler ? handler(data) : null; },"
            + " _event: function(event, data) {"
            + "  document.dispatchEvent(new CustomEvent('mintbridge:' + event, {detail: data}));"
            + " }"
            + "};"
            + "document.dispatchEvent(new Event('MintBridgeReady'));"
            + "})();";

    /** Hears the title of each page loaded. */
    public interface Listener {
        void onTitleChanged(String pageTitle, String pageUrl);
    }

    /** Handles one method a page calls. */
    public interface MethodHandler {
        void handle(Object data, Responder responder);
    }

    /** Carries the answer back. */
    public interface Responder {
        void respond(Object data);
    }

    private final WebView webView;
    private final Map<String, MethodHandler> handlers = new HashMap<>();
    private Listener listener;
    /** Whether the page has its own history to go back in first. */
    public boolean canGoBackInPage;

    public JsBridge(WebView webView) {
        this.webView = webView;
        webView.getSettings().setJavaScriptEnabled(true);
        register("setGoBackInPage", new MethodHandler() {
            @Override
            public void handle(Object data, Responder responder) {
                canGoBackInPage = data != null && Boolean.parseBoolean(data.toString());
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void register(String method, MethodHandler handler) {
        handlers.put(method, handler);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        if (!isOwnPage(view.getUrl())) {
            return true;
        }
        MethodHandler handler = handlers.get(uri.getQueryParameter("method"));
        final String id = uri.getQueryParameter("id");
        if (handler != null) {
            handler.handle(uri.getQueryParameter("data"), new Responder() {
                @Override
                public void respond(Object data) {
                    run("MintBridge._respond(" + JSONObject.quote(String.valueOf(id)) + "," + json(data) + ")", null);
                }
            });
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (isOwnPage(url)) {
            view.evaluateJavascript(PAGE_SIDE, null);
        }
        if (listener != null) {
            listener.onTitleChanged(view.getTitle(), url);
        }
    }

    /** Calls the page's method; the responder hears what it returned. */
    public void callJs(String method, Object data, final Responder responder) {
        run("MintBridge._call(" + JSONObject.quote(method) + "," + json(data) + ")", responder);
    }

    public void dispatchEvent(String event, Object data) {
        run("MintBridge._event(" + JSONObject.quote(event) + "," + json(data) + ")", null);
    }

    private void run(String script, final Responder responder) {
        webView.evaluateJavascript("window.MintBridge && " + script, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (responder != null) {
                    responder.respond(value);
                }
            }
        });
    }

    /** Whether the page has the scheme, host and port of the live pages. */
    private static boolean isOwnPage(String pageUrl) {
        Uri page = Uri.parse(String.valueOf(pageUrl));
        Uri own = Uri.parse(String.valueOf(UrlConfig.serverHost));
        return TextUtils.equals(own.getScheme(), page.getScheme())
                && TextUtils.equals(own.getEncodedAuthority(), page.getEncodedAuthority());
    }

    private static String json(Object data) {
        if (data == null) {
            return "null";
        }
        if (data instanceof JSONObject || data instanceof Number || data instanceof Boolean) {
            return data.toString();
        }
        return JSONObject.quote(data.toString());
    }
}

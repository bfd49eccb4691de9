package com.netease.mam.agent.android.instrumentation;

import com.netease.mam.agent.tracer.TransactionTracer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

/**
 * Monitoring hook for HttpURLConnection: connections are opened through here, and a plain http
 * one is handed out traced (TracedHttpURLConnection). An https one goes out as it is, since its
 * callers use it as an HttpsURLConnection.
 */
public class HttpInstrumentation {

    public static URLConnection openConnection(URL url) throws IOException {
        URLConnection connection = url.openConnection();
        if (connection instanceof HttpURLConnection && !(connection instanceof HttpsURLConnection)) {
            return new TracedHttpURLConnection((HttpURLConnection) connection);
        }
        return connection;
    }

    /** Begins the transaction of a request that goes out now, on this thread. */
    static void requestStarted(int id, String url, String library, String method) {
        TransactionTracer.beginTransaction(id, url);
        TransactionTracer.setHttpLibrary(library);
        TransactionTracer.setHttpMethod(method);
    }

    /**
     * The request's answer has come (its headers put): marks the request's end, the status and
     * the size of the body, and finishes the transaction, one redirected to a location as a hop
     * of the chain that follows.
     */
    static void responseReceived(int status, long length, String location) {
        TransactionTracer.markRequestEnd();
        TransactionTracer.setStatusCode(status);
        TransactionTracer.markResponseStart();
        if (length > 0) {
            TransactionTracer.addReceivedBytes(length);
        }
        TransactionTracer.markResponseEnd();
        if (location != null) {
            TransactionTracer.addRedirectUrl(location);
            TransactionTracer.finishRedirectedRequest();
        } else {
            TransactionTracer.finishRequest();
        }
    }
}

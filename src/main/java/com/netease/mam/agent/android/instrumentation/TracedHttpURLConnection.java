package com.netease.mam.agent.android.instrumentation;

import android.text.TextUtils;

import com.netease.mam.agent.tracer.TransactionTracer;
import com.netease.mam.agent.util.FieldKeyMap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

/**
 * The HttpURLConnection that HttpInstrumentation hands out in place of the one it opened: each
 * call goes on to that one, and the exchange is traced as a transaction of the agent, begun when
 * the connection connects and finished once its status (or its failure) is known.
 */
class TracedHttpURLConnection extends HttpURLConnection {

    private final HttpURLConnection connection;
    private boolean begun;
    private boolean finished;

    TracedHttpURLConnection(HttpURLConnection connection) {
        super(connection.getURL());
        this.connection = connection;
    }

    /** Begins the transaction before connecting, while the request's headers can be read. */
    private void begin() {
        if (!begun) {
            begun = true;
            HttpInstrumentation.requestStarted(hashCode(), url.toString(), FieldKeyMap.HTTP_URL_CONNECTION,
                    connection.getRequestMethod());
            for (Map.Entry<String, List<String>> header : connection.getRequestProperties().entrySet()) {
                TransactionTracer.putRequestHeader(header.getKey(), TextUtils.join(",", header.getValue()));
            }
        }
    }

    /** Reading the status waits for the answer, which finishes the transaction. */
    private void finish() throws IOException {
        begin();
        if (finished) {
            return;
        }
        finished = true;
        int status;
        try {
            status = connection.getResponseCode();
        } catch (IOException e) {
            TransactionTracer.recordError(e);
            throw e;
        }
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
            if (header.getKey() != null) {
                TransactionTracer.putResponseHeader(header.getKey(), TextUtils.join(",", header.getValue()));
            }
        }
        HttpInstrumentation.responseReceived(status, connection.getContentLength(), null);
    }

    @Override
    public void connect() throws IOException {
        begin();
        try {
            connection.connect();
        } catch (IOException e) {
            TransactionTracer.recordError(e);
            throw e;
        }
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        begin();
        try {
            return connection.getOutputStream();
        } catch (IOException e) {
            TransactionTracer.recordError(e);
            throw e;
        }
    }

    @Override
    public int getResponseCode() throws IOException {
        finish();
        return connection.getResponseCode();
    }

    @Override
    public String getResponseMessage() throws IOException {
        finish();
        return connection.getResponseMessage();
    }

    @Override
    public InputStream getInputStream() throws IOException {
        finish();
        return connection.getInputStream();
    }

    @Override
    public InputStream getErrorStream() {
        return connection.getErrorStream();
    }

    @Override
    public void disconnect() {
        connection.disconnect();
    }

    @Override
    public boolean usingProxy() {
        return connection.usingProxy();
    }

    @Override
    public String getHeaderField(String name) {
        return connection.getHeaderField(name);
    }

    @Override
    public String getHeaderField(int n) {
        return connection.getHeaderField(n);
    }

    @Override
    public String getHeaderFieldKey(int n) {
        return connection.getHeaderFieldKey(n);
    }

    @Override
    public Map<String, List<String>> getHeaderFields() {
        return connection.getHeaderFields();
    }

    @Override
    public void setRequestMethod(String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    @Override
    public String getRequestMethod() {
        return connection.getRequestMethod();
    }

    @Override
    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    @Override
    public void addRequestProperty(String key, String value) {
        connection.addRequestProperty(key, value);
    }

    @Override
    public String getRequestProperty(String key) {
        return connection.getRequestProperty(key);
    }

    @Override
    public Map<String, List<String>> getRequestProperties() {
        return connection.getRequestProperties();
    }

    @Override
    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    @Override
    public boolean getDoOutput() {
        return connection.getDoOutput();
    }

    @Override
    public void setDoInput(boolean doInput) {
        connection.setDoInput(doInput);
    }

    @Override
    public boolean getDoInput() {
        return connection.getDoInput();
    }

    @Override
    public void setConnectTimeout(int timeout) {
        connection.setConnectTimeout(timeout);
    }

    @Override
    public int getConnectTimeout() {
        return connection.getConnectTimeout();
    }

    @Override
    public void setReadTimeout(int timeout) {
        connection.setReadTimeout(timeout);
    }

    @Override
    public int getReadTimeout() {
        return connection.getReadTimeout();
    }

    @Override
    public void setUseCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
    }

    @Override
    public boolean getUseCaches() {
        return connection.getUseCaches();
    }

    @Override
    public void setIfModifiedSince(long ifModifiedSince) {
        connection.setIfModifiedSince(ifModifiedSince);
    }

    @Override
    public long getIfModifiedSince() {
        return connection.getIfModifiedSince();
    }

    @Override
    public void setAllowUserInteraction(boolean allowUserInteraction) {
        connection.setAllowUserInteraction(allowUserInteraction);
    }

    @Override
    public boolean getAllowUserInteraction() {
        return connection.getAllowUserInteraction();
    }

    @Override
    public void setInstanceFollowRedirects(boolean followRedirects) {
        connection.setInstanceFollowRedirects(followRedirects);
    }

    @Override
    public boolean getInstanceFollowRedirects() {
        return connection.getInstanceFollowRedirects();
    }

    @Override
    public void setFixedLengthStreamingMode(int contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setFixedLengthStreamingMode(long contentLength) {
        connection.setFixedLengthStreamingMode(contentLength);
    }

    @Override
    public void setChunkedStreamingMode(int chunkLength) {
        connection.setChunkedStreamingMode(chunkLength);
    }
}

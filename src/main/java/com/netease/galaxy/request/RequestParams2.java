package com.netease.galaxy.request;

import java.util.Map;

/**
 * A request of the analytics client: a form POST of params to url, gzipped when asked, with the
 * shared client's timeouts.
 */
public class RequestParams2 {
    private final String url;
    private final Map<String, String> params;
    private boolean gzip;

    public RequestParams2(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isGet() {
        return false;
    }

    /** No raw body: the params go as a form. */
    public String getBody() {
        return null;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public boolean isGzip() {
        return gzip;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    /** 0: the shared client's 15-second timeouts. */
    public long getTimeout() {
        return 0;
    }
}

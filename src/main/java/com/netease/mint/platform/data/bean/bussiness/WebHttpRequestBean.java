package com.netease.mint.platform.data.bean.bussiness;

import java.util.Map;

/**
 * An http request a page asks the app to make: its method, url and parameters.
 */
public class WebHttpRequestBean {
    private String method;
    private String url;
    private Map<String,String> data;

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public Map<String,String> getData() {
        return data;
    }
}

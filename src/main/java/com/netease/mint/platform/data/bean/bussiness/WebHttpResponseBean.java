package com.netease.mint.platform.data.bean.bussiness;

/**
 * The answer handed back to a page for its http request.
 */
public class WebHttpResponseBean {
    private int statusCode;
    private String body;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}

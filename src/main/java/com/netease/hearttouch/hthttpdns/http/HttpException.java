package com.netease.hearttouch.hthttpdns.http;

/**
 * The DNS server answered with an HTTP error status.
 */
public class HttpException extends Exception {
    public HttpException(int code) {
        super("DNS server answered HTTP " + code);
    }
}

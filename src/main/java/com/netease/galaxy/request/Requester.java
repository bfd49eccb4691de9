package com.netease.galaxy.request;

/**
 * Sends one request and gives its answer; failures are thrown.
 */
public interface Requester {
    HttpResponse execute2() throws Throwable;
}

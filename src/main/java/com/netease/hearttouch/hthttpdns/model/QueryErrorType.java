package com.netease.hearttouch.hthttpdns.model;

/**
 * Why a query to the DNS server failed, as told to the RequestFailedListener.
 */
public enum QueryErrorType {
    NDQueryIPErrorNetwork,
    NDQueryIPErrorServerError,
    NDQueryIPErrorUnknown
}

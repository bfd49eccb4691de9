package com.netease.hearttouch.hthttpdns.utils;

/**
 * Names the mobile operator, which keys the cache on mobile networks ("mobile", "unicom",
 * "telecom" or the SIM's code).
 */
public interface OperatorSupplier {
    String getOperator();
}

package com.netease.hearttouch.hthttpdns.model;

/**
 * How queries to the DNS server and the stored cache are protected: not at all, or with AES under
 * the key given to HTHttpDNS.initAES.
 */
public enum EncryptType {
    NONE,
    AES
}

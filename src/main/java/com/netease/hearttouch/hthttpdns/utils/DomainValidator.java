package com.netease.hearttouch.hthttpdns.utils;

import java.util.regex.Pattern;

/**
 * Accepts host names HttpDNS can resolve: dot-separated labels of letters, digits and inner
 * hyphens, up to 63 characters each and 253 in all, ending in an alphabetic top-level label (so
 * IP literals and single labels are refused).
 */
public class DomainValidator {
    private static final DomainValidator INSTANCE = new DomainValidator();
    private static final Pattern DOMAIN = Pattern.compile(
            "^(?=.{1,253}$)([a-zA-Z0-9]([a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,63}$");

    public static DomainValidator getInstance() {
        return INSTANCE;
    }

    public boolean isValid(String domain) {
        return domain != null && DOMAIN.matcher(domain).matches();
    }
}

/*
 * Serializable holder for a token response: status, domain, CDN domain, bucket, token and url, all
 * as public fields.
 */
package com.netease.pineapple.vcr.entity;

import java.io.Serializable;

public class NosTokenResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public int status;
    public String domain;
    public String cdn_domain;
    public String bucket;
    public String token;
    public String url;
}

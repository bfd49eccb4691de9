/*
 * Request body describing an uploaded log: its type and url, passport, client and device ids,
 * platform type, and app and mobile versions.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class UploadLogParam extends JsonBase {

    public int uploadType;
    public String passport;
    public String clientId;
    public String deviceId;
    public int platformType;
    public String url;
    public String appVersion;
    public String mobileVersion;
}

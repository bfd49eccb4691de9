/*
 * Stand-in for the ad SDK's ad slot (com.netease.newad.b), a plain ad stand-in: where the ads of
 * a request go.
 */
package com.netease.newad.b;

public class AdUnitInfo {

    private final String category;
    private final String location;
    private final String app;
    private final String appVersion;
    private final String province;
    private final String city;

    public AdUnitInfo(String category, String location, String app, String appVersion, String province, String city) {
        this.category = category;
        this.location = location;
        this.app = app;
        this.appVersion = appVersion;
        this.province = province;
        this.city = city;
    }

    public String getCategory() {
        return category;
    }

    public String getLocation() {
        return location;
    }

    public String getApp() {
        return app;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBlacklist() {
        return "";
    }
}

/*
 * Holds the web page URLs as public static strings. resolveBaseUrl picks a host from
 * MintConfig.environment and lets a system property override it. initUrls then sets serverHost to
 * that base and appends a fixed path for each of the other fields, so initUrls must run before any
 * field is read, since all of them are null until then.
 */
package com.netease.mint.platform.network;

import com.netease.mint.platform.callback.MintConfig;

public class UrlConfig {
    public static String baseUrl;
    public static String bridgeUrl;
    public static String payRecordUrl;
    public static String userProtocolUrl;
    public static String aboutUrl;
    public static String serverHost;
    public static String urscookieSuccessUrl;
    public static String urscookieErrorUrl;
    public static String searchUrl;
    public static String helpUrl;
    public static String reportUrl;
    public static String depositUrl;
    public static String contributionUrl;
    public static String rankUrl;
    public static String cashHelpUrl;
    public static String userRegulationUrl;
    public static String anchorRegulationUrl;
    public static String resolveBaseUrl() {
        // Any environment other than test, including a null environment, resolves to the same host
        // as online.
        if(MintConfig.environment == EnvironmentType.test)
            baseUrl = "http://test-live.example";
        else if(MintConfig.environment == EnvironmentType.online)
            baseUrl = "https://live.example";
        else
            baseUrl = "https://live.example";
        // The setting vcr.server, when set, stands in for the live pages' host.
        baseUrl = System.getProperty("vcr.server", baseUrl);
        return baseUrl;
    }

    /**
     * 初始化url
     * */
    public static void initUrls(){
        baseUrl = resolveBaseUrl();
        baseUrl = resolveBaseUrl();
        serverHost = baseUrl;

        urscookieSuccessUrl = serverHost + "/urscookie/success";
        urscookieErrorUrl = serverHost + "/urscookie/error";
        searchUrl = serverHost + "/search";
        bridgeUrl = serverHost + "/bridge";
        userProtocolUrl = serverHost + "/protocol/user";
        aboutUrl =  serverHost + "/about";
        helpUrl =  serverHost + "/help";
        // reportUrl and contributionUrl end with an empty query value, so callers append the id.
        // For example, reportUrl + 42 gives the report path ending in targetUserId=42.
        reportUrl = serverHost + "/report?targetUserId=";
        depositUrl = serverHost + "/pay/deposit?setCookie=1";
        payRecordUrl = serverHost + "/pay/deposit/record?setCookie=1";
        contributionUrl = serverHost + "/profile/contribution?roomId=";
        rankUrl = serverHost + "/rank";
        cashHelpUrl = serverHost + "/help/cash";
        userRegulationUrl = serverHost + "/regulation/user";
        anchorRegulationUrl = serverHost + "/regulation/anchor";
    }
}

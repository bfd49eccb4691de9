/*
 * Maps the long field names of a transaction record to short codes, and defines string constants
 * for error markers and HTTP library names. The map is filled once in a static block and is public
 * and mutable.
 */
package com.netease.mam.agent.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 实体字段缩写对应表
 */
public class FieldKeyMap {
  /**
   * Lookups go from field name to code. Putting a name again replaces its earlier code, and two
   * names given one code would share a key.
   */
  public static final Map<String, String> keyMap = new HashMap<String, String>();

  static {
    keyMap.put("url", "a");
    keyMap.put("ips", "b");
    keyMap.put("statusCode", "c");
    keyMap.put("errorCode", "d");
    keyMap.put("errorMsg", "e");
    keyMap.put("network", "f");
    keyMap.put("operator", "g");
    keyMap.put("requestStartTime", "h");
    keyMap.put("requestEndTime", "i");
    keyMap.put("responseStartTime", "j");
    keyMap.put("responseEndTime", "k");
    keyMap.put("firstPackageTime", "l");
    keyMap.put("finishHeadersTime", "m");
    keyMap.put("readEndTime", "n");
    keyMap.put("dnsTime", "o");
    keyMap.put("dnsNumber", "p");
    keyMap.put("dnsFailNumber", "q");
    keyMap.put("sendBytes", "r");
    keyMap.put("receivedBytes", "s");
    keyMap.put("redirectUrls", "t");
    keyMap.put("redirection", "z");
    keyMap.put("requestHeaders", "u");
    keyMap.put("responseHeaders", "v");
    keyMap.put("useHttpDns", "w");
    keyMap.put("dnsServer", "x");
    keyMap.put("serverIP", "y");
    keyMap.put("redirection", "z");
    // Every single letter from a to z is taken above, so the remaining fields use two-letter
    // codes.
    keyMap.put("sslHandShakeBegin", "sb");
    keyMap.put("sslHandShakeEnd", "se");
    keyMap.put("tcpConnectTime", "tc");
    keyMap.put("useProxy", "aa");
    keyMap.put("unknownNetwork", "ab");
    keyMap.put("dnsServerIps", "ac");
    keyMap.put("errorIndex", "ad");
    keyMap.put("processId", "ae");
    keyMap.put("ssid", "af");
    keyMap.put("bssid", "ag");
    keyMap.put("useVPN", "ai");
    keyMap.put("errorTime", "aj");
    // 协议版本
    keyMap.put("protocolVersion", "ak");
    keyMap.put("networkIndex", "al");

    keyMap.put("clientIp", "ap");

    keyMap.put("samplingRate", "ar");

    keyMap.put("httpdnsType", "as");

    keyMap.put("cname", "at");
    keyMap.put("vendor", "au");
    keyMap.put("httpdnsClientIp", "av");
    keyMap.put("httpdnsClientLine", "aw");
  }

  /**
   * Marker strings named after timing and DNS steps: request end, first package, response start
   * and end, read end, DNS time, and DNS server lookup.
   */
  public static final String ERROR_REQUEST_END = "error_request_end";
  public static final String ERROR_FIRST_PACKAGE = "error_first_package";
  public static final String ERROR_RESPONSE_START = "error_response_start";
  public static final String ERROR_RESPONSE_END = "error_response_end";
  public static final String ERROR_READ_END = "error_read_end";
  public static final String ERROR_DNS_TIME = "error_dns_time";
  public static final String GET_DNS_SERVER_ERROR = "get_dns_server_error";

  /**
   * Lower-case names for the HTTP client libraries: apache, HttpURLConnection, OkHttp 2 and OkHttp
   * 3.
   */
  public static final String APACHE_LIBRARY = "apache";
  public static final String HTTP_URL_CONNECTION = "httpurlconnection";
  public static final String OKHTTP2_LIBRARY = "okhttp2";
  public static final String OKHTTP3_LIBRARY = "okhttp3";

}

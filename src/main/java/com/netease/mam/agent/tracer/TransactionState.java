/*
 * Keeps the measurements of one HTTP request in mutable fields. Each mark method writes
 * System.currentTimeMillis() into its own field, and setters take values worked out elsewhere.
 * setException turns the exception's class into a numeric code. snapshot gives a copy whose lists
 * and maps are new objects, so entries added to the live state later stay out of it. toJSONObject
 * writes the fields through getJsonKey and nests the next hop's own JSON when one is set.
 */
package com.netease.mam.agent.tracer;

import com.netease.mam.agent.util.FieldKeyMap;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One traced request (one hop of a redirect chain): its url, timings (wall clock, ms), the
 * addresses it went to, its headers, sizes and outcome, and the network it ran on.
 * TransactionTracer fills it while the request runs and the processors add to it; toJSONObject
 * writes it under the short keys of FieldKeyMap, the hop it was redirected to nested in it.
 */
public class TransactionState implements JsonConvertible, Cloneable {
  /**
   * Only getHashCode and setHashCode use this; toJSONObject doesn't write it.
   */
  private int hashCode;
  private String url;
  private String httpMethod;
  private String httpLibrary;
  private String protocolVersion;
  private int statusCode;
  /**
   * The exception object itself never reaches the JSON; only errorCode, errorMsg and errorTime,
   * all derived from it in setException, do.
   */
  private Exception exception;
  private int errorCode;
  private String errorMsg;
  private long errorTime;

  /**
   * Wall-clock epoch milliseconds, 0 until the matching mark or setter runs; markStatusReceived
   * relies on that 0 to tell whether firstPackageTime was stamped.
   */
  private long requestStartTime;
  private long requestSentTime;
  private long requestEndTime;
  private long firstPackageTime;
  private long responseStartTime;
  private long finishHeadersTime;
  private long responseEndTime;
  private long readEndTime;
  private long sslHandShakeBegin;
  private long sslHandShakeEnd;
  /**
   * Unlike the fields above, this is a duration in ms, not a timestamp; see updateConnectTime.
   */
  private long tcpConnectTime;
  private long dnsTime;

  private long sendBytes;
  private long receivedBytes;
  /**
   * This and the other lists and maps are handed out as is by their getters, so callers add to
   * them in place; snapshot is what separates a reported copy from them.
   */
  private List<String> redirectUrls = new ArrayList<>();
  /**
   * snapshot doesn't copy this, so a snapshot and its original share the same next-hop object and
   * see each other's changes to it.
   */
  private TransactionState redirection;
  /**
   * LinkedHashMap keeps the headers in the order they were put.
   */
  private Map<String, String> requestHeaders = new LinkedHashMap<>();
  private Map<String, String> responseHeaders = new LinkedHashMap<>();

  /**
   * The one address the request went to, while ips holds every address the host resolved to; addIp
   * appends without removing duplicates.
   */
  private String serverIP;
  private List<String> ips = new ArrayList<>();
  private boolean useHttpDns;
  private String dnsServer;
  private List<String> dnsServerIps = new ArrayList<>();
  private boolean useProxy;
  private boolean useVPN;

  private int network;
  private String unknownNetwork;
  private String operator;
  private String ssid;
  private String bssid;
  private String clientIp;

  private int processId;
  private int networkIndex;
  private int errorIndex;
  private int samplingRate;

  /** Connections the native hooks saw for this request: the one of streamIndex, begun and ended. */
  private int streamIndex;
  /**
   * None of these three is written by toJSONObject; endCount only grows, one per incrementEndCount
   * call.
   */
  private int beginCount;
  private int endCount;

  /**
   * The short key of a field in the records, or the field's own name when it has none.
   */
  public static String getJsonKey(String field) {
    // When the map has no short key, the long name is used, so a field missing from FieldKeyMap
    // still appears, just under its full name.
    String key = FieldKeyMap.keyMap.get(field);
    return key != null ? key : field;
  }

  /**
   * A copy to report, which later changes to this state don't reach.
   */
  public TransactionState snapshot() {
    try {
      // clone copies each field's value, so without the next lines the copy would share the live
      // lists and maps with this state.
      TransactionState copy = (TransactionState) clone();
      copy.redirectUrls = new ArrayList<>(redirectUrls);
      copy.requestHeaders = new LinkedHashMap<>(requestHeaders);
      copy.responseHeaders = new LinkedHashMap<>(responseHeaders);
      copy.ips = new ArrayList<>(ips);
      copy.dnsServerIps = new ArrayList<>(dnsServerIps);
      return copy;
    } catch (CloneNotSupportedException e) {
      // The class implements Cloneable, so clone can't throw here; the AssertionError only marks
      // that branch as unreachable.
      throw new AssertionError(e);
    }
  }

  @Override
  public JSONObject toJSONObject() throws JSONException {
    JSONObject json = new JSONObject();
    // With org.json, putting a null value removes the key, so a string field that was never set is
    // absent from the JSON rather than written as null.
    put(json, "url", url);
    put(json, "httpMethod", httpMethod);
    put(json, "httpLibrary", httpLibrary);
    put(json, "protocolVersion", protocolVersion);
    // Numbers and booleans are always written, even when unset, so a 0 here means "not recorded",
    // not a measured zero.
    put(json, "statusCode", statusCode);
    put(json, "errorCode", errorCode);
    put(json, "errorMsg", errorMsg);
    put(json, "errorTime", errorTime);
    put(json, "requestStartTime", requestStartTime);
    put(json, "requestSentTime", requestSentTime);
    put(json, "requestEndTime", requestEndTime);
    put(json, "firstPackageTime", firstPackageTime);
    put(json, "responseStartTime", responseStartTime);
    put(json, "finishHeadersTime", finishHeadersTime);
    put(json, "responseEndTime", responseEndTime);
    put(json, "readEndTime", readEndTime);
    put(json, "sslHandShakeBegin", sslHandShakeBegin);
    put(json, "sslHandShakeEnd", sslHandShakeEnd);
    put(json, "tcpConnectTime", tcpConnectTime);
    put(json, "dnsTime", dnsTime);
    put(json, "sendBytes", sendBytes);
    put(json, "receivedBytes", receivedBytes);
    // Each collection is wrapped as it is at this moment; an empty list gives [] and an empty map
    // {}.
    put(json, "redirectUrls", new JSONArray(redirectUrls));
    put(json, "requestHeaders", new JSONObject(requestHeaders));
    put(json, "responseHeaders", new JSONObject(responseHeaders));
    put(json, "serverIP", serverIP);
    put(json, "ips", new JSONArray(ips));
    put(json, "useHttpDns", useHttpDns);
    put(json, "dnsServer", dnsServer);
    put(json, "dnsServerIps", new JSONArray(dnsServerIps));
    put(json, "useProxy", useProxy);
    put(json, "useVPN", useVPN);
    put(json, "network", network);
    put(json, "unknownNetwork", unknownNetwork);
    put(json, "operator", operator);
    put(json, "ssid", ssid);
    put(json, "bssid", bssid);
    put(json, "clientIp", clientIp);
    put(json, "processId", processId);
    put(json, "networkIndex", networkIndex);
    put(json, "errorIndex", errorIndex);
    put(json, "samplingRate", samplingRate);
    // The recursion goes one level deeper per hop, so a chain of three requests nests the third
    // inside the second inside the first.
    if (redirection != null) {
      put(json, "redirection", redirection.toJSONObject());
    }
    return json;
  }

  private static void put(JSONObject json, String field, Object value) throws JSONException {
    // Every key of toJSONObject goes through getJsonKey, the one place where long names become
    // short keys.
    json.put(getJsonKey(field), value);
  }

  public int getHashCode() {
    return hashCode;
  }

  public void setHashCode(int hashCode) {
    this.hashCode = hashCode;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void setHttpMethod(String httpMethod) {
    this.httpMethod = httpMethod;
  }

  /**
   * The client library the request went through (FieldKeyMap's OKHTTP3_LIBRARY,
   * HTTP_URL_CONNECTION...).
   */
  public String getHttpLibrary() {
    return httpLibrary;
  }

  public void setHttpLibrary(String httpLibrary) {
    this.httpLibrary = httpLibrary;
  }

  public void setProtocolVersion(String protocolVersion) {
    this.protocolVersion = protocolVersion;
  }

  public int getStatusCode() {
    return statusCode;
  }

  public void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }

  /**
   * The status line comes in the response's first package, unless one was marked before.
   */
  public void markStatusReceived() {
    // The first package is stamped here only if nothing stamped it before: with a first package at
    // 1000 ms and the status at 1040 ms, firstPackageTime stays 1000.
    if (firstPackageTime == 0) {
      markFirstPackage();
    }
  }

  public Exception getException() {
    return exception;
  }

  /**
   * The request failed: the error's code by its kind (1 unknown host, 2 connection refused, 3
   * timeout, 4 SSL, 5 any other), its text and time.
   */
  public void setException(Exception exception) {
    this.exception = exception;
    // The four types are tested in turn and none of them is a subclass of another, so the order
    // doesn't change the result; a subclass such as SSLHandshakeException still gets 4, and null
    // falls through to 5.
    if (exception instanceof UnknownHostException) {
      errorCode = 1;
    } else if (exception instanceof ConnectException) {
      errorCode = 2;
    } else if (exception instanceof SocketTimeoutException) {
      errorCode = 3;
    } else if (exception instanceof SSLException) {
      errorCode = 4;
    } else {
      errorCode = 5;
    }
    // String.valueOf gives the exception's toString (class name and message), or "null" when the
    // exception is null.
    errorMsg = String.valueOf(exception);
    errorTime = System.currentTimeMillis();
  }

  public int getErrorCode() {
    return errorCode;
  }

  public void markRequestStart() {
    requestStartTime = System.currentTimeMillis();
  }

  public long getRequestStartTime() {
    return requestStartTime;
  }

  public void markRequestSent() {
    requestSentTime = System.currentTimeMillis();
  }

  public void markRequestEnd() {
    requestEndTime = System.currentTimeMillis();
  }

  public long getRequestEndTime() {
    return requestEndTime;
  }

  public void markFirstPackage() {
    firstPackageTime = System.currentTimeMillis();
  }

  public long getFirstPackageTime() {
    return firstPackageTime;
  }

  public void markResponseStart() {
    responseStartTime = System.currentTimeMillis();
  }

  public long getResponseStartTime() {
    return responseStartTime;
  }

  public void setResponseStartTime(long responseStartTime) {
    this.responseStartTime = responseStartTime;
  }

  public void setFinishHeadersTime(long finishHeadersTime) {
    this.finishHeadersTime = finishHeadersTime;
  }

  public void markResponseEnd() {
    responseEndTime = System.currentTimeMillis();
  }

  public long getResponseEndTime() {
    return responseEndTime;
  }

  public void markReadEnd() {
    readEndTime = System.currentTimeMillis();
  }

  public long getReadEndTime() {
    return readEndTime;
  }

  /**
   * The transaction ends once its response has been read: this is its read end.
   */
  public void markTransactionEnd() {
    // This overwrites any readEndTime set before, so the last call wins.
    markReadEnd();
  }

  public void markSslHandshakeBegin() {
    sslHandShakeBegin = System.currentTimeMillis();
  }

  public long getSslHandShakeBegin() {
    return sslHandShakeBegin;
  }

  public void markSslHandshakeEnd() {
    sslHandShakeEnd = System.currentTimeMillis();
  }

  public long getSslHandShakeEnd() {
    return sslHandShakeEnd;
  }

  /**
   * The connection is ready now: the time it took since the request started.
   */
  public void updateConnectTime() {
    // Needs markRequestStart first: with a start at 1000 ms and this call at 1250 ms the result is
    // 250, but with requestStartTime still 0 it becomes the whole epoch time.
    tcpConnectTime = System.currentTimeMillis() - requestStartTime;
  }

  public long getDnsTime() {
    return dnsTime;
  }

  public long getSendBytes() {
    return sendBytes;
  }

  public void setSendBytes(long sendBytes) {
    this.sendBytes = sendBytes;
  }

  public long getReceivedBytes() {
    return receivedBytes;
  }

  public void setReceivedBytes(long receivedBytes) {
    this.receivedBytes = receivedBytes;
  }

  public List<String> getRedirectUrls() {
    // The live list, not a copy.
    return redirectUrls;
  }

  /**
   * The hop this one was redirected to.
   */
  public TransactionState getRedirectionState() {
    return redirection;
  }

  public void setRedirectionState(TransactionState redirection) {
    this.redirection = redirection;
  }

  public Map<String, String> getRequestHeaders() {
    return requestHeaders;
  }

  public Map<String, String> getResponseHeaders() {
    return responseHeaders;
  }

  /**
   * The address the request was sent to.
   */
  public String getServerIP() {
    return serverIP;
  }

  public void setServerIP(String serverIP) {
    this.serverIP = serverIP;
  }

  /**
   * The addresses the request's host resolved to.
   */
  public List<String> getIps() {
    return ips;
  }

  public void addIp(String ip) {
    ips.add(ip);
  }

  public boolean isHttpDns() {
    return useHttpDns;
  }

  public void setHttpDns(boolean useHttpDns) {
    this.useHttpDns = useHttpDns;
  }

  public void setDnsServer(String dnsServer) {
    this.dnsServer = dnsServer;
  }

  public List<String> getDnsServerIps() {
    return dnsServerIps;
  }

  public void setUseProxy(boolean useProxy) {
    this.useProxy = useProxy;
  }

  public void setUseVPN(boolean useVPN) {
    this.useVPN = useVPN;
  }

  public int getNetwork() {
    return network;
  }

  public void setNetwork(int network) {
    this.network = network;
  }

  public void setUnknownNetwork(String unknownNetwork) {
    this.unknownNetwork = unknownNetwork;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public void setSsid(String ssid) {
    this.ssid = ssid;
  }

  public void setBssid(String bssid) {
    this.bssid = bssid;
  }

  public void setClientIp(String clientIp) {
    this.clientIp = clientIp;
  }

  public void setProcessId(int processId) {
    this.processId = processId;
  }

  public void setNetworkIndex(int networkIndex) {
    this.networkIndex = networkIndex;
  }

  public void setErrorIndex(int errorIndex) {
    this.errorIndex = errorIndex;
  }

  public void setSamplingRate(int samplingRate) {
    this.samplingRate = samplingRate;
  }

  public int getStreamIndex() {
    return streamIndex;
  }

  public int getBeginCount() {
    return beginCount;
  }

  public int getEndCount() {
    return endCount;
  }

  public void incrementEndCount() {
    // Called once per connection end the hooks report; there is no bound or reset here.
    endCount++;
  }
}

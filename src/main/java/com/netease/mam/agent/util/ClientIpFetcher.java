/*
 * Fetches the device's public client IP in the background through an HTTP request and caches it in
 * a static field. refreshClientIp clears the cached value and queues one fetch on a single-thread
 * executor unless a fetch is already running. The task stores the "result" field of the JSON reply
 * and clears the in-progress flag when it finishes.
 */
package com.netease.mam.agent.util;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.netease.mam.agent.http.HttpRequest;

import org.json.JSONObject;

public class ClientIpFetcher {
  private static String clientIp;
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();
  private static volatile boolean fetchInProgress = false;

  private static class ClientIpTask implements Runnable {
    @Override
    public void run() {
      Map<String, String> commonHeader = HttpRequest.buildCommonHeaders();
      HttpRequest clientIpUrlRequest = new HttpRequest(5, commonHeader, null);
      try {
        if (NetworkUtil.getNetworkType() > 0) {
          String res = clientIpUrlRequest.execute();
          JSONObject jsonObject = new JSONObject(res);
          if (jsonObject.has("result")) {
            // A reply without "result", or any exception in this block, stores "undefined"; no
            // network stores null.
            clientIp = jsonObject.getString("result");
          } else {
            clientIp = "undefined";
          }
        } else {
          clientIp = null;
        }
      } catch (Exception e) {
        clientIp = "undefined";
        AgentLog.logDebug("getClientIp error: " + e.toString());
      } finally {
        fetchInProgress = false;
      }
    }
  }

  static synchronized void refreshClientIp() {
    if (NetworkUtil.getNetworkType() > 0) {
      synchronized (executor) {
        if (!fetchInProgress) {
          clientIp = null;
          fetchInProgress = true;
          executor.submit(new ClientIpTask());
        }
      }
    }
  }

  /**
   * Returns null while a fetch is pending or when there is no network.
   */
  public static String getClientIp() {
    return clientIp;
  }
}

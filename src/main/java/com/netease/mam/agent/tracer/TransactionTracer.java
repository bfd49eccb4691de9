/*
 * Drives the lifecycle of one HTTP transaction, held as the current state in TransactionContext
 * and fed by HTTP client hooks through static calls. beginTransaction creates the state. The mark,
 * set and add calls record timings, addresses, headers and byte counts on it, and each does
 * nothing when no state is current. finishRequest or recordError snapshots the state, reports it
 * to TransactionManager and removes it. finishRedirectedRequest instead parks the snapshot as a
 * pending hop, and the next report links all pending hops ahead of the final state into one
 * redirect chain.
 */
package com.netease.mam.agent.tracer;

import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.ProxyUtil;

public class TransactionTracer {
  /**
   * Returns false and keeps the current state when the same transaction id is begun twice. A
   * previous state whose response has ended is reported first; one whose response has not ended is
   * not reported here before the new state is created.
   */
  public static boolean beginTransaction(int transactionId, String url) {
    if (!isTracerInactive()) {
      TransactionState previousState = TransactionContext.current();

      if (previousState.getHashCode() == transactionId) {
        return false;
      }

      if (previousState.getResponseEndTime() > 0) {
        reportAndReset();
      }
    }

    TransactionContext.create();
    TransactionContext.current().setHashCode(transactionId);
    TransactionContext.current().markRequestStart();
    TransactionContext.current().setUrl(url);

    return true;
  }

  public static void markRequestEnd() {
    if (isTracerInactive()) {
      return;
    }

    final TransactionState pendingState = TransactionContext.current();

    // Once the response has ended, later request-end calls are ignored, so they cannot overwrite
    // the recorded timings.
    if (pendingState.getResponseEndTime() != 0) {
      return;
    }

    pendingState.markRequestSent();
    pendingState.markRequestEnd();
  }

  public static void markResponseStart() {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markResponseStart();
  }

  public static boolean isSslHandshakeStarted() {
    if (isTracerInactive()) {
      return false;
    }

    // A handshake begin time above zero means the handshake has started.
    return TransactionContext.current().getSslHandShakeBegin() > 0;
  }

  public static void markSslHandshakeBegin() {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markSslHandshakeBegin();
  }

  public static boolean isSslHandshakeEnded() {
    if (isTracerInactive()) {
      return false;
    }

    return TransactionContext.current().getSslHandShakeEnd() > 0;
  }

  public static void markSslHandshakeEnd() {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markSslHandshakeEnd();
    TransactionContext.current().updateConnectTime();
  }

  public static void markResponseEnd() {
    if (isTracerInactive()) {
      return;
    }

    // Ending the response also marks the end of the whole transaction.
    TransactionContext.current().markResponseEnd();
    TransactionContext.current().markTransactionEnd();
  }

  public static void markReadEnd() {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markReadEnd();
  }

  public static boolean hasFirstPackage() {
    if (isTracerInactive()) {
      return false;
    }

    return TransactionContext.current().getFirstPackageTime() > 0;
  }

  public static void markFirstPackage() {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markFirstPackage();
  }

  /**
   * Used for a hop that ends in a redirect. It requires an ended response, then saves a snapshot
   * to the pending list and clears the current state without reporting, so the next begin starts
   * fresh.
   */
  public static void finishRedirectedRequest() {
    if (isTracerInactive()) {
      return;
    }

    final TransactionState pendingState = TransactionContext.current();

    if (pendingState.getResponseEndTime() == 0) {
      return;
    }

    pendingState.markTransactionEnd();

    savePendingState();
  }

  /**
   * Ignored until the response has ended. Then the state, together with any pending redirect hops,
   * is reported and cleared.
   */
  public static void finishRequest() {
    if (isTracerInactive()) {
      return;
    }

    final TransactionState pendingState = TransactionContext.current();

    if (pendingState.getResponseEndTime() == 0) {
      return;
    }

    pendingState.markTransactionEnd();

    reportAndReset();
  }

  public static void onIgnoredStart() {
    if (isTracerInactive()) {
      return;
    }

  }

  public static void setFinishHeadersTime(long finishHeadersTime) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setFinishHeadersTime(finishHeadersTime);
  }

  public static void onIgnoredEnd() {
    if (isTracerInactive()) {
      return;
    }

  }

  public static void setHttpMethod(String httpMethod) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setHttpMethod(httpMethod);
  }

  public static void setHttpLibrary(String httpLibrary) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setHttpLibrary(httpLibrary);
  }

  /**
   * Same effect as setDnsHost: both store the value as the server IP, as setServerAddress also
   * does.
   */
  public static void addDnsHost(String dnsHost) {
    setDnsHost(dnsHost);
  }

  public static boolean hasNoResolvedIps() {
    if (isTracerInactive()) {

      return false;
    }

    return TransactionContext.current().getIps().isEmpty();
  }

  public static void setStatusCode(int statusCode) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().markStatusReceived();
    TransactionContext.current().setStatusCode(statusCode);
  }

  /**
   * Counts one end for the matching stream index, but only while ends are fewer than begins. With
   * 2 begins, a third matching call leaves the end count at 2.
   */
  public static void finishIfIndexMatches(int index) {
    if (isTracerInactive()) {
      return;
    }

    if (TransactionContext.current().getStreamIndex() == index) {
      if (TransactionContext.current().getEndCount() < TransactionContext.current().getBeginCount()) {
        TransactionContext.current().incrementEndCount();
        TransactionContext.current().updateConnectTime();
      }
    }
  }

  /**
   * The linear scan keeps the IP list free of duplicates. ip must not be null, since equals is
   * called on it.
   */
  public static void addIpIfAbsent(String ip) {
    if (isTracerInactive()) {
      return;
    }

    for(String transactionIp : TransactionContext.current().getIps()) {
      if (ip.equals(transactionIp)) {
        return;
      }
    }

    TransactionContext.current().addIp(ip);
  }

  public static void setDnsHost(String dnsHost) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setServerIP(dnsHost);
  }

  public static boolean hasServerIp() {
    if (isTracerInactive()) {
      return false;
    }

    String transactionServerIp = TransactionContext.current().getServerIP();
    // The literal "undefined" counts as no server address, the same as an empty or null one.
    return !TextUtils.isEmpty(transactionServerIp) && !"undefined".equals(transactionServerIp);
  }

  public static void onIgnoredUrl(String url) {

  }

  public static void setProcessId(int pid) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setProcessId(pid);
  }

  public static void addRedirectUrl(String redirectUrl) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().getRedirectUrls().add(redirectUrl);
  }

  public static void putRequestHeader(String name, String value) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().getRequestHeaders().put(name, value);
    MamAgent agent = MamAgent.get();
    if (agent == null) {

    }
  }

  public static void putResponseHeader(String name, String value) {
    if (isTracerInactive()) {
      return;
    }

    MamAgent agent = MamAgent.get();
    // Response headers are only stored while MamAgent.get() returns an agent.
    if (agent == null) {
      return;
    }

    TransactionContext.current().getResponseHeaders().put(name, value);
  }

  public static void addSendBytes(long sendBytes) {
    if (isTracerInactive()) {
      return;
    }

    // Accumulates rather than replaces: 100 bytes and then 50 bytes leave 150.
    long current = TransactionContext.current().getSendBytes();
    current += sendBytes;
    TransactionContext.current().setSendBytes(current);
  }

  public static void addReceivedBytes(long receivedBytes) {
    if (isTracerInactive()) {
      return;
    }

    long current = TransactionContext.current().getReceivedBytes();
    current += receivedBytes;
    TransactionContext.current().setReceivedBytes(current);
  }

  /**
   * Reports immediately with the exception attached, whether or not a response was received, and
   * removes the current state.
   */
  public static void recordError(Exception exception) {
    if (isTracerInactive()) {
      return;
    }

    final TransactionState pendingState = TransactionContext.current();

    pendingState.setException(exception);

    reportAndReset();
  }

  public static void setHttpDnsUsed(boolean useHttpDns) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setHttpDns(useHttpDns);
  }

  public static void setNetworkType(boolean useProxy) {
    if (isTracerInactive()) {
      return;
    }

    // The stored flag comes from ProxyUtil.isProxyConfigured, not directly from the argument.
    TransactionContext.current().setUseProxy(ProxyUtil.isProxyConfigured(useProxy));
  }

  public static void setServerAddress(String serverAddress) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setServerIP(serverAddress);
  }

  public static void addDnsServerIp(String dnsServer) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().getDnsServerIps().add(dnsServer);
  }

  /**
   * Does nothing when TransactionManager has no instance or the state is null. In that case the
   * pending hops stay queued.
   */
  private static void reportState(TransactionState transactionState) {
    if (TransactionManager.getInstance() == null || transactionState == null) {
      return;
    }

    // Link previously saved redirect hops with the final state
    if (!TransactionContext.pendingStates().isEmpty()) {
      // The chain copies the pending list before the list is cleared, then appends the final
      // state. linkRedirections returns the first hop, and that hop is what gets processed.
      RedirectChain redirectChain = new RedirectChain(TransactionContext.pendingStates());

      TransactionContext.pendingStates().clear();

      redirectChain.addState(transactionState);

      transactionState = redirectChain.linkRedirections();

      TransactionContext.resetPendingStates();
    }

    TransactionManager.getInstance().process(transactionState);
  }

  /**
   * The tracer counts as active exactly when TransactionContext has a current state.
   */
  public static boolean isTracerInactive() {
    return TransactionContext.current() == null;
  }

  private static void savePendingState() {
    if (TransactionContext.current() != null) {
      // A snapshot is queued rather than the live state, and only when an agent exists; the
      // current state is removed either way.
      final TransactionState pendingState = TransactionContext.current().snapshot();
      MamAgent agent = MamAgent.get();
      if (agent != null) {
        TransactionContext.pendingStates().add(pendingState);
      }
    }
    TransactionContext.remove();
  }

  private static void reportAndReset() {
    if (TransactionContext.current() != null) {
      // Reports a snapshot of the current state, then removes the state even if reporting returned
      // early.
      TransactionState pendingState = TransactionContext.current().snapshot();
      reportState(pendingState);
    }
    TransactionContext.remove();
  }

  public static void setProtocol(String protocolVersion) {
    if (isTracerInactive()) {
      return;
    }

    TransactionContext.current().setProtocolVersion(protocolVersion);
  }
}

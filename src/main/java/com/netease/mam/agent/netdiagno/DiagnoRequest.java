/*
 * Immutable description of one queued diagnosis job. It holds the target host, the caller's tag,
 * the diagnosis type and method, the listener to notify, the network type when the job was queued,
 * and whether the job was triggered automatically.
 */
package com.netease.mam.agent.netdiagno;

/**
 * 网络诊断请求
 */
public class DiagnoRequest {

    public final String host;
    public final String tag;
    public final NetDiagnoManager.DiagnoType type;
    public final NetworkDiagnoListener listener;
    /**
     * The automatic listener compares this with the current network type before the run starts, so
     * a network change cancels queued automatic runs.
     */
    public final int networkType;
    public final NetDiagnoManager.DiagnoMethod method;
    public final boolean isAuto;

    public DiagnoRequest(String host, String tag, NetDiagnoManager.DiagnoType type,
                         NetworkDiagnoListener listener, int networkType, NetDiagnoManager.DiagnoMethod method) {
        // This shorter form always marks the request as not automatic, and listeners that check
        // isAuto let such requests through.
        this(host, tag, type, listener, networkType, method, false);
    }

    public DiagnoRequest(String host, String tag, NetDiagnoManager.DiagnoType type,
                         NetworkDiagnoListener listener, int networkType, NetDiagnoManager.DiagnoMethod method, boolean isAuto) {
        this.host = host;
        this.tag = tag;
        this.type = type;
        this.listener = listener;
        this.networkType = networkType;
        this.isAuto = isAuto;
        this.method = method;
    }
}

package com.netease.mam.agent.netdiagno;

/**
 * 网络诊断配置: how many diagnoses may wait for NetDiagnoManager's worker.
 */
public class NetDiagnoseConfig {

    private static final int QUEUE_SIZE = 20;

    public int getQueueSize() {
        return QUEUE_SIZE;
    }
}

package com.netease.mam.agent.netdiagno;

/**
 * The app's callback for a diagnosis it asked for: the result as the JSON the collector gets.
 */
public interface OnNetDiagnoListener {
    void onDiagnoFinished(String result);
}

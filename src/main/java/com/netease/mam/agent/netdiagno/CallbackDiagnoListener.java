/*
 * Adapts a diagnosis run to a caller's callback. It accepts every request. When a run finishes
 * with a non-null result, it sends the callback a JSON string and also queues the raw result with
 * the transaction manager when that manager exists.
 */
package com.netease.mam.agent.netdiagno;

import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.DataEncoder;

import org.json.JSONException;

public class CallbackDiagnoListener implements NetworkDiagnoListener {

    private OnNetDiagnoListener callback = null;

    public CallbackDiagnoListener(OnNetDiagnoListener callback) {
        this.callback = callback;

    }

    @Override
    public boolean onPreDiagnoseStartCheck(DiagnoRequest request) {
        return true;
    }

    @Override
    public void onDiagnoFinished(DiagnoResult result) {
        if (result != null) {
            // With no callback, JSON encoding is skipped but the result is still queued below.
            if (callback != null) {
                String diagnoJson = null;
                try {
                    diagnoJson = DataEncoder.diagnoseToJson(result);
                } catch (JSONException e) {
                    // The callback still receives a string on encoding failure, prefixed with
                    // "error: ", rather than null.
                    diagnoJson = "error: " + e.toString();
                }
                callback.onDiagnoFinished(diagnoJson);
            }
            if (TransactionManager.getInstance() != null) {
                TransactionManager.getInstance().enqueueNetDiagno(result);
            }
        }

    }
}

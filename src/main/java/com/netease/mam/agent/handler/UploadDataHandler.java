/*
 * Sends one stored batch to the collector. It checks the network type, optionally gzips the UTF-8
 * body, signs it, picks the endpoint from the data-type header and posts it with HttpRequest.
 * Every failure, a null response included, is rethrown as a RuntimeException, so UploadScheduler
 * keeps the rows and cancels its task. A reply whose code is not 200 is only queued as debug data
 * and does not throw.
 */
package com.netease.mam.agent.handler;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.debug.DebugData;
import com.netease.mam.agent.http.HttpRequest;
import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.DataEncoder;
import com.netease.mam.agent.util.NetworkUtil;
import com.netease.mam.agent.util.SignatureUtil;

import java.util.Map;

import org.json.JSONObject;

public class UploadDataHandler implements DataHandler {

    private AgentConfig config;

    public UploadDataHandler(AgentConfig config) {
        this.config = config;
    }

    @Override
    public void handle(Map<String, String> headers, String data) {
        try {
            // Network types are compared numerically, so any type below the configured minimum
            // aborts the upload.
            if (NetworkUtil.getNetworkType() < config.getUploadNetwork()) {
                throw new Exception("Network Type not allowed!");
            }
            byte[] content = data.getBytes("utf-8");
            AgentLog.logDebug("before compress, data size=" + content.length);
            if (MamAgent.get().getConfig().isCompressed()) {
                content = DataEncoder.gzipCompress(content);
                AgentLog.logDebug("compressed data size=" + content.length);
                headers.put("X-MAM-Compressed", "true");
            }
            String dataType = headers.get("X-NAPM-DataType");
            // The data type is read and then removed before signing and sending, so it is neither
            // signed nor sent as a header.
            headers.remove("X-NAPM-DataType");
            if (config.getSecret() != null) {
                // The signature covers the headers, the compression flag included, and the
                // uncompressed text.
                String signature = SignatureUtil.buildSignature(headers, config.getSecret(), data);
                if (signature != null) {
                    headers.put("X-Sign", signature);
                }
            }
            int type = -1;
            if ("D".equals(dataType)) {
                type = HttpRequest.TYPE_DIAGNOSE;
            } else if ("H".equals(dataType)) {
                type = HttpRequest.TYPE_DATA;
            } else if ("L".equals(dataType)) {
                type = HttpRequest.TYPE_LOG;
            }
            HttpRequest request = new HttpRequest(type, headers, content);
            AgentLog.logDebug("send data, data type: " + dataType);
            String resp = request.execute();
            if (resp == null) {
                throw new Exception("get response error!");
            }
            JSONObject respObj = new JSONObject(resp);
            // A reply without a code field counts as success; for rejected log batches no debug
            // entry is queued.
            if (respObj.has("code") && respObj.getInt("code") != 200) {
                if (!"L".equals(dataType)) {
                    DebugData debugData = new DebugData("Send failed", "data: \n" + data);
                    TransactionManager.getInstance().enqueueDebugData(debugData);
                }
            } else {
                AgentLog.logDebug("Send successful");
            }
        } catch (Exception e) {
            throw new RuntimeException("Send failed :" + e.toString());
        }
    }
}

package com.netease.mam.agent;

import android.content.Context;

import com.netease.mam.agent.db.DataStorage;
import com.netease.mam.agent.http.HttpRequest;
import com.netease.mam.agent.netdiagno.NetDiagnoManager;
import com.netease.mam.agent.netdiagno.NetDiagnoseConfig;
import com.netease.mam.agent.transaction.TransactionManager;
import com.netease.mam.agent.util.AgentLog;
import com.netease.mam.agent.util.NetworkMonitor;

import org.json.JSONObject;

/**
 * The monitoring agent, started by the app with its configuration. The hooks of mam.agent.android
 * hand the app's requests to TransactionTracer, TransactionManager runs them through its
 * processors into the agent's database, and UploadScheduler sends them to the collector; it
 * follows the network (NetworkMonitor) and diagnoses the hosts of failing requests
 * (NetDiagnoManager). As it starts, it reads the collector's settings for the app.
 */
public class MamAgent {

    private static MamAgent instance;

    private final AgentConfig config;
    private Context agentContext;
    private NetworkMonitor monitor;

    private MamAgent(AgentConfig config) {
        this.config = config;
    }

    /**
     * Starts the agent on the app's context. The first start's configuration stays, as
     * TransactionManager and UploadScheduler keep it: a later start (a new Application in the same
     * process) stops the earlier one's store worker, upload timer and database, and runs them
     * again on its own context.
     */
    public static synchronized MamAgent start(Context context, AgentConfig config) {
        if (instance == null) {
            instance = new MamAgent(config);
        } else {
            TransactionManager.getInstance().stop();
            instance.config.getDbManager().closeDB();
        }
        instance.run(context.getApplicationContext());
        return instance;
    }

    public static MamAgent get() {
        return instance;
    }

    private void run(Context context) {
        agentContext = context;
        config.dbManager = new DataStorage(context);
        monitor = new NetworkMonitor();
        monitor.start(context);
        TransactionManager.getInstance(config).start();
        NetDiagnoManager.init(new NetDiagnoseConfig());
        Thread settings = new Thread(new Runnable() {
            @Override
            public void run() {
                readSettings();
            }
        }, "mam_getconfig");
        settings.setDaemon(true);
        settings.start();
    }

    /** The collector's settings for the app: {"code": 200, "result": {...}}. */
    private void readSettings() {
        try {
            String answer = new HttpRequest(HttpRequest.TYPE_GET_CONFIG, HttpRequest.buildCommonHeaders(), null).execute();
            JSONObject json = new JSONObject(answer);
            if (json.optInt("code") == 200 && json.has("result")) {
                config.apply(json.getJSONObject("result"));
            }
        } catch (Exception e) {
            AgentLog.logDebug("getconfig failed: " + e);
        }
    }

    public AgentConfig getConfig() {
        return config;
    }

    public Context getAgentContext() {
        return agentContext;
    }

    public NetworkMonitor getMonitor() {
        return monitor;
    }
}

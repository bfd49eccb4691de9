package com.netease.mam.agent;

import com.netease.mam.agent.db.DataStorage;
import com.netease.mam.agent.handler.DataHandler;
import com.netease.mam.agent.handler.UploadDataHandler;
import com.netease.mam.agent.util.DeviceInfo;
import com.netease.mam.agent.util.DnsUtils;
import com.netease.mam.agent.util.NetworkUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The agent's configuration. The app gives its product key and secret on the collector and
 * whether the agent logs; the collector's settings (api/v1/getconfig: "uploadInterval" in seconds,
 * and by host, "*" for any other, the "samplingRate" in percent and the "headers" that records
 * keep) stand over the defaults once MamAgent has read them. The agent's database and upload
 * handler hang here too.
 */
public class AgentConfig {

    private static final String SDK_VERSION = "1.0.0";
    private static final String ANY_HOST = "*";
    private static final long UPLOAD_INTERVAL_S = 60;
    private static final int QUEUE_SIZE = 1000;
    private static final int UPLOAD_BATCH_SIZE = 50;
    private static final int UPLOAD_TRACE_SIZE = 20;

    private final String productKey;
    private final String secret;
    private final boolean debug;
    private final long launchTime = System.currentTimeMillis();
    private final DataHandler dataHandler = new UploadDataHandler(this);
    private volatile JSONObject settings = new JSONObject();
    /** The database of the context MamAgent runs on. */
    DataStorage dbManager;

    public AgentConfig(String productKey, String secret, boolean debug) {
        this.productKey = productKey;
        this.secret = secret;
        this.debug = debug;
    }

    void apply(JSONObject settings) {
        this.settings = settings;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getProductKey() {
        return productKey;
    }

    /** Signs what is uploaded (X-Sign). */
    public String getSecret() {
        return secret;
    }

    public boolean isDebug() {
        return debug;
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId(MamAgent.get().getAgentContext());
    }

    /** The app's own id of the device: it gives none, so the header is left out. */
    public String getProductDeviceId() {
        return null;
    }

    /** The app's own id of its user: it gives none, so the header is left out. */
    public String getProductUserId() {
        return null;
    }

    /** When the app started the agent, sent with the first batch of traces. */
    public long getLaunchTime() {
        return launchTime;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public int getQueueSize() {
        return QUEUE_SIZE;
    }

    public int getUploadTraceSize() {
        return UPLOAD_TRACE_SIZE;
    }

    public int getUploadBatchSize() {
        return UPLOAD_BATCH_SIZE;
    }

    /** Uploads go on any network the device reaches. */
    public int getUploadNetwork() {
        return NetworkUtil.NOTREACHABLE + 1;
    }

    public boolean isCompressed() {
        return true;
    }

    /** Seconds between uploads. */
    public long getUploadInterval() {
        return settings.optLong("uploadInterval", UPLOAD_INTERVAL_S);
    }

    /** The share of the host's requests that is recorded, in percent; all by default. */
    public int getSamplingRate(String host) {
        Object rate = byHost("samplingRate", host);
        return rate instanceof Number ? ((Number) rate).intValue() : 100;
    }

    /** Whether a record of a request to this url keeps this header; none by default. */
    public boolean passFilter(String url, String header) {
        Object kept = byHost("headers", DnsUtils.getHost(url));
        if (kept instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) kept).length(); i++) {
                if (((JSONArray) kept).optString(i).equalsIgnoreCase(header)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object byHost(String setting, String host) {
        JSONObject values = settings.optJSONObject(setting);
        if (values == null) {
            return null;
        }
        return host != null && values.has(host) ? values.opt(host) : values.opt(ANY_HOST);
    }

    public DataStorage getDbManager() {
        return dbManager;
    }

    public DataHandler getDataHandler() {
        return dataHandler;
    }

    /** The app gives the agent no DNS library to tell of finished requests. */
    public DnsListener getDns() {
        return null;
    }

    /** The app gives the agent no http client of its own: uploads go through HttpURLConnection. */
    public UserHttpClient getUserHttpClient() {
        return null;
    }

    /** A DNS library told of each finished request: the address it went to and how it ended. */
    public interface DnsListener {
        void onRequestFinished(String url, String host, String serverIp, boolean httpDns, Exception exception);
    }

    /** An http client of the app (an OkHttpClient) that the agent uploads through. */
    public interface UserHttpClient {
        Object getHttpClient();

        boolean isDiagnoseEnable();
    }
}

/*
 * Describes one HTTP call to the collector and performs it. The request type chosen at
 * construction selects URL and method in configureRequest, which runs at the start of execute. The
 * call then goes through HttpURLConnection or, when the agent config supplies a user HTTP client,
 * through OkHttpRequestExecutor. buildCommonHeaders supplies the device and product headers each
 * upload starts from. Both transports return the body only for status 200 and null otherwise, and
 * both decode it with readResponse.
 */
package com.netease.mam.agent.http;

import com.netease.mam.agent.AgentConfig;
import com.netease.mam.agent.MamAgent;
import com.netease.mam.agent.util.DeviceInfo;
import com.netease.mam.agent.util.LocationUtils;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class HttpRequest {

    /**
     * Request types that select path and method in configureRequest; TYPE_RESERVED has no case
     * there, so url and method stay unset for it.
     */
    public static final int TYPE_DATA = 0;
    public static final int TYPE_DIAGNOSE = 1;
    public static final int TYPE_RESERVED = 2;
    public static final int TYPE_LOG = 3;
    public static final int TYPE_GET_CONFIG = 4;
    public static final int TYPE_CLIENT_IP = 5;
    public static final int TYPE_INFO_JS = 6;

    private static final String HTTP_GET = "GET";
    static final String HTTP_POST = "POST";

    private static final String BASE_URL = "http://mam.collector.example/";

    private static final String PATH_DATA = "data";

    private static final String PATH_DIAGNOSE = "diagnose";

    private static final String PATH_INTERACTION = "interaction";

    private static final String PATH_LOG = "api/v1/log";

    private static final String PATH_GET_CONFIG = "api/v1/getconfig";

    private static final String PATH_CLIENT_IP = "api/config/getClientIp";

    private static final String INFO_JS_URL = "http://nstool.collector.example/info.js";

    private static final int CONNECT_TIMEOUT_MS = 5000;
    /**
     * Both timeouts apply to the built-in connection only; the OkHttp path uses the client's own
     * settings.
     */
    private static final int READ_TIMEOUT_MS = 30000;

    private int requestType;

    /**
     * Package-private so OkHttpRequestExecutor can read target, method, headers and body directly;
     * url and method are null until configureRequest runs.
     */
    String url;
    String method;

    Map<String, String> headers;
    byte[] body;

    public HttpRequest(int requestType, Map<String, String> headers, byte[] body) {
        super();
        this.requestType = requestType;
        this.headers = headers;
        this.body = body;
    }

    /**
     * Optional values such as the product device id, geo and location are added only when
     * non-null. The product user id is put even when null, and both senders skip null header
     * values.
     */
    public static Map<String, String> buildCommonHeaders() {

        AgentConfig config = MamAgent.get().getConfig();

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("X-MAM-ProductKey", config.getProductKey());
        headers.put("X-MAM-DeviceId", config.getDeviceId());
        if (config.getProductDeviceId() != null) {
            headers.put("X-MAM-ProductDeviceId", config.getProductDeviceId());
        }
        headers.put("X-MAM-ProductUserId", config.getProductUserId());
        headers.put("X-NAPM-SDKVersion", AgentConfig.getSdkVersion());
        headers.put("X-NAPM-DeviceVersion", DeviceInfo.getOsVersion());
        headers.put("X-NAPM-AppVersion", DeviceInfo.getAppVersion(MamAgent.get().getAgentContext()));
        headers.put("X-NAPM-Platform", DeviceInfo.getPlatformName());
        headers.put("X-NAPM-DeviceName", DeviceInfo.getDeviceModel());
        // Client time is in milliseconds since the Unix epoch.
        headers.put("X-MAM-ClientTime", String.valueOf(System.currentTimeMillis()));

        String geo = LocationUtils.getLastKnownLocation();
        if (geo != null) {
            headers.put("X-NAPM-Geo", geo);
        }
        String location = LocationUtils.getLocation(MamAgent.get().getAgentContext());
        if (location != null) {
            headers.put("X-NAPM-Location", location);
        }
        return headers;
    }

    public String execute() throws Exception {
        configureRequest();
        // The built-in connection is used when no agent exists or no user client is configured.
        if (MamAgent.get() == null || MamAgent.get().getConfig().getUserHttpClient() == null) {
            return sendWithHttpUrlConnection();
        } else {
            return executeWithUserHttpClient();
        }
    }


    private String sendWithHttpUrlConnection() throws IOException {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(this.url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(this.method);
            // Entries with null values are skipped, the same as on the OkHttp path.
            if (this.headers != null && this.headers.size() > 0) {
                Iterator<Entry<String, String>> iter = this.headers.entrySet().iterator();
                while (iter.hasNext()) {
                    Map.Entry<String, String> entry = iter.next();
                    if (entry.getValue() != null) {
                        conn.addRequestProperty(entry.getKey(), entry.getValue());
                    }
                }
            }
            conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
            conn.setReadTimeout(READ_TIMEOUT_MS);
            if (this.method.equals(HTTP_POST)) {
                // As OkHttpRequestExecutor labels it; unlabelled, it would go out as a form
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setDoOutput(true);
                conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
                conn.setReadTimeout(READ_TIMEOUT_MS);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }

            // Any status other than 200, other 2xx codes included, yields null rather than an
            // exception; UploadDataHandler turns that null into a failure.
            int responseCode = conn.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                return null;
            } else {
                InputStream in = conn.getInputStream();
                String response = this.readResponse(in);
                return response;
            }
        } finally {
            if (conn != null) {
                // Disconnect runs on every path, including when writing the body or reading the
                // status throws.
                conn.disconnect();
            }
        }
    }

    private String executeWithUserHttpClient() throws Exception {
        Object client = MamAgent.get().getConfig().getUserHttpClient().getHttpClient();
        return new OkHttpRequestExecutor(client, this).execute();
    }

    private void configureRequest() {
        // Upload types post to paths under the base URL, while the config, client-IP and
        // info-script types use GET. Each URL passes through EnvConfig.server before use.
        switch (requestType) {
            case TYPE_DATA:
                this.url = buildUrl(PATH_DATA);
                this.method = HTTP_POST;
                break;
            case TYPE_DIAGNOSE:
                this.url = buildUrl(PATH_DIAGNOSE);
                this.method = HTTP_POST;
                break;
            case TYPE_LOG:
                this.url = buildUrl(PATH_LOG);
                this.method = HTTP_POST;
                break;
            case TYPE_GET_CONFIG:
                this.url = buildUrl(PATH_GET_CONFIG);
                this.method = HTTP_GET;
                break;
            case TYPE_CLIENT_IP:
                this.url = buildUrl(PATH_CLIENT_IP);
                this.method = HTTP_GET;
                break;
            case TYPE_INFO_JS:
                this.url = EnvConfig.server(INFO_JS_URL);
                this.method = HTTP_GET;
                break;
        }
    }

    private String buildUrl(String path) {
        StringBuilder builder = new StringBuilder(BASE_URL);
        builder.append(path).append(""); 
        return EnvConfig.server(builder.toString());
    }

    /**
     * Package-private so OkHttpRequestExecutor decodes responses the same way; it closes the given
     * stream.
     */
    String readResponse(InputStream in) throws IOException {
        // the info script is served as GB2312 text and read line by line
        if (this.requestType == TYPE_INFO_JS) {
            String content = "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "GB2312"));

            String line = null;

            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, ends with a newline, since readLine strips
                // line endings.
                content += line + "\n";
            }

            in.close();
            reader.close();

            return content;
        }
        // Other responses are copied in 1024-byte chunks and decoded with the platform default
        // charset.
        int readNum = 0;
        byte[] buffer = new byte[1024];
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        while ((readNum = in.read(buffer)) != -1) {
            os.write(buffer, 0, readNum);
        }
        in.close();

        String response = new String(os.toString());
        os.close();
        return response;
    }
}

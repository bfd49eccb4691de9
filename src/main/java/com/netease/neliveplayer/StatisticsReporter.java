/*
 * Collects per-session playback statistics and posts them as one JSON report over HTTP. configure
 * and the setters fill process-wide static fields describing the device, network and stream, and
 * every later report reads them. An instance also needs its player field, and optionally its
 * logger, set before sendStatisticLog is called. sendStatisticLog turns each sampled metric array
 * into a comma-separated string and posts the JSON body. It then calls back into the player with
 * success or error, depending on the HTTP status or any exception.
 */
package com.netease.neliveplayer;

import android.os.Build;

import com.netease.mam.agent.android.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONObject;

public final class StatisticsReporter {
    /**
     * Static fields are shared by all instances, so a configure or setter call affects every
     * report sent afterward until the next call.
     */
    public static String isp;
    public static String sessionId;
    public static boolean hardwareEnabled;
    public static String deviceId;
    /**
     * Minimum level a message needs to reach the logger; each log call compares its own level
     * against this, so with the default of 3 both the info (4) and error (6) messages here pass.
     */
    static int logLevel;
    public static String sdkVersion;
    public static String cdnType;
    public static String createTime;
    public static String network;
    public static String pullUrl;
    public static String requestId;

    /**
     * The logger may stay null, which only suppresses logging, but the player must be assigned
     * before sending because each result branch calls back into it.
     */
    LogListener logger;
    NEMediaPlayer player;
    String url;

    static {
        StatisticsReporter.logLevel = 3;
    }

    public StatisticsReporter() {
        super();
    }

    /**
     * Stores all session attributes at once; a null requestId is replaced with "unknown", while
     * the other arguments are stored as given, null included.
     */
    public static void configure(String creatTime, String sdkVersion, String pullUrl, String cdnType, String requestId, String isp, String deviceId, String network, String sessionId, boolean hardwareEnabled) {
        StatisticsReporter.createTime = creatTime;
        StatisticsReporter.sdkVersion = sdkVersion;
        StatisticsReporter.pullUrl = pullUrl;
        StatisticsReporter.cdnType = cdnType;
        if(requestId == null) {
            StatisticsReporter.requestId = "unknown";
        }
        else {
            StatisticsReporter.requestId = requestId;
        }

        StatisticsReporter.isp = isp;
        StatisticsReporter.deviceId = deviceId;
        StatisticsReporter.sessionId = sessionId;
        StatisticsReporter.network = network;
        StatisticsReporter.hardwareEnabled = hardwareEnabled;
    }

    public static void setCdnType(String cdnType) {
        StatisticsReporter.cdnType = cdnType;
    }

    public static void setHardwareEnabled(boolean hardwareEnabled) {
        StatisticsReporter.hardwareEnabled = hardwareEnabled;
    }

    public static void setPullUrl(String pullUrl) {
        StatisticsReporter.pullUrl = pullUrl;
    }

    /**
     * Blocking call that builds the report, posts it and waits for the response code on the
     * calling thread. Each int or long array must hold at least one element because index 0 is
     * read unconditionally; an empty array throws and ends in the generic catch, which reports an
     * error.
     */
    public final void sendStatisticLog(long[] printTimes, String realVideoResolution, int[] realVideoFps, int[] p_v_fps, int[] v_kbitrate, int[] a_kbitrate, int[] block_num, int[] flush_buf_num, ArrayList<String> blockTimes) {
        try {
            URL reportUrl = new URL("http://stats.example/sdkstats/report/type=4?version=1");
            JSONObject json = new JSONObject();
            json.put("device_id", StatisticsReporter.deviceId);
            json.put("session_id", StatisticsReporter.sessionId);
            json.put("platform", "Android-" + Build.VERSION.RELEASE);
            json.put("manufacturer", Build.MODEL);
            json.put("network", StatisticsReporter.network);
            json.put("isp", StatisticsReporter.isp);
            json.put("sdk_version", StatisticsReporter.sdkVersion);
            json.put("pull_url", StatisticsReporter.pullUrl);
            json.put("cdn_type", StatisticsReporter.cdnType);
            json.put("request_id", StatisticsReporter.requestId);
            json.put("create_time", StatisticsReporter.createTime);
            json.put("real_v_res", realVideoResolution);
            if(StatisticsReporter.hardwareEnabled) {
                json.put("hardware", "true");
            }
            else {
                json.put("hardware", "false");
            }

            // Join pattern reused for every metric: the first element plus a separator, each
            // middle element followed by a separator, then the last element. For {10, 20, 30} this
            // gives "10, 20, 30"; for {10, 20} the loop is skipped and it gives "10, 20".
            String printTimeText = Long.toString(printTimes[0]) + ", ";
            for(long i = 1; i < printTimes.length - 1; i++) {
                printTimeText = printTimeText + printTimes[((int)i)] + ", ";
            }

            // A single element is written alone because appending the last element would otherwise
            // repeat it, turning {10} into "10, 10".
            json.put("print_time", printTimes.length == 1 ? Long.toString(printTimes[0]) : printTimeText + Long.toString(printTimes[printTimes.length - 1]));

            String fpsText = Integer.toString(realVideoFps[0]) + ", ";
            for(long i = 1;i < realVideoFps.length - 1;i++) {
                fpsText = fpsText + realVideoFps[((int)i)] + ", ";
            }

            json.put("real_v_fps", realVideoFps.length == 1 ? Integer.toString(realVideoFps[0]) : fpsText + realVideoFps[realVideoFps.length - 1]);

            String presentFpsText = Integer.toString(p_v_fps[0]) + ", ";
            for(long i = 1;i < p_v_fps.length - 1;i++) {
                presentFpsText = presentFpsText + p_v_fps[((int)i)] + ", ";
            }

            json.put("real_p_v_fps", p_v_fps.length == 1 ? Integer.toString(p_v_fps[0]) : presentFpsText + p_v_fps[p_v_fps.length - 1]);

            String videoKbpsText = Integer.toString(v_kbitrate[0]) + ", ";
            for(long i = 1;i < v_kbitrate.length - 1;i++) {
                videoKbpsText = videoKbpsText + v_kbitrate[((int)i)] + ", ";
            }

            json.put("real_v_kbps", v_kbitrate.length == 1 ? Integer.toString(v_kbitrate[0]) : videoKbpsText + v_kbitrate[v_kbitrate.length - 1]);

            String audioKbpsText = Integer.toString(a_kbitrate[0]) + ", ";
            for(long i = 1;i < a_kbitrate.length - 1;i++) {
                audioKbpsText = audioKbpsText + a_kbitrate[((int)i)] + ", ";
            }

            json.put("real_a_kbps", a_kbitrate.length == 1 ? Integer.toString(a_kbitrate[0]) : audioKbpsText + a_kbitrate[a_kbitrate.length - 1]);

            String blockNumText = Integer.toString(block_num[0]) + ", ";
            for(long i = 1;i < block_num.length - 1;i++) {
                blockNumText = blockNumText + block_num[((int)i)] + ", ";
            }

            json.put("real_block_num", block_num.length == 1 ? Integer.toString(block_num[0]) : blockNumText + block_num[block_num.length - 1]);

            String flushBufNumText = Integer.toString(flush_buf_num[0]) + ", ";
            for(long i = 1;i < flush_buf_num.length - 1;i++) {
                flushBufNumText = flushBufNumText + flush_buf_num[((int)i)] + ", ";
            }

            json.put("real_flush_buf_num", flush_buf_num.length == 1 ? Integer.toString(flush_buf_num[0]) : flushBufNumText + flush_buf_num[flush_buf_num.length - 1]);

            // blockTimes uses the same join but accepts an empty list, giving an empty string
            // instead of throwing; a single entry yields just that entry.
            String[] blockTimeArray = null;
            String blockTimesText = "";
            if(blockTimes.size() > 0) {
                blockTimeArray = ((String[])blockTimes.toArray(new String[0]));
                blockTimesText = blockTimeArray[0];
                if(blockTimes.size() >= 2) {
                    blockTimesText = blockTimesText + ", ";
                    for(long i = 1;i < blockTimes.size() - 1;i++) {
                        blockTimesText = blockTimesText + blockTimeArray[((int)i)] + ", ";
                    }

                    blockTimesText = blockTimesText + blockTimeArray[blockTimes.size() - 1];
                }
            }

            json.put("block_times", blockTimesText);
            // Undoes the escaped forward slashes that org.json writes in toString, so URLs such as
            // pull_url reach the server with plain slashes.
            String body = json.toString().replace("\\/", "/");

            HttpURLConnection connection = ((HttpURLConnection)(!(reportUrl instanceof URL) ? reportUrl.openConnection() : HttpInstrumentation.openConnection(((URL)reportUrl))));
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            // The output stream is closed before the response code is requested, and disconnect
            // runs in the finally block only after that code has been read.
            int responseCode;
            try {
                OutputStream outputStream = connection.getOutputStream();
                try {
                    // getBytes uses the platform default charset, which on Android is UTF-8 and
                    // matches the declared content type.
                    byte[] bodyBytes = body.getBytes();
                    outputStream.write(bodyBytes);
                }
                finally {
                    outputStream.close();
                }
                responseCode = connection.getResponseCode();
            }
            finally {
                connection.disconnect();
            }
            // Only status 200 counts as success; any other code, including other 2xx values, is
            // reported to the player as an error.
            if(responseCode == 200) {
                if(this.logger != null && StatisticsReporter.logLevel <= 4) {
                    this.logger.log(4, "send statistics log finished", "info");
                }

                this.player.onStatisticsLogFinished();
            }
            else {
                if(this.logger != null && StatisticsReporter.logLevel <= 6) {
                    this.logger.log(6, "test: in sendStatisticLog, response: " + responseCode, "error");
                }

                this.player.onStatisticsLogError();
            }
            return;
        }
        catch(IOException e) {
            // Network failures and any other exception, such as a JSON or index error, both end in
            // onStatisticsLogError; the report is not retried here.
            this.player.onStatisticsLogError();
            if(this.logger != null && StatisticsReporter.logLevel <= 6) {
                this.logger.log(6, "test: in sendLog, recv code is error: " + e.getMessage(), "error");
            }
        }
        catch(Exception e) {
            this.player.onStatisticsLogError();
            if(this.logger != null && StatisticsReporter.logLevel <= 6) {
                this.logger.log(6, "test: in sendLog, recv code is error2: " + e.getMessage(), "error");
            }
        }
    }
}

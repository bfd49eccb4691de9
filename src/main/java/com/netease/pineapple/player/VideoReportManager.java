/*
 * Sends playback quality reports for a video URL: first-frame time, stall count and playback
 * failure. Each goes out as an HTTP GET request whose single query parameter is URL-encoded JSON.
 * Each public method checks its input, then wraps the values in a ReportTask whose reportType (0,
 * 1 or 2) selects which fields are filled and which endpoint is used. The task runs on the RxJava
 * io scheduler, where it also collects device, network, DNS and build details, so callers return
 * at once.
 */
package com.netease.pineapple.player;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.netease.cm.core.CoreFacade;
import com.netease.galaxy.GalaxyNetUtils;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.http.HttpUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.util.HttpDnsProvider;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.servicecfg.EnvConfig;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.net.InetAddress;
import java.net.URLEncoder;
import java.util.List;

import okhttp3.Dns;

/**
 * video收集上报
 * 
 */
public class VideoReportManager {

    /**
     * Chosen once at class load by EnvConfig.isDebugEnv. The %s placeholder receives the encoded
     * JSON.
     */
    public static final String URL_LOAD = EnvConfig.isDebugEnv()
            ? "http://staging.report.example/record/load?param=%s"
            : "http://report.example/record/load?param=%s";
    public static final String URL_KARTUN = EnvConfig.isDebugEnv()
            ? "http://staging.report.example/record/kartun?param=%s"
            : "http://report.example/record/kartun?param=%s";
    public static final String URL_FAIL = EnvConfig.isDebugEnv()
            ? "http://staging.report.example/record/fail?param=%s"
            : "http://report.example/record/fail?param=%s";

    /**
     * video 首屏时间上报
     * @param videoUrl
     * @param totalTime
     * @param downloadRate
     */
    public static void reportFirstFrame(String videoUrl, long totalTime, long downloadRate) {
        // An empty or null URL is logged and dropped; nothing is queued.
        if (TextUtils.isEmpty(videoUrl)) {
            if (TextUtils.isEmpty(videoUrl)) {
                Logger.log("VideoReportManager", "video上报发送请求 FIRST_FRAME videoUrl == null");
            }
            return;
        }

        // Numbers are passed as strings, so totalTime 850 becomes "850". The stall count stays 0
        // and the fail type empty, because type 0 does not use them.
        submitReport(new ReportTask(videoUrl, totalTime + "", downloadRate + "", 0, "", 0));
    }

    /**
     * video 卡顿次数上报
     * @param videoUrl
     * @param downloadRate
     * @param karTime
     */
    public static void reportStuck(String videoUrl, long downloadRate, int karTime) {
        // A stall count of 0 or less with a valid URL is dropped without a log line; only the
        // empty-URL case is logged.
        if (karTime > 0 && !TextUtils.isEmpty(videoUrl)) {
            submitReport(new ReportTask(videoUrl, "",
                    downloadRate + "", karTime, "", 1));
        } else if (TextUtils.isEmpty(videoUrl)) {
            Logger.log("VideoReportManager", "video上报发送请求 STUCK videoUrl == null");
        }
    }
    /**
     * video 播放失败上报
     * @param videoUrl
     * @param failType
     */
    public static void reportError(String videoUrl, String failType) {
        if (TextUtils.isEmpty(videoUrl)) {
            if (TextUtils.isEmpty(videoUrl)) {
                Logger.log("VideoReportManager", "video上报发送请求 ERROR videoUrl == null");
            }
            return;
        }
        // Only the fail type is carried; timing and rate fields stay empty.
        submitReport(new ReportTask(videoUrl, "", "", 0, failType, 2));
    }


    /**
     * Fire and forget: the task runs on an io thread and nothing waits for or observes its
     * completion.
     */
    private static void submitReport(Runnable task) {
        Observable.just(task).subscribeOn(Schedulers.io()).doOnNext(v -> ((Runnable) v).run()).subscribe();
    }

    /**
     * Holds one report's values and does all gathering and sending off the caller's thread.
     */
    private static class ReportTask implements Runnable {

        private String videoUrl;
        private String totalTime;
        private String downloadRate;
        private int karTime;
        private int reportType;
        private String failType;

        ReportTask(String videoUrl, String totalTime, String downloadRate, int karTime, String failType, int reportType) {
            this.videoUrl = videoUrl;
            this.totalTime = totalTime;
            this.downloadRate = downloadRate;
            this.karTime = karTime;
            this.reportType = reportType;
            this.failType = failType;
        }

        @Override
        public void run() {
            VideoReportBean videoReportBean = new VideoReportBean();
            videoReportBean.setProductId("2");
            videoReportBean.setVideoUrl(videoUrl);
            videoReportBean.setDeviceId(DeviceUtils.getDeviceId(LiveApplication.getInstance()));
            videoReportBean.setDns(resolveHostAddress(videoUrl));
            videoReportBean.setNetwork(GalaxyNetUtils.getNetworkType(LiveApplication.getInstance()));
            videoReportBean.setSystem(getSystemInfo());
            videoReportBean.setVersion(DeviceUtils2.getAppVersionName(LiveApplication.getInstance()));
            videoReportBean.setPlayerType(getPlayerType());

            // For type 0 the buffered position is read from the controller when the task runs, not
            // when the report was requested.
            if (reportType == 0) {
                videoReportBean.setDownloadRate(downloadRate);
                videoReportBean.setTotalTime(totalTime);
                videoReportBean.setBuffer(CoreFacade.getInstance().getController().getBufferedPosition() + "");
            } else if (reportType == 1) {
                videoReportBean.setDownloadRate(downloadRate);
                videoReportBean.setKarTime(karTime + "");
            } else if (reportType == 2) {
                videoReportBean.setFailType(failType);
            }

            String json = JsonUtils.toJson3(videoReportBean);
            String param;
            // If encoding fails, the raw JSON is placed in the URL instead.
            try {
                param = URLEncoder.encode(json, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
                param = json;
            }
            String url = "";
            if (reportType == 0) {
                url = String.format(URL_LOAD, param);
                // The log line shows the unencoded JSON for readability; the request uses the
                // encoded param.
                Logger.log("VideoReportManager", "video上报首屏时间 " + String.format(URL_LOAD, json));
            } else if (reportType == 1) {
                url = String.format(URL_KARTUN, param);
                Logger.log("VideoReportManager", "video上报卡顿次数 " + String.format(URL_KARTUN, json));
            } else if (reportType == 2) {
                url = String.format(URL_FAIL, param);
                Logger.log("VideoReportManager", "video上报播放失败 " + String.format(URL_FAIL, json));
            }
            // Passed through EnvConfig.server before the GET request is issued.
            url = EnvConfig.server(url);
            HttpUtils.get(url, null, null);
        }

        /**
         * Picks the label from the API level alone: level 16 and above reports "ExoPlayer", below
         * reports "MediaPlayer".
         */
        private String getPlayerType() {
            if (Build.VERSION.SDK_INT >= 16) {
                return "ExoPlayer";
            } else {
                return "MediaPlayer";
            }
        }

        /**
         * Builds "Android-manufacturer(model)(display)-sdk"; on API level 28 the string ends in
         * "-28".
         */
        private String getSystemInfo() {
            StringBuffer buffer = new StringBuffer("Android-");
            buffer.append(Build.MANUFACTURER).append("(").append(Build.MODEL).append(")");
            buffer.append("(").append(Build.DISPLAY).append(")-").append(Build.VERSION.SDK_INT);
            return buffer.toString();
        }


        /**
         * Resolves the URL's host and returns the first address found. An HttpDnsProvider resolver
         * is used when one is created, otherwise system DNS. An empty URL, a missing host, no
         * results or any exception all yield an empty string.
         */
        private String resolveHostAddress(String url) {
            try {
                if (!TextUtils.isEmpty(url)) {
                    Uri localUri = Uri.parse(url);
                    String host = localUri.getHost();
                    if (host != null) {
                        List<InetAddress> list;
                        Dns dns = HttpDnsProvider.createDns(host, LiveApplication.getInstance());
                        if (dns != null){
                            list = dns.lookup(host);
                        }else {
                            list = Dns.SYSTEM.lookup(host);
                        }
                        if (list != null && !list.isEmpty()){
                            return list.get(0).getHostAddress();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                return "";
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }
    }
}

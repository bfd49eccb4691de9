/*
 * Runs on MonitorService's poster thread after each statistic arrives, and sends everything the
 * service holds in one JSON array to host plus "/nos-monitor". The list's own lock guards only the
 * snapshot and the removal, so the network work runs without blocking sendStatistic. Items that
 * arrive during a post stay for the next one.
 */
package com.netease.cloud.nos.android.monitor;

import com.google.gson.Gson;
import com.netease.cloud.nos.android.service.MonitorService;
import com.netease.cloud.nos.android.util.Logger;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts the statistics a MonitorService holds to the monitor host, as one JSON array; those the
 * host takes leave the service, the others stay for the next post.
 */
public class MonitorSender {

    public static void postMonitorData(MonitorService service, String host) {
        List<StatisticItem> held = service.getStats();
        List<StatisticItem> sending;
        // The copy is taken under the lock so that later changes to the held list cannot disturb
        // the send.
        synchronized (held) {
            if (held.isEmpty()) {
                return;
            }
            sending = new ArrayList<>(held);
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(host + "/nos-monitor").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            try {
                out.write(new Gson().toJson(sending).getBytes("UTF-8"));
            } finally {
                out.close();
            }
            int status = connection.getResponseCode();
            connection.disconnect();
            Logger.log(MonitorService.TAG, "postMonitorData: " + sending.size() + " stats, status " + status);
            // Any status other than 200, or an IOException, keeps every item for the next post.
            if (status == 200) {
                synchronized (held) {
                    // removeAll matches by equals, which StatisticItem does not override, so only
                    // these very objects leave.
                    held.removeAll(sending);
                }
            }
        } catch (IOException e) {
            Logger.log(MonitorService.TAG, "postMonitorData failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

/*
 * Checks an upload's arguments on the calling thread, where a bad one throws
 * InvalidParameterException before any thread exists. It then hands the work to a new thread,
 * which streams the file, reads the answer and reports through the callback. On that thread the
 * reports come in order: progress per chunk, then for status 200 the ETag report followed by
 * success, otherwise failure. Statistics are recorded last whatever the outcome. Calls share no
 * mutable state, so several uploads can run side by side.
 */
package com.netease.cloud.nos.android.b;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.monitor.StatManager;
import com.netease.cloud.nos.android.monitor.StatisticItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * NOS uploads: a file goes to the upload host in one POST to /nos/{bucket}/{object} with the
 * upload token, on a thread of its own. The setting vcr.server, when set, stands in for the host.
 * Each upload's statistic goes to the monitor through StatManager.
 */
public class h {

    private static final String HOST = "http://nos.example";
    private static final int CHUNK = 64 * 1024;

    /**
     * Starts uploading file as object.objectName into object.bucketName and reports to callback;
     * param comes back with every report.
     */
    public static g a(final Context context, final File file, final Object param, String uploadContext,
                      final i object, final c callback) throws InvalidParameterException {
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new InvalidParameterException("file is not readable: " + file);
        }
        if (object == null || TextUtils.isEmpty(object.bucketName) || TextUtils.isEmpty(object.objectName)
                || TextUtils.isEmpty(object.uploadToken)) {
            throw new InvalidParameterException("bucket, object and token are required");
        }
        if (callback == null) {
            throw new InvalidParameterException("callback is required");
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                upload(context, file, param, object, callback);
            }
        }, "nos-upload");
        worker.start();
        return new g(worker);
    }

    private static void upload(Context context, File file, Object param, i object, c callback) {
        HttpURLConnection connection = null;
        long start = System.currentTimeMillis();
        int status = 0;
        try {
            // URLEncoder writes a space as "+", which a URL path reads literally, so each "+"
            // becomes "%20". A plus already in the name was encoded as "%2B" before this replace.
            // For example, an object named "my clip.mp4" becomes "my%20clip.mp4".
            String url = System.getProperty("vcr.server", HOST) + "/nos/"
                    + URLEncoder.encode(object.bucketName, "UTF-8").replace("+", "%20") + "/"
                    + URLEncoder.encode(object.objectName, "UTF-8").replace("+", "%20");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("x-nos-token", object.uploadToken);
            connection.setRequestProperty("Content-Type",
                    TextUtils.isEmpty(object.contentType) ? "application/octet-stream" : object.contentType);
            long length = file.length();
            connection.setFixedLengthStreamingMode(length);
            OutputStream out = connection.getOutputStream();
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[CHUNK];
                long sent = 0;
                int n;
                // Progress is reported once per read, with the running total. A 150000-byte file
                // read in full 64 KiB chunks reports 65536, then 131072, then 150000.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    sent += n;
                    callback.a(param, sent, length);
                }
            } finally {
                in.close();
                out.close();
            }
            status = connection.getResponseCode();
            // Codes of 400 and up carry their body on the error stream. That stream may be null,
            // in which case read returns an empty body.
            String body = read(status < 400 ? connection.getInputStream() : connection.getErrorStream());
            b_2 result = new b_2(param, status, body);
            // Only exactly 200 counts as stored; any other code, other 2xx codes included, goes to
            // b.
            if (status == 200) {
                callback.a(param, connection.getHeaderField("ETag"), connection.getHeaderField("x-nos-md5"));
                callback.a(result);
            } else {
                callback.b(result);
            }
        } catch (Exception e) {
            // The result here carries status 0. An exception thrown by one of the callbacks inside
            // the try also lands here and is reported through b.
            callback.b(new b_2(param, 0, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // This runs after success, failure and exception alike. status is still 0 if no
            // response code was read.
            new StatManager(context).addStat(new StatisticItem(object.bucketName, object.objectName, file.length(),
                    status, System.currentTimeMillis() - start));
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // A missing stream gives an empty body, so callers need no null check.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}

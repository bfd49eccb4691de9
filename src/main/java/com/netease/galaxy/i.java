package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.netease.cm.core.log.Logger;
import com.netease.galaxy.request.RequestParams2;
import com.netease.galaxy.request.base.EventUploadRequester;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The analytics client. Events recorded by a(eventId, params) are kept in memory and uploaded in
 * batches, as a form POST through galaxy.request to the analytics host: every k.a() milliseconds,
 * when the app's last started activity stops, and at app end. Nothing is recorded before
 * a(Context, k) has started the client. The setting vcr.server, when set, stands in for the host.
 */
public class i {

    private static final String HOST = "http://analytics.example";
    private static final String UPLOAD_PATH = "/galaxy/events";

    private static Context context;
    private static k config;
    private static boolean logEvents;
    private static String userId = "";
    private static String sessionId;
    private static String deviceId;
    private static int startedActivities;
    private static final List<Map<String, Object>> events = new ArrayList<>();
    private static ScheduledExecutorService sender;

    private static final Runnable UPLOAD = new Runnable() {
        @Override
        public void run() {
            upload();
        }
    };

    /**
     * The app key of the configuration; null until the client is started.
     */
    public static String c() {
        return config == null ? null : config.a(context, "APPKEY");
    }

    /**
     * Writes each recorded event to the log as well.
     */
    public static void b() {
        logEvents = true;
    }

    /**
     * Starts the client with the app's configuration. A second call replaces the configuration.
     */
    public static synchronized void a(Context ctx, k cfg) {
        context = ctx.getApplicationContext();
        config = cfg;
        cfg.a(context);
        if (sender == null) {
            sender = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    // A daemon: pending uploads don't keep the process alive.
                    Thread thread = new Thread(runnable, "galaxy-upload");
                    thread.setDaemon(true);
                    return thread;
                }
            });
            sender.scheduleWithFixedDelay(UPLOAD, cfg.a(), cfg.a(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * The test mode that the debug settings switch (galaxy statistics test): when on, each recorded
     * event is written to the log as well. Events are recorded and uploaded either way.
     */
    public static void a(boolean on) {
        logEvents = on;
    }

    /**
     * The signed-in user sent with each event; empty after logout.
     */
    public static void a(String user) {
        userId = user == null ? "" : user;
    }

    /**
     * This install's id: random, made on first use and kept in the client's preferences.
     */
    public static synchronized String a(Context ctx) {
        if (deviceId == null) {
            SharedPreferences prefs = ctx.getApplicationContext().getSharedPreferences("galaxy", Context.MODE_PRIVATE);
            deviceId = prefs.getString("device_id", null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", deviceId).apply();
            }
        }
        return deviceId;
    }

    /**
     * The id of the current session, which d() renews at each app start.
     */
    public static synchronized String b(Context ctx) {
        if (sessionId == null) {
            sessionId = UUID.randomUUID().toString();
        }
        return sessionId;
    }

    /**
     * App start: a new session begins.
     */
    public static synchronized void d() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * App end: the events so far are uploaded.
     */
    public static void e() {
        flush();
    }

    /**
     * An activity started.
     */
    public static synchronized void f() {
        startedActivities++;
    }

    /**
     * An activity stopped; when none is left started, the app went to the background and the
     * events so far are uploaded.
     */
    public static synchronized void g() {
        if (startedActivities > 0) {
            startedActivities--;
        }
        if (startedActivities == 0) {
            flush();
        }
    }

    /**
     * Records one event with its parameters, the time, session, user and network.
     */
    public static void a(String eventId, Map<String, Object> params) {
        if (config == null) {
            return;
        }
        Map<String, Object> event = new HashMap<>();
        event.put("id", eventId);
        event.put("ts", System.currentTimeMillis());
        event.put("sid", b(context));
        event.put("uid", userId);
        event.put("net", GalaxyNetUtils.getNetworkType(context));
        event.put("params", params);
        synchronized (events) {
            events.add(event);
        }
        if (logEvents) {
            Logger.debug("Galaxy", eventId + " " + params);
        }
    }

    private static synchronized void flush() {
        if (sender != null) {
            sender.execute(UPLOAD);
        }
    }

    /**
     * Sends the queued events in one request; when the host doesn't take them they stay queued
     * for the next upload.
     */
    private static void upload() {
        List<Map<String, Object>> batch;
        synchronized (events) {
            if (events.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(events);
            events.clear();
        }
        Map<String, String> params = new HashMap<>();
        config.a(context, params);
        putIfSet(params, "appkey", c());
        putIfSet(params, "channel", config.a(context, "Channel"));
        putIfSet(params, "deviceId", a(context));
        params.put("events", new Gson().toJson(batch));
        RequestParams2 request = new RequestParams2(System.getProperty("vcr.server", HOST) + UPLOAD_PATH, params);
        request.setGzip(config.b());
        if (!new EventUploadRequester(request).run()) {
            synchronized (events) {
                events.addAll(0, batch);
            }
        }
    }

    private static void putIfSet(Map<String, String> params, String key, String value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}

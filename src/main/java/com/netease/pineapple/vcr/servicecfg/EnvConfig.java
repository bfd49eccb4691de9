/*
 * Decides which server hosts and debug switches the app uses. Debug mode comes from the APP_ENV
 * manifest meta-data, which is read once and cached. Only in debug mode do envIndex and the debug
 * settings file choose among test, pre-release and online hosts. loadDebugSettings reads that JSON
 * file from the cache directory into the static fields, and saveDebugSettings writes it. Urls
 * built here pass through server, which can swap their scheme and host through a system property.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.LiveApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * 服务器环境切换相关的配置
 */
public class EnvConfig {
    /**
     * These initializers call isDebugEnv while the class loads, so LiveApplication needs an
     * instance by then; if it has none, getAppEnv returns "" and the release hosts are fixed for
     * the life of the process.
     */
    private static final String boluoTestHost = isDebugEnv() ? "http://api-test.example" : "https://api.example";
    private static final String boluoHost = isDebugEnv() ? "http://api-test.example" : "http://api.example";
    public static int envIndex = 1;  //服务器环境: 1=测试环境， 2=预发布环境，其他都是线上环境
    public static Boolean yinheLogEnabled = true;    //是否开启银河事件统计
    public static Boolean adForceDebug = false;    //是否强制刷广告debug环境

    //various host here:
    //日志上传地址
    public static final String logFeedbackUrl = server(isDebugEnv() ?
            "http://feedback-test.example/uc/feedback/api/pa/log/add" :
            "http://feedback.example/uc/feedback/api/pa/log/add");

    //问题反馈上传地址
    public static final String feedbackAddUrl = server(isDebugEnv() ?
            "http://feedback-test.example/uc/feedback/api/pa/add" :
            "http://feedback.example/uc/feedback/api/pa/add");

    //------------host-------------------------
    public static String getBoluoHost() {
        // Outside debug mode the online host is returned whatever envIndex says; in debug mode
        // envIndex 2 gives the pre-release host and 3 gives the online one.
        String boluoUrl = "https://api.example";

        if (isDebugEnv()) {
            switch (envIndex) {
                case 1:
                    boluoUrl = boluoTestHost;
                    break;
                case 2:
                    boluoUrl = "http://api-pre.example";
                    break;
                default:
                    boluoUrl = "https://api.example";
                    break;
            }
        }
        Logger.log("dx", boluoUrl);
        return server(boluoUrl);
    }

    public static String getBoluoWebHost() {
        // Same choice as getBoluoHost but for web pages, and here envIndex 1 maps to the feedback
        // test host.
        String boluoUrl = "http://api.example";

        if (isDebugEnv()) {
            switch (envIndex) {
                case 1:
                    boluoUrl = "http://feedback-test.example";
                    break;
                case 2:
                    boluoUrl = "http://api-pre.example";
                    break;
                default:
                    boluoUrl = "http://api.example";
                    break;
            }
        }
        Logger.log("dx", boluoUrl);
        return server(boluoUrl);
    }

    /**
     * The setting vcr.server, when set (e.g. "http://127.0.0.1:8080"), stands in for the scheme and
     * host of a url the code names; unset, the url stays as it is.
     */
    public static String server(String url) {
        String server = System.getProperty("vcr.server");
        return server == null ? url : url.replaceFirst("^([a-z]+:)?//[^/]*", server);
    }

    //银河事件上报是否开启
    public static boolean isYinheLogEnabled() {
        // Statistics reporting is off in every non-debug build, regardless of yinheLogEnabled.
        if (isDebugEnv()) {
            return yinheLogEnabled;
        }
        return false;
    }

    public static void loadDebugSettings() {
        StringBuilder cachePath = new StringBuilder();
        cachePath.append(LiveApplication.getInstance().getCacheDir());
        String filePath = cachePath.toString() + "/debug_set.txt";
        File file = new File(filePath);
        // Without the file, the default field values stay in force.
        if (!file.exists()) {
            return;
        }

        try (FileReader fr = new FileReader(filePath);
             BufferedReader bf = new BufferedReader(fr)) {
            StringBuilder sb = new StringBuilder();
            String str;

            // Lines are joined without separators before being parsed as one JSON object.
            while ((str = bf.readLine()) != null) {
                sb.append(str);
            }

            str = sb.toString();
            if (!TextUtils.isEmpty(str)) {
                JSONObject json = new JSONObject(str);
                // isOnline carries the environment index. The keys are read one at a time, so a
                // missing later key throws after earlier fields were already set, and the catch
                // keeps that partial state.
                envIndex = json.getInt("isOnline");
                yinheLogEnabled = json.getBoolean("yinheLogTogger");
                adForceDebug = json.getBoolean("ad_force_debug_env");
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Writes the map as JSON to debug_set.txt in the cache directory. Only the keys
     * loadDebugSettings reads (isOnline, yinheLogTogger, ad_force_debug_env) take effect on the
     * next load.
     */
    public static void saveDebugSettings(Map<String, String> val) {
        StringBuilder cachePath = new StringBuilder();
        cachePath.append(LiveApplication.getInstance().getCacheDir());
        File cacheFilePath = new File(cachePath.toString());
        if (!cacheFilePath.exists()) {
            cacheFilePath.mkdirs();
        }

        String filePath = cachePath.toString() + "/debug_set.txt";
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String content = JsonUtils.toJson3(val);

        FileWriter fwriter = null;
        try {
            // false truncates the file, so each save replaces the previous settings.
            fwriter = new FileWriter(filePath, false);
            fwriter.write(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fwriter != null) {
                    fwriter.flush();
                    fwriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String appEnvCache = "";
    public static String getAppEnv() {
        try {
            // An empty cache triggers a manifest read. If APP_ENV is absent, getString returns
            // null, so the read repeats on every call; a failure returns "" and also leaves the
            // cache unset.
            if (TextUtils.isEmpty(appEnvCache)) {
                ApplicationInfo ai = LiveApplication.getInstance().getPackageManager().getApplicationInfo(LiveApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;
                appEnvCache = bundle.getString("APP_ENV");
            }
            return appEnvCache;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isDebugEnv() {
        String appEnvStr = getAppEnv();
        // Only release_with_debugHost and debug count as debug; any other value, null or "", means
        // release.
        return "release_with_debugHost".equals(appEnvStr) || "debug".equals(appEnvStr);
    }
}

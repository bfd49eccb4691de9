/*
 * Runs background jobs on the IntentService worker thread, chosen by the integer extra
 * start_service_type, where type 0 uploads the log file. The file goes first to NosUploader. Only
 * in its success callback is a report built from device details and the returned remote url. That
 * report is encrypted with CryptoUtils and posted as text/plain to EnvConfig.logFeedbackUrl.
 * Upload errors and progress are ignored, so a failed upload sends no report.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.common.util.CryptoUtils;
import com.netease.pineapple.common.util.DeviceUtils;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.network.HttpManager;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.analytics.NosUploader;
import com.netease.pineapple.vcr.entity.requestparam.UploadLogParam;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class BackgroundService extends IntentService {

    public BackgroundService() {
        super("BackgroundService");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;

        // A missing extra yields -1, so intents without a type are dropped here; unknown
        // non-negative types fall through the switch and do nothing.
        int type = intent.getIntExtra("start_service_type", -1);
        if (type < 0) return;

        switch (type) {
            case 0://上传日志
                String clientId = intent.getStringExtra("clientId");
                uploadLog(clientId);
                break;
        }
    }

    private void uploadLog(final String clientId) {
        String file = Logger.getLogFilePath();
        // With no log path, or no file on disk at that path, nothing is uploaded and no report is
        // sent.
        if (TextUtils.isEmpty(file) || !new File(file).exists()) {
            return;
        }

        NosUploader.uploadFile(file, new NosUploader.UploadCallback() {
            @Override
            public void onSuccess(String remoteUrl) {
                UploadLogParam params = new UploadLogParam();
                params.appVersion = DeviceUtils.getAppVersion(LiveApplication.getInstance());
                params.deviceId = DeviceUtils.getDeviceId(LiveApplication.getInstance());
                params.mobileVersion = DeviceUtils2.getOsVersion();
                params.platformType = 3;
                params.uploadType = 0;
                params.url = remoteUrl;
                params.passport = NEConfig.getUserName();

                // When the caller gives no client id, one is made from the device id and the
                // current time in milliseconds; for a device id abc at 1000 ms it becomes
                // abc_1000.
                if (!TextUtils.isEmpty(clientId)){
                    params.clientId = clientId;
                } else{
                    params.clientId = DeviceUtils.getDeviceId(LiveApplication.getInstance()) + "_" + String.valueOf(System.currentTimeMillis());
                }

                String json = params.toJson();
                // The request body is the encrypted string, not the plain JSON report.
                json = CryptoUtils.encrypt("ENCRYPTION_KEY_PLACEHOLDER", json);

                RequestBody body = RequestBody.create(MediaType.parse("text/plain"), json);
                Request request = new Request.Builder()
                        .url(EnvConfig.logFeedbackUrl)
                        .post(body)
                        .build();
                // No callback is passed, so nothing here reacts to the server's reply.
                HttpManager.getInstance().requestString(request, null);
            }

            @Override
            public void onError() {

            }

            @Override
            public void onProgress(float progress) {

            }
        });
    }
}

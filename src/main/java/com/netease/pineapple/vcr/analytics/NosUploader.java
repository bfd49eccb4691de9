/*
 * Uploads a local file in two stages. First it asks BoluoApi for an upload token keyed by the
 * file's name and parses the JSON reply into NosTokenResult with Gson. Then, when both a token and
 * a bucket are present, it passes the file and the upload parameters built from them to h.a. The
 * caller hears of the outcome only through UploadCallback: onSuccess receives the url from the
 * token reply, onProgress receives a fraction, and failures arrive as the argument-less onError.
 */
package com.netease.pineapple.vcr.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.netease.cloud.nos.android.b.b_2;
import com.netease.cloud.nos.android.b.c;
import com.netease.cloud.nos.android.b.g;
import com.netease.cloud.nos.android.b.h;
import com.netease.cloud.nos.android.b.i;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.vcr.LiveApplication;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.entity.NosTokenResult;

import java.io.File;
import java.net.URLConnection;

public class NosUploader {
    /**
     * Callers may pass this as null, and each invocation site checks for that before calling it.
     */
    public interface UploadCallback {
        void onSuccess(String fileUrl);

        void onError();

        void onProgress(float progress);
    }

    /**
     * The MIME type is guessed from the file name's extension through the JDK FileNameMap and is
     * null for an unknown extension. Bucket, name, type and token are each set through a setter on
     * i.
     */
    private static i buildUploadParams(String bucketName, String token, String fileName) {
        i uploadParams = new i();
        uploadParams.c(bucketName);
        uploadParams.d(fileName);
        uploadParams.a(URLConnection.getFileNameMap().getContentTypeFor(fileName));
        uploadParams.b(token);
        return uploadParams;
    }

    /**
     * A file that does not exist fails fast with onError and no network request.
     */
    public static void uploadFile(final String filePath, final UploadCallback uploadCallback) {
        final File file = new File(filePath);
        if (!file.exists()) {
            if (uploadCallback != null) {
                uploadCallback.onError();
            }
            return;
        }

        BoluoApi.getUploadToken(file.getName(), new HttpCallback() {
            @Override
            public void onResponse(String url, int statusCode, String responseString) {
                if (!TextUtils.isEmpty(responseString)) {
                    try {
                        Gson gson = new Gson();
                        NosTokenResult result = gson.fromJson(responseString, NosTokenResult.class);
                        // A reply that lacks either a token or a bucket counts as a failure, and
                        // no upload is attempted.
                        if (result != null && !TextUtils.isEmpty(result.token) && !TextUtils.isEmpty(result.bucket)) {
                            doUpload(LiveApplication.getInstance(), new File(filePath), result, file.getName(), uploadCallback);
                        } else {
                            if (uploadCallback != null) {
                                uploadCallback.onError();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        if (uploadCallback != null) {
                            uploadCallback.onError();
                        }
                    } catch (InvalidParameterException e) {
                        if (uploadCallback != null) {
                            uploadCallback.onError();
                        }
                    }
                }
            }

            @Override
            public void onError(String url, int statusCode, Throwable exception, String responseString) {
                if (uploadCallback != null) {
                    uploadCallback.onError();
                }
            }
        });
    }

    /**
     * The file's name, not its path, is what arrives as filePath here, and buildUploadParams gets
     * the same name. The success override reports nosTokenResult.url, the address issued with the
     * token, and reads nothing from callResult. uploadFile discards the returned g.
     */
    private static g doUpload(Context applicationContext, File file, final NosTokenResult nosTokenResult, String filePath, final UploadCallback uploadCallback) throws InvalidParameterException {
        return h.a(applicationContext.getApplicationContext(), file, filePath, null, buildUploadParams(nosTokenResult.bucket, nosTokenResult.token, filePath), new c() {
            @Override
            public void a(b_2 callResult) {

                if(uploadCallback!=null){
                    uploadCallback.onSuccess(nosTokenResult.url);
                }
            }

            @Override
            public void b(b_2 callResult) {
                if(uploadCallback!=null){
                    uploadCallback.onError();
                }
            }

            @Override
            public void c(b_2 callResult) {

            }

            @Override
            public void a(Object cookie, long offset, long contentLength) {
                if(uploadCallback!=null){
                    // Multiplying by 1f forces float division. For example, 512 of 2048 bytes
                    // gives 0.25 rather than the integer 0.
                    uploadCallback.onProgress(1f*offset/contentLength);
                }
            }

            @Override
            public void a(Object cookie, String etag, String xNosMd5) {

            }
        });
    }
}

package com.netease.cloud.nos.android.b;

/**
 * Where an upload goes and with what right: the bucket, the object's name, its content type and
 * the upload token the app server gave.
 */
public class i {

    String contentType;
    String uploadToken;
    String bucketName;
    String objectName;

    public void a(String contentType) {
        this.contentType = contentType;
    }

    public void b(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    public void c(String bucketName) {
        this.bucketName = bucketName;
    }

    public void d(String objectName) {
        this.objectName = objectName;
    }
}

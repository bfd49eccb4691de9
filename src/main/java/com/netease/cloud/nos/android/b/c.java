package com.netease.cloud.nos.android.b;

/**
 * Hears an upload that h.a started, on the upload's thread. param is the one given to h.a.
 */
public interface c {

    /** The object is stored. */
    void a(b_2 result);

    /** The upload failed. */
    void b(b_2 result);

    /** The upload was cancelled. */
    void c(b_2 result);

    /** offset of contentLength bytes are sent. */
    void a(Object param, long offset, long contentLength);

    /** The server stored the object under etag, with the content's MD5 it computed. */
    void a(Object param, String etag, String xNosMd5);
}

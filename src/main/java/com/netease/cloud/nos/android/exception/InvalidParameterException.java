package com.netease.cloud.nos.android.exception;

/**
 * An upload was asked for with a missing or unusable parameter (file, bucket, object or token).
 */
public class InvalidParameterException extends Exception {

    public InvalidParameterException(String message) {
        super(message);
    }
}

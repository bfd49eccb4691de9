/*
 * Supplies the identity converter, so a service method whose response type is Response gets the
 * raw OkHttp Response.
 */
package com.netease.cm.core.call.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Hands the OkHttp Response itself to callers that ask for Response.
 */
public class DefaultConverterFactory implements ConverterFactory {

    @Override
    public ResponseConverter<Response, ?> getConverter(Type type, Annotation[] annotations) {
        // The check is an identity comparison against Response.class, so subclasses and
        // parameterized types get no converter here.
        if (type != Response.class) {
            return null;
        }
        return new ResponseConverter<Response, Response>() {
            @Override
            public Response convert(Response value) {
                return value;
            }
        };
    }
}

/*
 * Supplies the converter for String results, which reads the whole response body into text.
 */
package com.netease.cm.core.call.converter.builtin;

import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.ResponseConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Built-in converters: a String result is the response body read as text.
 */
public class DefaultConverterFactories {

    public static ConverterFactory create() {
        return new ConverterFactory() {
            @Override
            public ResponseConverter<Response, ?> getConverter(Type type, Annotation[] annotations) {
                // Any type other than String returns null, which lets the next factory in the list
                // be tried.
                if (type != String.class) {
                    return null;
                }
                return new ResponseConverter<Response, String>() {
                    @Override
                    public String convert(Response value) throws IOException {
                        // This consumes the body, so it can be read only once, and a read failure
                        // surfaces as an IOException.
                        return value.body().string();
                    }
                };
            }
        };
    }
}

package com.netease.cm.core.call.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Returns a converter from Response to the given type, or null when it does not handle that type.
 */
public interface ConverterFactory {

    ResponseConverter<Response, ?> getConverter(Type type, Annotation[] annotations);
}

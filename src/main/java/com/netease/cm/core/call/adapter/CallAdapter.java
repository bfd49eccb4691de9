package com.netease.cm.core.call.adapter;

import com.netease.cm.core.call.Call2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Adapts a Call2 of the response type to the return type of a service method.
 */
public interface CallAdapter<T, R> {

    /**
     * The type the response is converted to before adapt.
     */
    Type responseType();

    R adapt(Call2<T> call);

    /**
     * Returns an adapter for the return type, or null when it does not handle that type.
     */
    interface CallAdapterFactory {
        CallAdapter<?, ?> get(Type returnType, Annotation[] annotations);
    }
}

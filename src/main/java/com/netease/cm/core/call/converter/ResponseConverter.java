package com.netease.cm.core.call.converter;

import java.io.IOException;

/**
 * Turns a value of type F, such as an OkHttp Response, into T.
 */
public interface ResponseConverter<F, T> {

    T convert(F value) throws IOException;
}

/*
 * Starts an image request from a string, a file or any other source.
 */
package com.netease.cm.core.module.image;

import com.netease.cm.core.module.image.internal.ImageRequest.RequestBuilder;

import java.io.File;

public interface ImageRequester{

    RequestBuilder<String> load(String string);

    RequestBuilder<File> load(File file);

    <T> RequestBuilder<T> load(T t);
}

/*
 * Supplies an image URL for a requested width and height, plus the headers to send with it.
 */
package com.netease.cm.core.module.image.internal;

import java.util.Map;

/**
 * 图片地址及请求头提供接口
 *
 */

public interface ImageUrlProvider {

    String getUrl(int width, int height);

    Map<String, String> getHeaders();

}

package com.netease.cm.core.module.image.internal;

import com.netease.cm.core.call.Call2;

import java.io.File;

/**
 * 图片加载引擎
 *
 */

public interface ImageEngine {

    <Source> void load(ImageRequest<Source> request);


    <Source> Call2<File> createFileCall(ImageRequest<Source> request);
}

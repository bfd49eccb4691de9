/*
 * Returns the shared JSON danmaku loader for the "bolo" format name, compared case-insensitively,
 * and null for any other format.
 */
package com.netease.pineapple.danmaku;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;

public class BoloLoaderFactory extends DanmakuLoaderFactory {

    /**
     * 此工厂支持的格式名
     */
    public static String FORMAT_NAME = "bolo";

    public static ILoader getLoader(String format) {
        if (FORMAT_NAME.equalsIgnoreCase(format)) {
            return JsonDanmakuLoader.getInstance();
        }
        return null;
    }

}

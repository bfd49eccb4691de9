/*
 * A process-wide loader that wraps a URI or input stream in a JSONSource and hands it to the
 * danmaku parser as its data source. Each successful load replaces the stored source, and because
 * the instance is shared, every caller sees the most recent load.
 */
package com.netease.pineapple.danmaku;

import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.JSONSource;

public class JsonDanmakuLoader implements ILoader {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static JsonDanmakuLoader instance;

    /**
     * Null until a load succeeds; a failed load leaves the previous source in place because the
     * assignment never happens.
     */
    private JSONSource jsonSource;

    private JsonDanmakuLoader() {

    }

    public static ILoader getInstance() {
        if (instance == null) {
            synchronized (JsonDanmakuLoader.class) {
                if (instance == null) {
                    instance = new JsonDanmakuLoader();
                }
            }
        }
        return instance;
    }

    public JSONSource getJsonSource() {
        return jsonSource;
    }

    @Override
    public void load(String uri) throws IllegalDataException {
        try {
            jsonSource = new JSONSource(uri);
        } catch (Exception e) {
            // Any construction failure is wrapped, so callers only handle IllegalDataException.
            throw new IllegalDataException(e);
        }
    }

    @Override
    public void load(InputStream stream) throws IllegalDataException {
        try {
            jsonSource = new JSONSource(stream);
        } catch (Exception e) {
            throw new IllegalDataException(e);
        }
    }

    @Override
    public IDataSource<?> getDataSource() {
        return getJsonSource();
    }
}

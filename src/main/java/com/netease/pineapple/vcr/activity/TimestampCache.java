/*
 * Holds one process-wide record of wall-clock times. markTime keeps a single latest mark, and
 * recordTime keeps one time per action name, with a repeated name overwriting the older time.
 * clearAll wipes both and drops the instance.
 */
package com.netease.pineapple.vcr.activity;

import java.util.HashMap;
import java.util.Map;

/**
 * 静态单例类，记录时间戳
 */
public class TimestampCache {
    private static TimestampCache instance;
    private long lastTime;
    private Map<String, Long> timestamps = new HashMap<>();

    private TimestampCache(){

    }

    public static TimestampCache getInstance(){
        if (instance == null){
            instance = new TimestampCache();
        }
        return instance;
    }

    public void markTime(){
        lastTime = System.currentTimeMillis();
    }

    public void recordTime(String action){
        if (timestamps == null){
            timestamps = new HashMap<>();
        }
        timestamps.put(action,System.currentTimeMillis());
    }

    /**
     * Does nothing if no instance has been created yet.
     */
    public static void clearAll(){
        if (instance != null){
            instance.timestamps.clear();
            instance.lastTime = 0;
            instance = null;
        }
    }
}

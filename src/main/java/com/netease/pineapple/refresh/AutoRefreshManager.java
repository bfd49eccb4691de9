package com.netease.pineapple.refresh;

import android.util.SparseArray;

import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.servicecfg.ServerConfigHolder;

/**
 * Tracks refresh times per type and tells when a type is due for an automatic refresh.
 */
public class AutoRefreshManager {

    /**
     * Last refresh time per type, in milliseconds. Only non-negative types are ever stored.
     */
    private SparseArray<Long> lastRefreshTimes = new SparseArray<Long>();

    private AutoRefreshManager() {
        updateInterval();
    }

    private static class SingletonHolder {
        private static final AutoRefreshManager instance = new AutoRefreshManager();
    }

    /**
     * @return singleton object
     */
    public static AutoRefreshManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Refresh interval in milliseconds. The default is 10 minutes. updateInterval replaces it only
     * with a positive server value.
     */
    private static long refreshInterval = 600000;

    /**
     * Updates refresh interval from the server config
     */
    public void updateInterval() {
        int interval = ServerConfigHolder.getInstance().getRefreshInterval();
        if (interval > 0) {
            // The server value is in seconds, so 300 becomes 300000 ms.
            refreshInterval = interval * 1000;
        }
        Logger.log("AutoRefreshManager", "refresh interval = " + refreshInterval);
    }

    /**
     * Records refresh time of specified type
     *
     * @param type refresh type
     */
    public void recordRefresh(int type) {
        if (type >= 0) {
            lastRefreshTimes.put(type, System.currentTimeMillis());
        }
    }

    /**
     * Returns the last refresh time
     *
     * @param type refresh type
     * @return last refresh time
     */
    public long getLastRefreshTime(int type) {
        return lastRefreshTimes.get(type, 0l);
    }

    /**
     * Checks if the given type needs refresh
     *
     * @param type refresh type
     * @return true if needs refresh
     */
    public boolean needsRefresh(int type) {
        // A type that was never recorded reads as 0, so it is due at once. Negative types are
        // never due.
        return type >= 0 && System.currentTimeMillis() - getLastRefreshTime(type) > refreshInterval;
    }

    /**
     * Clears all records
     */
    public void clear() {
        lastRefreshTimes.clear();
    }
}

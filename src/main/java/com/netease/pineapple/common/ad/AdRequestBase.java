/*
 * Base for one ad slot: stores the category and location, keeps the listeners that subclasses
 * notify when ads load, and leaves ad retrieval and pausing to subclasses.
 */
package com.netease.pineapple.common.ad;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AdRequestBase {
    public interface AdLoadListener {
        void onAdLoaded(AdRequestBase adRequestBase);
    }
    private String category;
    private String location;

    protected int loadState = 0;

    protected int retryCount = 0;

    /**
     * Copy-on-write, so a subclass can iterate it while listeners are added from another thread.
     */
    protected List<AdLoadListener> listeners = new CopyOnWriteArrayList<>();

    public AdRequestBase(String category, String location) {
        this.category = category;
        this.location = location;
    }

    public String getCategory() {
        return category;
    }

    public String getLocation() {
        return location;
    }

    public void addListener(AdLoadListener listener) {
        // Null and already registered listeners are ignored, so each listener is notified once per
        // load.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public abstract List<AdData> getAds();

    public abstract void setPaused(boolean isPause);
}

/*
 * Keeps process-wide subscription states keyed by tid and like states keyed by vid in memory,
 * backed by LocalDataCache. Setters write both the map and LocalDataCache, while getters read the
 * map first and, on a miss, ask LocalDataCache and memoize the answer. Disliked ids live only in
 * memory. The clear-all and replace methods do their LocalDataCache work on new background
 * threads, so they return before that work finishes.
 */
package com.netease.pineapple.vcr.detail;

import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;
import com.netease.pineapple.vcr.entity.SimpleVideo;
import com.netease.pineapple.vcr.analytics.LocalDataCache;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public class ViewStateCache {

    private static ViewStateCache instance;

    /**
     * ConcurrentHashMap rejects null keys and values, so any tid or vid used with these maps must
     * not be null.
     */
    private ConcurrentHashMap<String, Boolean> codeStates;
    private ConcurrentHashMap<String, Boolean> videoStates;

    private CopyOnWriteArraySet<String> dislikedIds;

    private ViewStateCache() {
        codeStates = new ConcurrentHashMap<>();
        videoStates = new ConcurrentHashMap<>();
        dislikedIds = new CopyOnWriteArraySet<>();
    }

    public static ViewStateCache getInstance() {
        if (instance == null) {
            instance = new ViewStateCache();
        }
        return instance;
    }

    public void setCodeState(String tid, boolean isSubscribed) {
        if (codeStates != null) {
            codeStates.put(tid, isSubscribed);
            LocalDataCache.getInstance().saveSubscribeState(tid, isSubscribed);
        }
    }

    /**
     * On a miss the LocalDataCache answer is stored in memory, so a second call for the same tid
     * does not reach LocalDataCache again until the map is cleared.
     */
    public boolean isCodeState(String tid) {
        boolean state;
        Boolean cached = codeStates != null ? codeStates.get(tid) : null;
        if (cached != null) {
            state = cached;
        } else {
            //memory cache hit failed, check the local data cache
            state = LocalDataCache.getInstance().isSubscribed(tid);
            codeStates.put(tid, state);
        }
        return state;
    }

    public void setVideoState(String vid, boolean isLiked) {
        if (videoStates != null) {
            videoStates.put(vid, isLiked);
            LocalDataCache.getInstance().saveLikeState(vid, isLiked);
        }
    }

    /**
     * Like isCodeState, the first lookup of a vid is answered by LocalDataCache and then kept in
     * memory.
     */
    public boolean isVideoState(String vid) {
        boolean state;
        Boolean cached = videoStates != null ? videoStates.get(vid) : null;
        if (cached != null) {
            state = cached;
        } else {
            //memory cache hit failed, check the local data cache
            state = LocalDataCache.getInstance().isLiked(vid);
            videoStates.put(vid, state);
        }
        return state;
    }

    public void addDisliked(String vid) {
        if (dislikedIds != null) {
            dislikedIds.add(vid);
        }
    }

    public boolean isDisliked(String vid) {
        return dislikedIds != null && dislikedIds.contains(vid);
    }

    /**
     * With all false only memory is cleared, and later reads refill from LocalDataCache. With all
     * true the stored subscribe states are also cleared on a new thread, so a read made right
     * after can still see old stored values.
     */
    public void clearCodeStates(boolean all) {
        if (codeStates != null) {
            codeStates.clear();
        }
        if (all) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalDataCache.getInstance().clearSubscribeState();
                }
            }).start();
        }
    }

    public void clearVideoStates(boolean all) {
        if (videoStates != null) {
            videoStates.clear();
        }
        if (all) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LocalDataCache.getInstance().clearLikeState();
                }
            }).start();
        }
    }

    /**
     * Clears only the memory maps, leaving stored states in LocalDataCache, and drops the instance
     * so the next getInstance starts empty, disliked ids included.
     */
    public static void release() {
        if (instance != null) {
            instance.clearCodeStates(false);
            instance.clearVideoStates(false);
            instance = null;
        }
    }

    /**
     * On a background thread, clears both memory and stored like states, then marks each listed
     * video liked in memory and, only when saveCache is true, in LocalDataCache. With saveCache
     * false the stored states end up cleared. Reads made before the thread finishes may still see
     * the old states, and exceptions are only printed.
     */
    public void replaceVideoStates(final List<SimpleVideo> videos, final boolean saveCache) {
        if (videos != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (videos != null) {
                            videoStates.clear();
                            LocalDataCache.getInstance().clearLikeState();
                            for (SimpleVideo v : videos) {
                                videoStates.put(v.vid, true);
                                if (saveCache) {
                                    LocalDataCache.getInstance().saveLikeState(v.vid, true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Mirrors replaceVideoStates for subscribe states, keyed by each code's tid.
     */
    public void replaceCodeStates(final List<SimpleNetEaseCode> codes, final boolean saveCache) {
        if (codes != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (codes != null) {
                            codeStates.clear();
                            LocalDataCache.getInstance().clearSubscribeState();
                            for (SimpleNetEaseCode code : codes) {
                                codeStates.put(code.getTid(), true);
                                if (saveCache) {
                                    LocalDataCache.getInstance().saveSubscribeState(code.getTid(), true);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }
}

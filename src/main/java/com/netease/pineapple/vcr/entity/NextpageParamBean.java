package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

/**
 * Paging cursor a list reply carries: the next request asks for size items from start, after
 * lastId. hasMore is false on the last page.
 */
public class NextpageParamBean extends JsonBase {

    private int start;
    private int size;
    private String lastId;
    private boolean hasMore;
    /**
     * The list this cursor belongs to, set locally when it is stored; the server never sends it.
     */
    private String tag;

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getLastId() {
        return lastId;
    }

    public void setLastId(String lastId) {
        this.lastId = lastId;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}

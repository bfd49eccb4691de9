/*
 * One row of a presenter-driven list. The type picks the adapter's view type and decides whether
 * ListPresenter.addItem accepts the row; the data object is whatever the row shows. The shorter
 * constructors default spanSize to 0 and stableId to -1.
 */
package com.netease.pineapple.common.list.item;

public class ListItem {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private int type;
    private Object data;
    private int spanSize;
    private int stableId;

    public ListItem(int type, Object data) {
        this(type,data,0);
    }

    public ListItem(int type, Object data, int spanSize) {
        this(type, data, spanSize, -1);
    }

    public ListItem(int type, Object data, int spanSize, int stableId) {
        this.type = type;
        this.data = data;
        this.spanSize = spanSize;
        this.stableId = stableId;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}

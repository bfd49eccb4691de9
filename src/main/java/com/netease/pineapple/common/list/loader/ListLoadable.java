/*
 * Minimal contract by which a presenter identifies a loader by id and asks whether it holds data.
 */
package com.netease.pineapple.common.list.loader;

public interface ListLoadable {

    int getListId();

    boolean isDataEmpty();
}

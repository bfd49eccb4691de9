/*
 * Receives events on a video list item: click, selection with its position, edit, delete, favorite
 * and share, each carrying the affected VideoItemBean.
 */
package com.netease.pineapple.callback;

import com.netease.pineapple.vcr.entity.VideoItemBean;

public interface VideoItemEventListener {

    void onItemClick(VideoItemBean item);

    void onItemSelected(VideoItemBean item, int position);

    void onItemEdit(VideoItemBean item);

    void onItemDelete(VideoItemBean item);

    void onItemFavor(VideoItemBean item);

    void onItemShare(VideoItemBean item);
}

/*
 * Tracks which rows of a RecyclerView list have been on screen, sending a start report when a row
 * becomes visible and an end report when it leaves the visible range. Each scroll runs
 * checkExposure, which reads the visible range from a LinearLayoutManager and marks newly visible
 * rows through markExposed. updateVisibleRange then sends end reports for exposed rows now outside
 * that range. exposedPositions keeps a row from being reported twice while it stays in range, and
 * exposeTimes lets the end report carry the same time as the start report. Ad rows of types 123
 * and 124 must show a minimum fraction of their height before they count.
 */
package com.netease.pineapple.vcr.exposure;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.netease.newad.em.MonitorAction;
import com.netease.pineapple.common.ad.AdData;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.SubscribeListBean;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 视频曝光统计监听器
 */
public class ItemExposureListener extends RecyclerView.OnScrollListener {
    private ListPresenter presenter;
    /**
     * Only a LinearLayoutManager is handled; with any other manager checkExposure does nothing and
     * no exposure is ever reported.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * Visible range saved by the last checkExposure; it stays -1 until then, which makes
     * startExposure and endExposure do nothing.
     */
    private int firstVisiblePosition = -1;
    private int lastVisiblePosition = -1;
    private String tabName = "";
    /**
     * Positions that have had a start report and are still inside the visible range.
     */
    private Set<Integer> exposedPositions = new HashSet<>();
    /**
     * Start time per position in milliseconds as a decimal string, removed again after that
     * position's end report.
     */
    private Map<Integer, String> exposeTimes = new HashMap<>();

    public ItemExposureListener(String tab, ListPresenter adapter, RecyclerView.LayoutManager manager) {
        this.tabName = tab;
        this.presenter = adapter;
        this.layoutManager = manager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        checkExposure(recyclerView);
    }

    /**
     * A position already in exposedPositions is ignored. An existing time is kept, so a row that
     * startExposure reported earlier keeps that first time.
     */
    private synchronized void markExposed(Integer position) {
        if (exposedPositions == null) {
            exposedPositions = new HashSet<>();
        }
        if (exposeTimes == null) {
            exposeTimes = new HashMap<>();
        }
        if (!exposedPositions.contains(position)) {
            exposedPositions.add(position);
            if (!exposeTimes.containsKey(position)) {
                exposeTimes.put(position, String.valueOf(System.currentTimeMillis()));
            }
            reportExposure(position, true);
        }
    }

    /**
     * Forgets all exposure state without sending end reports, then rescans. With no RecyclerView
     * passed, ad rows are judged by their full height, so every visible ad passes the rate check
     * unless its rate is above 1.
     */
    public void reset() {
        try {
            clearExposure();
            checkExposure((RecyclerView) null);
        } catch (Exception ignored) {
        }
    }

    private synchronized void checkExposure(RecyclerView parent) {
        try {
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int end = linearLayoutManager.findLastVisibleItemPosition();
                int start = linearLayoutManager.findFirstVisibleItemPosition();

                // Both bounds follow any change at the top or at the bottom, for
                // startExposure/endExposure to use.
                if (firstVisiblePosition != start || lastVisiblePosition != end) {
                    firstVisiblePosition = start;
                    lastVisiblePosition = end;
                }
                // An empty list gives -1 positions; they are still saved above, so startExposure
                // and endExposure also do nothing.
                if (start < 0 || end < 0 || start > end) {
                    return;
                }

                // Rows already exposed, beyond the item count, or without an attached view are
                // skipped, so a row gets one start report per stay in range.
                for (int i = start; i <= end; i++) {
                    if (i < 0 || i >= linearLayoutManager.getItemCount() || exposedPositions.contains(i) || linearLayoutManager
                            .findViewByPosition(i) == null) {
                        continue;
                    }
                    int top = linearLayoutManager.findViewByPosition(i).getTop();
                    int bottom = linearLayoutManager.findViewByPosition(i).getBottom();
                    int h = linearLayoutManager.findViewByPosition(i).getHeight();
                    if (isVideoAd(i)) {
                        // 处理广告曝光
                        int showHeight = h;
                        // Visible height is the part inside the parent. A row with top -40 and
                        // height 200 shows 160 (ratio 0.8). In a parent 1000 tall, a row with top
                        // 900 shows 100. Without a parent the full height is used.
                        if (parent != null) {
                            int parentHeight = parent.getHeight();
                            if (top < 0) {
                                showHeight = h + top;
                            } else if (bottom > parentHeight) {
                                showHeight = parentHeight - top;
                            }
                        }
                        // A rate_height of 50 gives a threshold of 0.5, so 160 of 200 (0.8) is
                        // exposed, while 80 of 200 (0.4) waits for a later scroll.
                        if (showHeight >= 0 && (float) (showHeight) * 1.0f / h >= getAdExposeRate(i)) {
                            markExposed(i);
                        }
                    } else if (top < 0 && top + h <= 0) {
                        continue;
                    } else {
                        markExposed(i);
                    }
                }

                // Runs after marking, with the same bounds, so rows that left the range get their
                // end reports.
                updateVisibleRange(start, end);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A position past the item list, or any exception, gives false.
     */
    private boolean isVideoAd(Integer position) {
        try {
            if (presenter != null && presenter.getItems() != null && position < presenter.getItems().size()) {
                ListItem listItem = presenter.getItem(position);
                if (listItem.getData() instanceof AdData) {
                    return listItem.getType() == 123 ||
                            listItem.getType() == 124;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Reads the ad's rate_height extra as a percentage, so "50" gives 0.5. A missing map, a
     * missing or unparsable value, or a non-ad row gives 0, so any non-negative visible height
     * counts.
     */
    private float getAdExposeRate(Integer position) {
        try {
            if (presenter != null && presenter.getItems() != null && position < presenter.getItems().size()) {
                ListItem listItem = presenter.getItem(position);
                if (listItem.getData() instanceof AdData) {
                    if (listItem.getType() == 123 ||
                            listItem.getType() == 124) {
                        Map<String, String> extras = ((AdData) listItem.getData()).getExtras();
                        if (extras != null) {
                            return Float.parseFloat(extras.get("rate_height")) / 100.f;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return 0.0f;
    }

    /**
     * No end reports are sent, so rows on screen get fresh start reports on the next check.
     */
    public void clearExposure() {
        if (exposedPositions != null) {
            exposedPositions.clear();
        }
        if (exposeTimes != null) {
            exposeTimes.clear();
        }
    }

    /**
     * With {3, 4, 5} exposed and a new range of 4 to 7, only 3 gets an end report and leaves the
     * set. Scrolling back to 3 later reports it as a new exposure.
     */
    private synchronized void updateVisibleRange(Integer start, Integer end) {
        try {
            if (exposedPositions == null) {
                exposedPositions = new HashSet<>();
            }

            Set<Integer> showItems = new HashSet<>();
            for (int i = start; i <= end; i++) {
                showItems.add(i);
            }

            Set<Integer> cloneAll = new HashSet<>();
            cloneAll.addAll(showItems);
            cloneAll.addAll(exposedPositions);

            Set<Integer> cloneToHide = new HashSet<>();
            cloneToHide.addAll(cloneAll);
            cloneToHide.removeAll(showItems);
            reportHidden(cloneToHide);
            exposedPositions.removeAll(cloneToHide);
            exposedPositions.retainAll(showItems);

        } catch (Exception e) {
        }
    }

    private void reportHidden(Set<Integer> cloneToHide) {
        if (cloneToHide == null || cloneToHide.size() <= 0) {
            return;
        }

        for (Integer position : cloneToHide) {
            reportExposure(position, false);
        }
    }

    /**
     * Type 100 rows with video content go to the video stats as start or end. Type 123 and 124 ad
     * rows call the ad SDK's SHOW expose, but only on start. Other types send nothing.
     */
    private synchronized void reportExposure(Integer position, boolean show) {
        try {
            if (position < 0 || presenter == null || presenter.getItems() == null || presenter.getItems().size() == 0) {
                return;
            }

            if (position < presenter.getItems().size()) {
                ListItem listItem = presenter.getItem(position);
                switch (listItem.getType()) {
                    case 100:
                        // Subscription items report the list position and a fixed page label.
                        if (listItem.getData() instanceof SubscribeListBean.DataItem) {
                            SubscribeListBean.DataItem dataItem = (SubscribeListBean.DataItem) listItem.getData();
                            if (dataItem.content != null && dataItem.content instanceof VideoItemBean) {
                                StatsReporter.reportVideoEvent(((VideoItemBean) dataItem.content).getVid(), ((VideoItemBean) dataItem
                                        .content)
                                        .getVid(), ((VideoItemBean) dataItem.content).getTid(), "video", position,
                                        listItem.getTitle(), getExposeTime(position), show ? "start" : "end", "首页订阅");
                            }
                        } else if (listItem.getData() instanceof HomeListBean.HomeListDataListItemBean) {
                            // Home list items report the item's own staticCount instead of the
                            // position, with a page label built from tabName.
                            HomeListBean.HomeListDataListItemBean dataItem = (HomeListBean.HomeListDataListItemBean)
                                    listItem.getData();
                            if (dataItem != null && dataItem.getContent() instanceof VideoItemBean) {
                                StatsReporter.reportVideoEvent(((VideoItemBean) dataItem.getContent()).getVid(), ((VideoItemBean)
                                        dataItem
                                        .getContent())
                                        .getVid(), ((VideoItemBean) dataItem.getContent()).getTid(), "video", dataItem
                                        .staticCount,
                                        listItem.getTitle(), getExposeTime(position), show ? "start" : "end", "首页-" +
                                        tabName);
                            }
                        }
                        break;
                    case 123:
                    case 124:
                        if (show && listItem.getData() instanceof AdData) {
                            AdData adData = (AdData) listItem.getData();
                            if (adData.getAdObject() instanceof com.netease.newad.a.AdItemWrapper) {
                                ((com.netease.newad.a.AdItemWrapper) adData.getAdObject()).expose(MonitorAction.SHOW, "", System
                                        .currentTimeMillis());
                                Logger.log("AddEvent", "广告曝光" + adData.getImageUrl());
                            }
                        }
                        break;
                }
            }

            // Dropping the time here means the next start for this position records a new time.
            if (!show && exposeTimes != null) {
                exposeTimes.remove(position);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored start time, or stores the current time when none exists, so a row's end
     * report carries its start time.
     */
    private String getExposeTime(int position) {
        try {
            if (exposeTimes == null) {
                exposeTimes = new HashMap<>();
            }

            String time = exposeTimes.get(position);
            if (TextUtils.isEmpty(time)) {
                time = String.valueOf(System.currentTimeMillis());
                exposeTimes.put(position, time);
            }
            return time;
        } catch (Exception e) {

        }
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Requires first <= last, so a single visible item is reported too. Does not touch
     * exposedPositions.
     */
    public void startExposure() {
        // Uses the range saved by the last checkExposure, capped at the current item count; views
        // and ad visibility are not checked.
        if (firstVisiblePosition <= lastVisiblePosition && lastVisiblePosition >= 0 && presenter != null && presenter.getItems() != null) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition && i < presenter.getItems().size(); i++) {
                reportExposure(i, true);
            }
        }
    }

    /**
     * Also clears the start times, but leaves exposedPositions, so these rows get no new start
     * report until they leave the range and return.
     */
    public void endExposure() {
        if (firstVisiblePosition <= lastVisiblePosition && lastVisiblePosition >= 0 && presenter != null && presenter.getItems() != null) {
            for (int i = firstVisiblePosition; i <= lastVisiblePosition && i < presenter.getItems().size(); i++) {
                reportExposure(i, false);
            }
        }
    }

}

/*
 * Owns the row list of a list screen and drives its loading and rebuilding through a Handler on
 * the creating thread. requestLoad and requestRefresh post messages that run doLoad or doRefresh,
 * which check the network and call the subclass's loadData. Loaders bracket each source with
 * markLoading and markLoaded; markLoaded posts the source id, and the handler schedules a rebuild.
 * A rebuild clears the items, has populateItems refill them, adds a load-more placeholder and
 * notifies the adapter, which reads rows straight from getItems. ListViewHelper connects the tips
 * view and refresh view, and lifecycle calls are forwarded to the adapter.
 */
package com.netease.pineapple.common.list.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.SparseArray;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.callback.ActivityLifecycleListener;
import com.netease.pineapple.callback.LifecycleListenerHolder;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.ListLoadable;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.view.RecyclerListView;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.constant.ItemTypes;
import com.netease.pineapple.player.PlayerHelper;
import com.netease.pineapple.vcr.entity.HomeListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

public abstract class ListPresenter<AT extends BaseFragmentActivity> implements ActivityLifecycleListener {

    protected AT activity;
    private ListViewHelper viewHelper;
    private List<ListItem> items = new ArrayList<>();
    private BaseListAdapter adapter;

    private boolean loadPending;

    private String emptyTips;
    /**
     * Tips type shown when a rebuild finds no rows and nothing is loading; subclasses may override
     * getEmptyType.
     */
    private int emptyType = 2;
    /**
     * When pending and in range, a rebuild sends a range-changed notification instead of a full
     * data-set change.
     */
    private RangeNotifier rangeNotifier = new RangeNotifier();
    private InsertNotifier insertNotifier = new InsertNotifier();
    private int previousSize;
    private SparseArray<ListLoadable> listTypes = new SparseArray<>();
    private int[] sortedKeys;
    /**
     * Starts an hour before elapsed-realtime zero, so time since the last load reads at least an
     * hour before any load has run.
     */
    private long lastLoadTime = -60 * 60 * 1000;

    /**
     * Lets a rebuild report a single insert. Example: with position 3, a rebuilt size of 5
     * notifies an insert at 3; a size of 3 falls back to a full change.
     */
    private static class InsertNotifier {
        int position;
        boolean pending;

        public boolean shouldNotifyInsert(int sizeAfterInsert) {
            return pending && sizeAfterInsert > 0 && position < sizeAfterInsert;
        }

        public void notifyInserted(BaseListAdapter adapter) {
            adapter.notifyItemInserted(position);
        }

        public void reset() {
            pending = false;
        }

    }

    /**
     * One bit per source id, set by markLoading and cleared by markLoaded; empty means no load is
     * running.
     */
    private final BitSet loadingTypes = new BitSet();
    private boolean loading = false;
    /**
     * The Handler binds to the looper of the thread building the presenter, so every step below
     * runs in posting order on that thread. Codes 256 to 259 are fixed actions; any other code is
     * a source id posted by markLoaded.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // rebuild items after loading
                case 256:
                    // Dropping queued copies collapses a burst of rebuild requests into one
                    // rebuild.
                    handler.removeMessages(msg.what);
                    onRefreshMessage();
                    break;
                case 257:
                    doLoad();
                    break;
                case 258:
                    doRefresh();
                    break;
                // rebuild items after refreshing
                case 259:
                    handler.removeMessages(msg.what);
                    finishUpdate(true);
                    break;
                default:
                    handleDelayedMessage(msg.what);
                    break;
            }
        }
    };

    /**
     * The cast checks against BaseFragmentActivity, so any other context fails here; when the
     * context keeps lifecycle listeners, this presenter registers itself.
     */
    public ListPresenter(Context context) {
        this.activity = (AT) context;
        this.viewHelper = new ListViewHelper(this);
        if (context instanceof LifecycleListenerHolder) {
            ((LifecycleListenerHolder) context).setLifecycleListener(this);
        }
    }

    public void putListType(int type, ListLoadable listLoadable) {
        listTypes.put(type, listLoadable);
    }

    /**
     * SparseArray keeps keys sorted, so this is the loadable with the smallest type key.
     */
    public ListLoadable getFirstListType() {
        if (listTypes == null || listTypes.size() == 0) {
            return null;
        }
        return listTypes.valueAt(0);
    }

    /**
     * Reacts to a finished source. The id must be in the sorted list from getListTypes or it is
     * ignored. When no source is still loading, all queued source messages are dropped and one
     * rebuild is scheduled; while others still load, a source with data schedules an early
     * rebuild. Example: sources 1 and 2 both loading, 1 finishes with data and shows at once, then
     * 2 finishes and the last rebuild runs.
     */
    private void handleDelayedMessage(int typeMsg) {
        int[] types = getListTypes();

        if (Arrays.binarySearch(types, typeMsg) >= 0) {
            // Looked up by the same number as a key; a null result skips the early rebuild.
            ListLoadable listLoadable = listTypes.get(typeMsg);

            handler.removeMessages(typeMsg);

            if (loadingTypes.isEmpty()) {
                for (int type : types)
                    handler.removeMessages(type);

                scheduleRefreshCheck();
            } else if (!loading && listLoadable != null && !listLoadable.isDataEmpty()) {
                scheduleRefreshCheck();
            }
        }
    }

    public final void requestLoad(){
        // Posted, so the load runs on a later handler pass while the load-more position resets
        // right away.
        Message.obtain(handler, 257).sendToTarget();
        if (adapter instanceof LoadMoreListAdapter){
            ((LoadMoreListAdapter) adapter).resetLoadPosition();
        }
    }

    public final void requestRefresh(){
        Message.obtain(handler, 258).sendToTarget();
        if (adapter instanceof LoadMoreListAdapter){
            ((LoadMoreListAdapter) adapter).resetLoadPosition();
        }
        // A refresh also stops playback before the list is rebuilt.
        PlayerHelper.stop();
    }

    private final void doLoad(){
        // Offline, only tips type 4 is shown and no load starts.
        if (!NetworkUtils.isConnected(activity)) {
            viewHelper.setTipsType(4);
        } else {
            // The loading tips appear only while there are no rows, so a reload over existing rows
            // keeps them visible.
            if (isEmpty()) {
                viewHelper.setTipsType(0);
            }
            lastLoadTime = SystemClock.elapsedRealtime();
            if (adapter != null) {
                adapter.onDataChanged();
            }
            loadData();
        }
    }

    protected void doRefresh(){
        if (!NetworkUtils.isConnected(activity)) {
            viewHelper.setTipsType(4);
        } else {
            if (isEmpty()) {
                viewHelper.setTipsType(0);
            }
            lastLoadTime = SystemClock.elapsedRealtime();

            if (adapter != null) {
                adapter.onDataChanged();
            }
            // Unlike doLoad, a refresh goes through onRefreshRequested, which subclasses may point
            // at something other than loadData.
            onRefreshRequested();
        }
    }

    /**
     * The live list, not a copy; the adapter reads it directly, so changes show only after a
     * notify.
     */
    public List<ListItem> getItems() {
        return items;
    }

    public ListItem getItem(int position) {
        return items.get(position);
    }

    public ListViewHelper getViewHelper() {
        return viewHelper;
    }

    public RecyclerListView getRecyclerView2() {
        return viewHelper.getRecyclerView();
    }

    public SwipeRefreshListView getRefreshView() {
        return viewHelper.getRefreshView();
    }

    public void addItem(ListItem item) {
        // Rows of unsupported types are dropped silently; insertItem does no such check.
        if (ItemTypes.isSupported(item.getType())) {
            items.add(item);
        }
    }

    public void insertItem(int position, ListItem item) {
        items.add(position, item);
    }

    public void removeItem(int position) {
        items.remove(position);
    }

    public void notifyDataChanged() {
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    public BaseFragmentActivity getActivity() {
        return activity;
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    private static class RangeNotifier {
        int start;
        int count;
        boolean pending;

        public boolean shouldNotifyRange(int sizeAfter) {
            return pending && sizeAfter > 0 && start < sizeAfter && count > 0;
        }

        public void notifyRange(BaseListAdapter adapter) {
            adapter.notifyItemRangeChanged(start, count);
        }

        public void reset() {
            pending = false;
        }
    }

    private void onRefreshMessage() {
        finishUpdate(false);
    }

    /**
     * Rebuilds the items and notifies the adapter; first stops the refresh
     * indicator instead of finishing load more.
     */
    private void finishUpdate(boolean first) {
        // Recorded before clearing so the size before this rebuild stays available.
        previousSize = items.size();
        // clear
        items.clear();

        // add
        populateItems();
        // load more
        addLoadingPlaceholder();

        // An empty list with loads still pending keeps its current tips, so the empty message
        // waits until every source has finished; rows present switch to tips type 3.
        if (isEmpty()) {
            if (!hasPendingLoads()) {
                viewHelper.setEmptyTipsText(getEmptyTips());
                viewHelper.setTipsType(getEmptyType());
            }
        } else {
            viewHelper.setTipsType(3);
        }

        // notify changes
        if (rangeNotifier.shouldNotifyRange(items.size())) {
            rangeNotifier.notifyRange(adapter);
        } else if (insertNotifier.shouldNotifyInsert(items.size())) {
            insertNotifier.notifyInserted(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        rangeNotifier.reset();
        insertNotifier.reset();
        // The 259 path only stops the refresh indicator and tolerates a missing refresh view; the
        // 256 path calls finishRefresh, which needs one.
        if (!first) {
            viewHelper.finishRefresh();
        } else {
            viewHelper.stopRefreshing();
        }
    }

    protected boolean hasLoadMoreItem() {
        // An empty list never gets the placeholder, so a list left empty by populateItems stays
        // empty and shows the empty tips.
        return !isEmpty() && adapter instanceof BaseListAdapter.LoadMoreListener;
    }

    private void addLoadingPlaceholder() {
        if (hasLoadMoreItem()) {
            // Type 1 with no data; it goes through addItem, so it is kept only when type 1 is a
            // supported type.
            addItem(new ListItem(1, null));
        }
    }

    public void setHomeData(HomeListBean.HomeListDataBean homeListDataBean) {
    }

    /**
     * 初始化填充list数据
     */
    protected abstract void populateItems();

    protected abstract void loadData();

    protected void onRefreshRequested() {
        loadData();
    }

    protected void onRefresh() {
    }

    public void finishLoadMore() {
        // The refresh view must be set; the adapter is told afterwards when it handles load more.
        viewHelper.finishLoadMore();
        if (adapter instanceof BaseListAdapter.LoadMoreListener) {
            ((BaseListAdapter.LoadMoreListener) adapter).onLoadMore();
        }
    }

    protected abstract void onLoadMore();

    protected abstract BaseListAdapter createAdapter();

    @Override
    public void onNewIntent(Intent intent) {
        if (adapter != null) {
            adapter.onNewIntent(intent);
        }
    }

    @Override
    public void onStart() {
        if (adapter != null) {
            adapter.onStart();
        }
    }

    @Override
    public void onRestart() {
        // A first load runs on restart only when it was deferred, rows exist and no source is
        // loading; the flag is then cleared so it runs once.
        if (!hasPendingLoads() && !isEmpty() && loadPending) {
            onFirstLoad();
            loadPending = false;
        }
        if (adapter != null) {
            adapter.onRestart();
        }
    }

    @Override
    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    @Override
    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    @Override
    public void onStop() {
        if (adapter != null) {
            adapter.onStop();
        }
    }

    public void setAdapterItemFlag(int position, boolean flag) {
        if (adapter != null) {
            adapter.onItemFlagChanged(position, flag);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity and drops every queued message, so no rebuild or load runs
        // after destroy.
        activity.removeListener(this);
        if (adapter != null) {
            adapter.onDestroy();
        }
        handler.removeCallbacksAndMessages(null);
    }

    public final boolean hasPendingLoads(){
        return !loadingTypes.isEmpty();
    }

    public final boolean isLoadingType(int type) {
        return loadingTypes.get(type);
    }

    public final void markLoading(int type) {
        loadingTypes.set(type);
    }

    public final void markLoaded(int type){
        // The bit is cleared before the id is posted, so the handler already sees this source as
        // finished.
        loadingTypes.clear(type);
        handler.sendEmptyMessage(type);
    }

    public final void sendMessage(int what) {
        // Codes 256 to 259 reach the fixed actions; other codes are handled as source ids.
        handler.sendEmptyMessage(what);
    }

    public final void scheduleRefreshCheck() {
        handler.sendEmptyMessage(256);
    }

    public final void scheduleFinishUpdate() {
        handler.sendEmptyMessage(259);
    }

    protected void onFirstLoad() {
    }

    public void clearItems() {
        items.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected int getEmptyType() {
        return emptyType;
    }

    protected String getEmptyTips() {
        return emptyTips;
    }

    public void setEmptyTips(String emptyTips) {
        this.emptyTips = emptyTips;
        if (viewHelper != null) {
            viewHelper.setEmptyTipsText(this.emptyTips);
        }
    }

    /**
     * Returns the loadables' list ids, not their keys, sorted so handleDelayedMessage can
     * binary-search them. Example: ids 5 and 2 give [2, 5]. The cache is rebuilt only when the
     * count changes, so replacing a loadable under the same count keeps the old ids.
     */
    protected int[] getListTypes() {
        if (sortedKeys == null || sortedKeys.length != listTypes.size()) {
            int[] keys = new int[listTypes.size()];
            for (int i = 0; i < listTypes.size(); i++) {
                ListLoadable listLoadable = listTypes.get(listTypes.keyAt(i));
                keys[i] = listLoadable.getListId();
            }
            Arrays.sort(keys);
            sortedKeys = keys;
        }

        return sortedKeys;
    }

    public final BaseListAdapter getAdapter() {
        // Created lazily on first request, so the first caller fixes the adapter for the
        // presenter's lifetime.
        if (adapter == null) {
            adapter = createAdapter();
        }
        return adapter;
    }

    public void onListReady() {

    }
}

/*
 * Runs a ListPresenter subclass end to end under Robolectric. The subclass is its own
 * ListLoadable: it serves 45 rows in pages of 20, and its LoadMoreListAdapter fills a
 * SwipeRefreshListView. Data goes from fetchPage into the view helper's setData, and populateItems
 * then turns every row kept so far into list items. The test attaches the list view before
 * requesting the load. It then checks the first page and its footer row, that the footer pulls
 * later pages, and that the short last page leaves the footer showing the all-loaded text.
 */
package com.netease.pineapple.common.list.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.adapter.BaseListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.ListLoadable;
import com.netease.pineapple.common.view.SwipeRefreshListView;
import com.netease.pineapple.vcr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The list framework as a screen joins it: a presenter over one ListLoadable, shown in a
 * SwipeRefreshListView through a LoadMoreListAdapter. The screens' loaders page 20 rows at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class ListPresenterTest {

    /** 45 rows served 20 a page, kept like a loader's data list. */
    static class PagedPresenter extends ListPresenter<BaseFragmentActivity> implements ListLoadable {
        /**
         * A fresh id from IdGenerator; the constructor registers this presenter under it with
         * putListType, and the mark and send calls below all use it.
         */
        final int listId = IdGenerator.getInstance().nextId();
        /**
         * Every row served so far: loadData empties it, onLoadMore appends to it, and
         * populateItems reads all of it.
         */
        final List<String> rows = new ArrayList<>();
        /**
         * Counts onLoadMore calls. The test expects 2, because after the first 20 rows only two
         * more pages (20 and 5) reach the 45-row cap.
         */
        int loadMoreCalls;

        PagedPresenter(Context context) {
            super(context);
            putListType(listId, this);
        }

        @Override
        public int getListId() {
            return listId;
        }

        @Override
        public boolean isDataEmpty() {
            return rows.isEmpty();
        }

        /**
         * Appends the next page after the rows already held and passes only the new rows to the
         * view helper, with 20 as the page size. The test expects a page shorter than 20 to end
         * load-more.
         */
        private void fetchPage() {
            int from = rows.size();
            // Worked bounds: from 0 gives rows 0 to 19, from 20 gives 20 to 39, and from 40 gives
            // min(60, 45) = 45, so rows 40 to 44, a page of 5.
            for (int i = from; i < Math.min(from + 20, 45); i++) {
                rows.add("row " + i);
            }
            getViewHelper().setData(rows.subList(from, rows.size()), 20);
        }

        @Override
        protected void loadData() {
            // Wraps the first page between markLoading and markLoaded for this list id.
            markLoading(listId);
            // Clearing first makes a reload start again from row 0 instead of appending after the
            // old rows.
            rows.clear();
            fetchPage();
            markLoaded(listId);
        }

        @Override
        protected void onLoadMore() {
            // Counts the call, appends the next page, notifies with sendMessage, then calls
            // finishLoadMore so the footer can ask again.
            loadMoreCalls++;
            fetchPage();
            sendMessage(listId);
            finishLoadMore();
        }

        @Override
        protected void populateItems() {
            // One item of type 100 per row, then one item of type -1. The test expects the -1 item
            // to get no view and be left out of the adapter count.
            for (String row : rows) {
                addItem(new ListItem(100, row));
            }
            addItem(new ListItem(-1, "an ad of an unknown kind"));
        }

        @Override
        protected BaseListAdapter createAdapter() {
            // View type 1 is the load-more footer, so it keeps the adapter's own holder. Every
            // other type gets a bare view 2 pixels tall, which keeps the rows short so the footer
            // lies within the laid-out list.
            return new LoadMoreListAdapter(activity, this) {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    if (viewType == 1) {
                        return super.onCreateViewHolder(parent, viewType);
                    }
                    View row = new View(parent.getContext());
                    row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
                    return new RecyclerView.ViewHolder(row) {
                    };
                }
            };
        }
    }

    /**
     * Builds an activity, shows a SwipeRefreshListView as its content and gives it to the
     * presenter's view helper before any load is requested.
     */
    @Test
    public void pagesLoadIntoTheAdapterUntilAShortPageEndsLoadMore() {
        BaseFragmentActivity activity = Robolectric.buildActivity(BaseFragmentActivity.class).setup().get();
        SwipeRefreshListView listView = new SwipeRefreshListView(activity);
        activity.setContentView(listView);
        PagedPresenter presenter = new PagedPresenter(activity);
        presenter.getViewHelper().setRefreshView(listView);

        presenter.requestLoad();
        // Runs the work posted to the main looper so the loaded page reaches the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        // The first page and the load-more row; the unknown item type has no view and is dropped.
        assertEquals(21, presenter.getAdapter().getItemCount());
        // Position 20 comes right after the 20 rows, and type 1 marks it as the footer.
        assertEquals(1, presenter.getAdapter().getItemViewType(20));

        // The load-more row comes into view and asks for the next page, page after page.
        for (int i = 0; i < 5; i++) {
            // Five one-second steps of looper time. Each step lets the footer's appearance ask for
            // a page, but only two loads happen because the 5-row page ends load-more.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(2, presenter.loadMoreCalls);
        // 45 rows plus the footer; the -1 item is still absent.
        assertEquals(46, presenter.getAdapter().getItemCount());
        assertEquals("row 44", presenter.getItem(44).getData());
        // The footer sits at position 45, after the last row; its text must be the
        // all-content-loaded string.
        RecyclerView.ViewHolder loadMoreRow = listView.getRecyclerView().findViewHolderForAdapterPosition(45);
        assertEquals(activity.getString(R.string.vcr_load_all_content),
                ((LoadMoreListAdapter.LoadMoreViewHolder) loadMoreRow).binding.text.getText().toString());
    }
}

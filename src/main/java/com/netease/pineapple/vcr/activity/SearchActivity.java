/*
 * Runs the search screen: a text field with a search button, a stored list of recent keywords
 * shown as tags, and a hot-keyword list fetched from the server. Tapping the button, a history tag
 * or a hot item all lead to doSearch. doSearch saves the keyword to history, hands it to
 * SearchResultListView and refreshes the result list. Analytics for results are paired start/end
 * reports keyed by searchId. isTracking turns on at the first search, after which each resume,
 * pause and new search sends the matching report, and searchSource records how the current search
 * was launched.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.netease.pineapple.activity.BaseFragmentActivity;
import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.common.util.NetworkUtils;
import com.netease.pineapple.common.util.PrefsManager;
import com.netease.pineapple.util.ToastUtils;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.SearchResultAdapter;
import com.netease.pineapple.vcr.analytics.StatsReporter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.databinding.ActivitySearchBinding;
import com.netease.pineapple.vcr.detail.SearchResultListView;
import com.netease.pineapple.vcr.list.DiscoverySearchList;
import com.netease.pineapple.vcr.entity.DiscoverySearchResultBean;
import com.netease.pineapple.vcr.entity.HotSearchListResult;
import com.netease.pineapple.vcr.entity.SearchHistoryBean;
import com.netease.pineapple.vcr.view.HotSearchItemView;
import com.netease.pineapple.vcr.view.androidtagview.TagItemView;
import com.netease.pineapple.view.SearchLoadTipsView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener,
        SearchResultAdapter.OnSearchItemClickListener, TagItemView.TagClickListener {

    /**
     * Recent keywords, newest first, capped at 10 by saveSearchHistory; the whole list is replaced
     * when stored history is loaded.
     */
    private List<String> searchHistory = new ArrayList<String>();
    private ActivitySearchBinding searchBinding;
    private SearchResultListView searchPresenter;
    /**
     * Identifies the current search in analytics; it is set to the millisecond time when a search
     * starts, so the start and end reports of one search share it.
     */
    private String searchId = "";
    /**
     * Start time of the current visible period; it is renewed on each resume and each new search,
     * and the matching end report sends it unchanged.
     */
    private String eventTime = "";
    /**
     * Whether the latest result set had entries; onResult sets it and onKeyword clears it, and
     * every search report carries it.
     */
    private boolean hasSearchResult = false;
    /**
     * Launch channel of the current search: "0" from the search button, "1" from a history tag,
     * "2" from a hot-search item.
     */
    private String searchSource = "";
    private String keyword = "";
    /**
     * Stays false until the first search, so onResume and onPause send no search reports before
     * there is a keyword.
     */
    private boolean isTracking = false;
    private String comeSource = "发现";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and configured before the layout exists; doSearch attaches it
        // to the result list on every search.
        searchPresenter = new SearchResultListView(this);
        searchPresenter.setEmptyTips("无搜索结果");
        searchPresenter.setItemClickListener(this);

        if (getIntent() != null) {
            // Overwritten only when the intent carries the extra; otherwise the default is kept.
            String source = getIntent().getStringExtra("come_source");
            if (source != null) {
                comeSource = source;
            }
        }
        StatsReporter.reportSearchPage(comeSource);
        // Presenter callbacks keep hasSearchResult in step with the latest load, and onKeyword
        // also shows the presenter's message as a toast unless the activity is finishing or the
        // message is empty.
        searchPresenter.setSearchListener(new SearchResultListView.SearchListener() {
            @Override
            public void onResult(DiscoverySearchResultBean result) {
                hasSearchResult = DiscoverySearchList.hasSearchResult(result);
            }

            @Override
            public void onKeyword(String message) {
                hasSearchResult = false;
                if (!isFinishing() && !TextUtils.isEmpty(message)) {
                    ToastUtils.makeToast(SearchActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
        searchBinding = DataBindingUtil.setContentView(this, R.layout.activity_search);
        searchBinding.searchBtn.setOnClickListener(this);
        searchBinding.searchEditText.addTextChangedListener(this);
        searchBinding.clearSearchHisBtn.setOnClickListener(this);
        searchBinding.clearTextBtn.setOnClickListener(this);
        searchBinding.icBackBtn.setOnClickListener(this);

        // History tag taps are routed to onTagClick, which searches with source "1".
        searchBinding.searchHistoryFlexbox.setOnTagClickListener(this);
        searchBinding.searchHistoryFlexbox.setIsTagViewClickable(true);
        loadSearchHistory();
        loadHotSearchList();
        // The field gets focus first, and the keyboard is shown a moment later by
        // showKeyboardDelayed.
        searchBinding.searchEditText.requestFocus();
        showKeyboardDelayed();
    }

    @Override
    protected void onResume() {
        // Each resume starts a fresh timed period; onPause sends this same eventTime so the start
        // and end reports can be paired.
        eventTime=String.valueOf(System.currentTimeMillis());
        if (isTracking) {
            StatsReporter.reportSearch(searchId,"start",eventTime, keyword, hasSearchResult,
                    searchSource);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (isTracking) {
            StatsReporter.reportSearch(searchId,"end",eventTime, keyword, hasSearchResult,
                    searchSource);
        }
        super.onPause();
    }

    /**
     * Reads the JSON saved by saveSearchHistory. If the stored string is empty or parsing yields
     * no data, the in-memory list keeps its current value (empty on first launch) before the view
     * is updated.
     */
    private void loadSearchHistory() {
        String searchJson = PrefsManager.getInstance().getString("search_history_key",
                "");
        if (!TextUtils.isEmpty(searchJson)) {
            SearchHistoryBean historyBean = JsonUtils.fromJson2(searchJson,
                    SearchHistoryBean.class);
            if (historyBean != null && historyBean.data != null) {
                searchHistory = historyBean.data;
            }
        }
        showSearchHistory();
    }

    /**
     * Sets tags only when the list is non-empty. Removing old tags after a clear is done by
     * clearSearchHistory.
     */
    private void showSearchHistory() {
        if (searchHistory != null) {
            if (searchHistory.size() == 0) {
                searchBinding.searchHisContainer.setVisibility(View.GONE);
            } else {
                searchBinding.searchHisContainer.setVisibility(View.VISIBLE);
                searchBinding.searchHistoryFlexbox.setTags(searchHistory);
            }
        }
        else {
            searchBinding.searchHisContainer.setVisibility(View.GONE);
        }
    }

    private void loadHotSearchList() {
        // The hot section stays hidden until a non-empty list arrives; on error, an empty body or
        // an empty list it never appears.
        searchBinding.hotSearchContainer.setVisibility(View.GONE);
        BoluoApi.fetchSearchHot(new HttpCallback() {
            @Override
            public void onResponse(String url, int statusCode, String result) {
                if(!TextUtils.isEmpty(result)){
                    HotSearchListResult listResult = JsonUtils.fromJson2(result,
                            HotSearchListResult.class);
                    if (listResult != null && listResult.data != null && listResult.data.hotSearchList != null
                            && listResult.data.hotSearchList.size() > 0) {
                        List<HotSearchListResult.DataItem> hotList = listResult.data.hotSearchList;
                        showHotSearchList(hotList);
                    }
                }
            }

            @Override
            public void onError(String url, int statusCode, Throwable exceptions, String content) {
            }
        });
    }

    /**
     * Rebuilds the hot list from scratch. Each row is bound with its index i, and a tap searches
     * that row's key with source "2".
     */
    private void showHotSearchList(final List<HotSearchListResult.DataItem> hotList) {
        if (hotList != null && hotList.size() > 0) {
            searchBinding.hotSearchContainer.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated calls from stacking duplicate rows.
            searchBinding.hotSearchList.removeAllViews();
            for (int i = 0; i < hotList.size(); i++) {
                final HotSearchListResult.DataItem item = hotList.get(i);
                final HotSearchItemView itemView = new HotSearchItemView(SearchActivity.this);
                itemView.bind(item, i);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchSource="2";
                        setKeywordAndSearch(itemView.getKey());
                    }
                });
                searchBinding.hotSearchList.addView(itemView);
            }
        }
    }

    /**
     * Moves the keyword to the front, drops an exact duplicate, trims to 10 entries and persists
     * the list. Example: history [a, b, c] and keyword b gives [b, a, c]. Blank keywords are
     * ignored; doSearch passes the already trimmed text.
     */
    private void saveSearchHistory(String keyword) {
        if(!TextUtils.isEmpty(keyword.trim())) {
            if (searchHistory.contains(keyword)) {
                searchHistory.remove(keyword);
            }
            searchHistory.add(0, keyword);
            // Only one entry is added per call, so the list holds at most 11 items here.
            if (searchHistory.size() > 10) {
                searchHistory = searchHistory.subList(0, 10);
            }
            showSearchHistory();
            SearchHistoryBean historyBean = new SearchHistoryBean();
            historyBean.data = searchHistory;
            PrefsManager.getInstance().putString("search_history_key", historyBean
                    .toJson());
        }
    }

    private void clearSearchHistory() {
        searchHistory.clear();
        searchBinding.searchHistoryFlexbox.removeAllTags();
        // loadSearchHistory reads an empty stored string as no history.
        PrefsManager.getInstance().putString("search_history_key", "");
    }


    @Override
    public void onClick(View view) {
        if (view.equals(searchBinding.searchBtn)) {
            searchSource = "0";
            doSearch();
        } else if (view.equals(searchBinding.clearSearchHisBtn)) {
            // clearSearchHistory has emptied the list, so the following showSearchHistory hides
            // the history container.
            clearSearchHistory();
            showSearchHistory();
            searchBinding.searchEditText.requestFocus();
            showKeyboardDelayed();
        } else if (view.equals(searchBinding.clearTextBtn)) {
            // Emptying the field also fires afterTextChanged, which disables the search button and
            // returns to the middle page.
            searchBinding.searchEditText.setText("");
            searchBinding.searchEditText.requestFocus();
            showKeyboardDelayed();
        }else if(view.equals(searchBinding.icBackBtn)){
            DeviceUtils2.hideKeyboard(this, searchBinding.searchEditText);
            finish();
        }
    }

    /**
     * Switches from results back to the pre-search page. It hides the result container and scrolls
     * the middle page to its top, posting the scroll so it runs after the visibility change. The
     * middle page is made visible only when history is non-empty.
     */
    private void showMiddlePage() {
        if (searchBinding.contentContainer.getVisibility() == View.VISIBLE) {
            searchBinding.contentContainer.setVisibility(View.GONE);
            searchBinding.searchMiddlePageScrollview.post(new Runnable() {
                @Override
                public void run() {
                    searchBinding.searchMiddlePageScrollview.fullScroll(View.FOCUS_UP);
                }
            });
        }

        if (searchHistory != null && searchHistory.size() > 0) {
            if(searchBinding.searchMiddlePageContainer.getVisibility() == View.GONE) {
                searchBinding.searchMiddlePageContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button is enabled only while the field has text, and an empty field also brings back
        // the middle page.
        if (TextUtils.isEmpty(searchBinding.searchEditText.getText().toString())) {
            searchBinding.searchBtn.setEnabled(false);
            // The disabled color keeps the enabled RGB value but has alpha 0x80 instead of 0xFF,
            // so the button looks faded.
            searchBinding.searchBtn.setTextColor(0x804A90E2);
            searchBinding.clearTextBtn.setVisibility(View.GONE);
            showMiddlePage();
        } else {
            searchBinding.clearTextBtn.setVisibility(View.VISIBLE);
            searchBinding.searchBtn.setEnabled(true);
            searchBinding.searchBtn.setTextColor(0xFF4A90E2);
        }
    }

    /**
     * Setting the text fires afterTextChanged, which enables the button. The cursor is moved to
     * the end, then doSearch runs. A null or empty keyword does nothing.
     */
    public void setKeywordAndSearch(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            searchBinding.searchEditText.setText(keyword);
            searchBinding.searchEditText.setSelection(keyword.length());
            doSearch();
        }
    }
    /**
     * Shows the keyboard 300 ms later; every caller has just requested focus on the search field.
     */
    private void showKeyboardDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // 显示键盘
                DeviceUtils2.showKeyboard(SearchActivity.this, searchBinding.searchEditText);
            }
        }, 300);
    }

    /**
     * Hides the keyboard. When offline, it only shows a toast and changes no state. When online
     * with non-empty trimmed text, it closes the previous tracked search and starts a new one with
     * a fresh searchId and eventTime. It then saves history, shows the result container, gives the
     * keyword to the presenter and reloads the list.
     */
    private void doSearch() {
        DeviceUtils2.hideKeyboard(this, searchBinding.searchEditText);
        if (!NetworkUtils.isConnected(this)) {
            ToastUtils.makeToast(this, "网络错误", Toast.LENGTH_SHORT).show();
        } else {
            String text = searchBinding.searchEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                // Ends the previous search's period with its old keyword and searchId before this
                // search overwrites them.
                if (isTracking) {
                    StatsReporter.reportSearch(searchId,"end",eventTime, keyword,
                            hasSearchResult, searchSource);
                }
                keyword=searchBinding.searchEditText.getText().toString().trim();
                // searchId and eventTime both come from the clock at the same moment, so a new
                // search's first period starts at its id time.
                searchId = String.valueOf(System.currentTimeMillis());
                eventTime=String.valueOf(System.currentTimeMillis());
                isTracking = true;
                StatsReporter.reportSearch(searchId,"start",eventTime,keyword, hasSearchResult,
                        searchSource);
                saveSearchHistory(text);
                searchBinding.contentContainer.setVisibility(View.VISIBLE);
                searchPresenter.setKeyword(keyword);
                AbstractListContentView listContentView = searchBinding.searchListContentView
                        .contentListView;
                // When the list's load-tips view is a SearchLoadTipsView, it is given the keyword
                // so its tips refer to the current query.
                View loadTips = listContentView.findViewById(R.id.load_tips);
                if (loadTips != null && loadTips instanceof SearchLoadTipsView) {
                    SearchLoadTipsView tipsView = (SearchLoadTipsView) loadTips;
                    tipsView.setSearchKeyword(keyword);
                }
                // The presenter is re-attached and initialised on each search, before refreshData
                // loads results for the new keyword.
                listContentView.getInitHelper().setPresenter(searchPresenter).init();
                listContentView.refreshData();
            }
        }
    }

    /**
     * Reports a click on a result item together with the current search's keyword, searchId,
     * eventTime and source.
     */
    @Override
    public void onItemClick(String action, int position, String itemId, String itemName,
                            String itemType, String from_key) {
        StatsReporter.reportRecommendClick(action, itemName, from_key, itemType, keyword,
                String.valueOf(position), searchId, eventTime, searchSource, "搜索", itemId);
    }

    @Override
    public void onTagClick(int position, String text) {
        searchSource="1";
        setKeywordAndSearch(text);
    }

    @Override
    public void onTagLongClick(int position, String text) {

    }

    @Override
    public void onTagsCleared(int position) {

    }
}

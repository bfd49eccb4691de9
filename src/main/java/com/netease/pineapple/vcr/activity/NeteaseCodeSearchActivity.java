/*
 * Offers two lists: results for a chosen topic category and results for a typed keyword, each
 * driven by its own CodeListPage presenter. onCreate builds a keyword presenter of list type 1 and
 * a category presenter of list type 2, wires the listeners, hides the search bar and calls
 * loadCategories. When the categories arrive, the search bar appears and the first category's
 * results load. A failed load shows a retry view that calls loadCategories again. The activity is
 * also its own TextWatcher, enabling search only while the box has text and hiding and clearing
 * the keyword results when the box is emptied.
 */
package com.netease.pineapple.vcr.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import com.netease.pineapple.activity.ShareActivity;
import com.netease.pineapple.common.list.view.AbstractListContentView;
import com.netease.pineapple.common.util.DeviceUtils2;
import com.netease.pineapple.common.view.TipsView;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.R;
import com.netease.pineapple.vcr.adapter.TopicCategoryAdapter;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.api.JsonResponseHandler;
import com.netease.pineapple.vcr.databinding.SearchActivityBinding;
import com.netease.pineapple.vcr.detail.CodeListPage;
import com.netease.pineapple.vcr.entity.TopicCategoryListBean;

import java.util.List;

public class NeteaseCodeSearchActivity extends ShareActivity implements TextWatcher, View.OnClickListener {

    /**
     * The keyword-search presenter, which fills contentList.
     */
    private CodeListPage contentListController;
    /**
     * The category presenter, which fills tagList.
     */
    private CodeListPage tagListController;
    private AbstractListContentView contentList;
    private AbstractListContentView tagList;
    private SearchActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.vcr_neteasecode_search_activity);
        // The two list views come from two separate included layouts in the binding.
        tagList = binding.listContentView.listContentView;
        contentList = binding.searchListContentView.contentListView;

        contentListController = new CodeListPage(this);
        contentListController.setListType(1);
        // The presenter must be set before init, and the list type must be set before the
        // presenter is attached.
        contentList.getInitHelper().setPresenter(contentListController).init();

        tagListController = new CodeListPage(this);
        tagListController.setListType(2);
        tagList.getInitHelper().setPresenter(tagListController).init();

        binding.searchBtn.setOnClickListener(this);
        binding.searchEditText.addTextChangedListener(this);
        binding.clearTextBtn.setOnClickListener(this);
        binding.icBackBtn.setOnClickListener(this);
        // The search bar stays INVISIBLE, keeping its layout space, until categories load
        // successfully.
        binding.searchActionBar.setVisibility(View.INVISIBLE);
        binding.touchHolder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DeviceUtils2.hideKeyboard(NeteaseCodeSearchActivity.this, binding.searchEditText);
                // Returning false leaves the touch unconsumed, so views under the holder still get
                // it after the keyboard is hidden.
                return false;
            }
        });
        loadCategories();
    }

    private void loadCategories() {
        binding.loadTipsView.setTips(0);
        BoluoApi.fetchCategories(new JsonResponseHandler() {
            @Override
            public void onError(String url, int statusCode, Throwable error, String rawResponse) {
                showLoadError();
            }

            @Override
            public void onSuccess(String url, int statusCode, String response) {
                TopicCategoryListBean cates = ResponseParser.parseTopicCategories(response);
                // A null body, null data or an empty list all count as a load error. This
                // guarantees that showCategories gets at least one item for its items.get(0).
                if (cates == null || cates.getData() == null || cates.getData().isEmpty()) {
                    showLoadError();
                } else {
                    binding.loadTipsView.setVisibility(View.GONE);
                    binding.searchActionBar.setVisibility(View.VISIBLE);
                    // The search box gets focus only once the bar is visible.
                    binding.searchEditText.requestFocus();
                    List<TopicCategoryListBean.CategoryListItemBean> items = cates.getData();
                    showCategories(items);
                }
            }
        });
    }

    private void showLoadError() {
        binding.loadTipsView.setVisibility(View.VISIBLE);
        binding.loadTipsView.setTips(1);
        // The reload listener is set again on each error and reuses the same loadCategories path,
        // starting from loading state 0.
        binding.loadTipsView.setOnReloadListener(new TipsView.ReloadListener() {
            @Override
            public void onReload() {
                binding.loadTipsView.setTips(0);
                loadCategories();
            }
        });
    }

    private void showCategories(List<TopicCategoryListBean.CategoryListItemBean> items) {
        binding.categoryList.setLayoutManager(new LinearLayoutManager(this));
        binding.categoryList.setAdapter(new TopicCategoryAdapter(this, items, new TopicCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String link) {
                // A click makes the category's link the query, drops the old items and reloads
                // only the category list.
                tagListController.search(link);
                tagListController.clearItems();
                tagList.reload();
            }
        }));
        // The first category is selected automatically, using its cid, so results appear without a
        // click.
        tagListController.search(items.get(0).getCid());
        tagList.reload();
    }

    private void doSearch() {
        // Empty text does nothing. The text is not trimmed, so a query of only spaces is still
        // sent.
        if (!TextUtils.isEmpty(binding.searchEditText.getText().toString())) {
            DeviceUtils2.hideKeyboard(NeteaseCodeSearchActivity.this, binding.searchEditText);
            contentListController.clearItems();
            contentListController.search(binding.searchEditText.getText().toString());
            // The result frame is shown only once a search runs; afterTextChanged hides it again
            // when the box is emptied.
            binding.contentFrame.setVisibility(View.VISIBLE);
            contentList.reload();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == binding.searchBtn) {
            doSearch();
        } else if (v == binding.icBackBtn) {
            finish();
        } else if (v == binding.clearTextBtn) {
            binding.searchEditText.setText("");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying the box resets the keyword search by hiding its frame and clearing its items.
        // The category list is left as it was.
        if (TextUtils.isEmpty(binding.searchEditText.getText().toString())) {
            binding.searchBtn.setEnabled(false);
            // Both colors share the same RGB. The 0x80 alpha, about 50%, marks the disabled state,
            // and the 0xFF alpha marks it as fully opaque when enabled.
            binding.searchBtn.setTextColor(0x804A90E2);
            binding.clearTextBtn.setVisibility(View.GONE);
            binding.contentFrame.setVisibility(View.GONE);
            contentListController.clearItems();
        } else {
            binding.clearTextBtn.setVisibility(View.VISIBLE);
            binding.searchBtn.setEnabled(true);
            binding.searchBtn.setTextColor(0xFF4A90E2);
        }
    }
}

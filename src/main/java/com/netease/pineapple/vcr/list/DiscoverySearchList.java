/*
 * Runs a keyword search through BoluoApi.search and keeps each response's Data block as one
 * element of the loader's list, so the first element is the refresh result and later ones are
 * load-more pages. Only videos page: requestRefresh resets cursor, queryId and page2, and
 * hasMoreVideos advances them whenever a response says more videos exist. doLoad expands the first
 * block into section headers with code and video rows, and later blocks into video rows only,
 * stamping items that have no response time with loadTime. The SearchListener gets onResult for a
 * refresh with results and onKeyword for an empty or failed search.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.adapter.LoadMoreListAdapter;
import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;
import com.netease.pineapple.vcr.detail.SearchResultListView;
import com.netease.pineapple.vcr.entity.DiscoverySearchResultBean;
import com.netease.pineapple.vcr.entity.NetEaseCode;
import com.netease.pineapple.vcr.entity.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

public class DiscoverySearchList extends BaseListLoader<DiscoverySearchResultBean.Data> {
    private String keyword;
    private String cursor;
    private String queryId;
    /**
     * The page number sent with each request: 1 on refresh, then one higher after each response
     * that reports more videos, so after two such responses the next request sends 3.
     */
    private int page2;
    private SearchResultListView.SearchListener listener;
    /**
     * The time in milliseconds, as a string, of the last response that had results; it is copied
     * into items whose own response time is empty.
     */
    protected String loadTime = "";

    public DiscoverySearchList(ListPresenter presenter) {
        super(presenter, true);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setListener(SearchResultListView.SearchListener listener) {
        this.listener = listener;
    }

    /**
     * When there are neither code results nor videos, the list is cleared and onKeyword gets the
     * bean's message, or an empty string if there is none.
     */
    @Override
    protected void onRefreshSuccess(String requestKey, String response) {
        DiscoverySearchResultBean bean = JsonUtils.fromJson2(response, DiscoverySearchResultBean.class);
        if(hasSearchResult(bean)){
            loadTime = String.valueOf(System.currentTimeMillis());
            List<DiscoverySearchResultBean.Data> dataList = new ArrayList<>();
            dataList.add(bean.data);
            // hasMoreVideos also advances page2, cursor and queryId here, so the next load-more
            // request continues from this response.
            setDataListAndNotify(dataList,hasMoreVideos(bean.data.videoResult));
            if(listener != null){
                listener.onResult(bean);
            }
        }else{
            setDataListAndNotify(new ArrayList<DiscoverySearchResultBean.Data>(), false);
            String message = (bean != null && !TextUtils.isEmpty(bean.message))?bean.message:"";
            if (listener != null) {
                listener.onKeyword(message);
            }
        }
    }

    /**
     * A null bean counts as no result.
     */
    public static boolean hasSearchResult(DiscoverySearchResultBean discoverySearchResultBean) {
        if (discoverySearchResultBean != null) {
            return hasSearchResult(discoverySearchResultBean.data);
        }
        return false;
    }

    /**
     * True when either the code list or the video list is non-empty; && binds tighter than ||, so
     * each side's null checks guard only its own list.
     */
    public static boolean hasSearchResult(DiscoverySearchResultBean.Data data){
        return data != null && (data.netEaseCodeResult != null && data.netEaseCodeResult.netEaseCodeList != null && data.netEaseCodeResult.netEaseCodeList.size() > 0 || data.videoResult != null && data.videoResult.videoList != null && data.videoResult.videoList.size() > 0);
    }

    /**
     * After the base class handles the error, the listener gets onKeyword with an empty string.
     */
    @Override
    protected void onRefreshError(String requestKey) {
        super.onRefreshError(requestKey);
        if (listener != null) {
            listener.onKeyword("");
        }
    }

    /**
     * A null videoResult or hasMore false returns false and leaves page2, cursor and queryId as
     * they were.
     */
    private boolean hasMoreVideos(DiscoverySearchResultBean.VideoResult videoResult){
        boolean hasMore = false;
        if(videoResult != null){
            hasMore = videoResult.hasMore;
            if(hasMore){
                page2++;
                cursor = videoResult.cursor;
                queryId = videoResult.queryId;
            }
        }
        return hasMore;
    }

    /**
     * The refresh request sends an empty queryId and 0 as the fifth argument; load-more sends the
     * saved queryId and 1.
     */
    @Override
    protected void requestRefresh(int type
            , RefreshCallback refreshCallback, Object... args) {
        page2 = 1;
        cursor = "";
        queryId = "";
        BoluoApi.search(keyword,cursor,"",page2,0,refreshCallback);
    }

    /**
     * Uses the cursor and queryId left by the last response that reported more videos.
     */
    @Override
    protected void requestLoadMore(int type, LoadMoreCallback loadMoreCallback, Object... args) {
        BoluoApi.search(keyword, cursor, queryId, page2, 1, loadMoreCallback);
    }

    /**
     * A page without results appends an empty list with hasMore false.
     */
    @Override
    protected void onLoadMoreSuccess(String requestKey, String response) {
        DiscoverySearchResultBean bean = JsonUtils.fromJson2(response, DiscoverySearchResultBean.class);
        if(hasSearchResult(bean)){
            loadTime = String.valueOf(System.currentTimeMillis());
            List<DiscoverySearchResultBean.Data> dataList = new ArrayList<>();
            dataList.add(bean.data);
            appendDataList(dataList,hasMoreVideos(bean.data.videoResult));
        }else{
            appendDataList(new ArrayList<DiscoverySearchResultBean.Data>(),false);
        }
    }

    @Override
    protected void doLoad(Object... args) {
        List<DiscoverySearchResultBean.Data> list = this.dataList;
        if(list != null && list.size() > 0){
            for(int i = 0;i < list.size();i++){
                DiscoverySearchResultBean.Data data = list.get(i);
                if(hasSearchResult(data)){
                    // Only the first block gets section headers (type 110) before its code rows
                    // (111) and video rows (112); later blocks add only 112 rows.
                    if(i == 0){
                        boolean hasCodes = hasNetEaseCodes(data);
                        boolean hasVids = hasVideos(data);
                        if(hasCodes){
                            applyItemUpdate(new ListItem(110,data.netEaseCodeResult));

                            for(int j = 0;j < data.netEaseCodeResult.netEaseCodeList.size();j++){
                                NetEaseCode code = data.netEaseCodeResult.netEaseCodeList.get(j);
                                if(TextUtils.isEmpty(code.getDataRespTime())){
                                    code.setDataRespTime(loadTime);
                                }
                                applyItemUpdate(new ListItem(111,code));
                            }
                        }
                        if(hasVids){
                            applyItemUpdate(new ListItem(110,data.videoResult));
                            for(int j = 0;j < data.videoResult.videoList.size();j++){
                                VideoItemBean item = data.videoResult.videoList.get(j);
                                if(TextUtils.isEmpty(item.getDataRespTime())){
                                    item.setDataRespTime(loadTime);
                                }
                                applyItemUpdate(new ListItem(112,item));
                            }
                            // Load-more visibility for the first block follows whether it has
                            // videos: a first block with only code results hides load-more.
                            notifyHasMore(true);
                        }else{
                            notifyHasMore(false);
                        }
                    }else{
                        // A later block can only turn load-more on; a block without videos leaves
                        // the earlier setting in place.
                        if(hasVideos(data)){
                            notifyHasMore(true);
                            for(int j = 0;j < data.videoResult.videoList.size();j++){
                                VideoItemBean item = data.videoResult.videoList.get(j);
                                if(TextUtils.isEmpty(item.getDataRespTime())){
                                    item.setDataRespTime(loadTime);
                                }
                                applyItemUpdate(new ListItem(112,item));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the list manager exists and its adapter is a LoadMoreListAdapter.
     */
    private void notifyHasMore(boolean hasMore){
        if(listManager != null && listManager.getAdapter() instanceof LoadMoreListAdapter){
            ((LoadMoreListAdapter)listManager.getAdapter()).setLoadMoreVisible(hasMore);
        }
    }

    private boolean hasNetEaseCodes(DiscoverySearchResultBean.Data data){
        return data != null && data.netEaseCodeResult != null && data.netEaseCodeResult.netEaseCodeList != null && data.netEaseCodeResult.netEaseCodeList.size() > 0;
    }

    private boolean hasVideos(DiscoverySearchResultBean.Data data){
        return data != null && data.videoResult != null && data.videoResult.videoList != null && data.videoResult.videoList.size() > 0;
    }
}

/*
 * Base loader for the home feed. Its requestRefresh and requestLoadMore send nothing, so data
 * arrives through a subclass's requests, through onHomeDataReceived, or through publishCurrentData
 * re-sending what is held. Each accepted page updates nextPageParam and refreshTime, and the
 * protected fields let RecommendList reuse this state. Data changes are also reported to callback,
 * when set, as a HomeListBean. A missing next-page parameter counts as more data on refresh and
 * publish, but as the end on load-more. doLoad stamps items with a response time and their index
 * and turns types 2 and 13 into rows.
 */
package com.netease.pineapple.vcr.list;

import android.text.TextUtils;

import com.netease.pineapple.common.list.item.ListItem;
import com.netease.pineapple.common.list.loader.BaseListLoader;
import com.netease.pineapple.common.list.presenter.ListPresenter;
import com.netease.pineapple.common.log.Logger;
import com.netease.pineapple.util.ResponseParser;
import com.netease.pineapple.vcr.detail.BaseListView;
import com.netease.pineapple.vcr.entity.HomeListBean;
import com.netease.pineapple.vcr.entity.NextpageParamBean;

import java.util.List;

public class HomeMainList extends BaseListLoader<HomeListBean.HomeListDataListItemBean> {

    /**
     * Null both before any data and when the server sent no paging info.
     */
    protected NextpageParamBean nextPageParam;

    /**
     * In this class it is only read by getHomeData. onRefreshSuccess passes the data to
     * listManager without storing it here.
     */
    protected HomeListBean.HomeListDataBean homeData;

    protected BaseListView.ListReadyListener listener;
    protected HomeListCallback callback;
    /**
     * Milliseconds as text for the last accepted page, empty until a page is accepted or doLoad
     * stamps one.
     */
    protected String refreshTime = "";
    /**
     * Not changed in this class, and RecommendList resets and counts it.
     */
    protected int loadMoreCount = 0;

    public HomeMainList(ListPresenter listPresenter) {
        super(listPresenter,true);
    }

    public void setListener(BaseListView.ListReadyListener listener) {
        this.listener = listener;
    }

    /**
     * Sends nothing, so a refresh on this class alone produces no response.
     */
    @Override
    protected void requestRefresh(int page, RefreshCallback callback, Object... tag) {
    }



    @Override
    protected void onRefreshSuccess(String action, String content) {
        HomeListBean bean = ResponseParser.parseHomeList(content);
        if (bean != null) {
            // An empty response is ignored while data is already held, so a blank refresh does not
            // wipe the feed. It is only logged with the class name. With nothing held, the empty
            // list is accepted.
            if ((bean.getDatalist() == null || bean.getDatalist().isEmpty())
                    && (getDataList() != null && !getDataList().isEmpty())) {
                Logger.log("HomeMainRequest",
                        "home\u8bf7\u6c42\u7684\u7684\u6570\u636e\u4e3a\u7a7a --->" + getClass().getSimpleName());
                return;
            }
            refreshTime = String.valueOf(System.currentTimeMillis());
            nextPageParam = bean.getNextpageParam();
            // Example: with nextPageParam null this passes true, and with paging info present it
            // passes that object's hasMore().
            setDataListAndNotify(bean.getDatalist(), nextPageParam == null || nextPageParam.hasMore());
            if (callback != null) {
                callback.onHomeListReceived(bean);
            }
            // listManager also gets the response's data object whenever one is attached.
            if (listManager != null){
                listManager.setHomeData(bean.getData());
            }
        }
    }

    @Override
    protected void onRefreshError(String error) {
        super.onRefreshError(error);
        // The ready listener still hears from a failed refresh, receiving listManager even though
        // no data arrived.
        if (listener != null) {
            listener.onReady(listManager);
        }
    }

    @Override
    protected void onLoadMoreError(String error) {
        super.onLoadMoreError(error);
    }

    @Override
    protected void requestLoadMore(int page, LoadMoreCallback callback, Object... tag) {
    }

    @Override
    protected void onLoadMoreSuccess(String action, String content) {
        HomeListBean bean = ResponseParser.parseHomeList(content);
        if (bean != null) {
            // Unlike the refresh, a page without paging info appends nothing and ends paging.
            nextPageParam = bean.getNextpageParam();
            refreshTime = String.valueOf(System.currentTimeMillis());
            if (nextPageParam != null) {
                appendDataList(bean.getDatalist(), nextPageParam.hasMore());
            } else {
                appendDataList(null, false);
            }
        }
    }

    public HomeListBean.HomeListDataBean getHomeData() {
        return homeData;
    }

    @Override
    protected void doLoad(Object... tag) {
        List<HomeListBean.HomeListDataListItemBean> dataList = this.dataList;
        if (dataList == null || dataList.isEmpty()) {
            return;
        }

        // Items without their own time get the time of the last accepted page, or the current time
        // if none was recorded.
        if (TextUtils.isEmpty(refreshTime)) {
            refreshTime = String.valueOf(System.currentTimeMillis());
        }

        for (int i = 0; i < dataList.size(); i++) {
            HomeListBean.HomeListDataListItemBean item = dataList.get(i);
            // Existing times are kept, so items from earlier pages keep the time they were first
            // stamped with.
            if (TextUtils.isEmpty(item.getDataRespTime())) {
                item.setDataRespTime(refreshTime);
            }
            // staticCount is the item's index in the whole data list and is recomputed on every
            // doLoad.
            item.staticCount = i;

            ListItem listItem = null;
            // Types other than 2 and 13 produce no row but are still stamped with a time and an
            // index.
            switch (item.getType()) {
                case 2:
                    listItem = new ListItem(100, item);
                    listItem.setTitle(item.getDataRespTime());
                    break;
                case 13:
                    listItem = new ListItem(101, item);
                    listItem.setTitle(item.getDataRespTime());
                    break;
            }
            if (listItem != null) {
                applyItemUpdate(listItem);
            }
        }
    }

    /**
     * Replaces the list with data delivered from outside, without a request. It then republishes
     * that data to callback, wrapped as a response with code 200 and an empty message.
     */
    public void onHomeDataReceived(HomeListBean.HomeListDataBean dataBean) {
        if (dataBean != null) {
            nextPageParam = dataBean.getNextpageParam();
            setDataListAndNotify(dataBean.getDatalist(), dataBean.getNextPageParam() == null
                    || dataBean.getNextPageParam().hasMore());
            if (callback != null) {
                HomeListBean bean = new HomeListBean();
                bean.setData(dataBean);
                bean.code = 200;
                bean.message = "";
                callback.onHomeListReceived(bean);
            }
        }
    }

    /**
     * True until a page has been accepted or doLoad has stamped a time.
     */
    public boolean isRefreshTimeEmpty() {
        return TextUtils.isEmpty(refreshTime);
    }

    /**
     * Re-sends the held list and paging state as if freshly received. For the callback it builds a
     * new bean from dataList and nextPageParam, with no request made.
     */
    public void publishCurrentData() {
        setDataListAndNotify(getDataList(), nextPageParam == null || nextPageParam.hasMore());
        if (callback != null) {
            HomeListBean.HomeListDataBean dataBean = new HomeListBean.HomeListDataBean();
            dataBean.setDataList(getDataList());
            dataBean.setNextPageParam(nextPageParam);
            HomeListBean bean = new HomeListBean();
            bean.setData(dataBean);
            bean.code = 200;
            bean.message = "";
            callback.onHomeListReceived(bean);
        }
    }

    public interface HomeListCallback {
        void onHomeListReceived(HomeListBean bean);
    }
}

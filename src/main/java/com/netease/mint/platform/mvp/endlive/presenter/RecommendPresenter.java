/*
 * Fetches the end-of-live recommendation for a room and passes it to the attached view. The
 * constructor creates the model. A view must be attached through attachView for results to be
 * shown: a success is dropped while the view is null, and a failure goes to the view's showError.
 */
package com.netease.mint.platform.mvp.endlive.presenter;

import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.mvp.endlive.contract.EndLiveContract;
import com.netease.mint.platform.mvp.endlive.model.RecommendModel;
import com.netease.mint.platform.network.NetworkApi;
import com.netease.mint.platform.network.ResultCallback2;
import com.orhanobut.logger.Logger;

public class RecommendPresenter extends EndLiveContract.EndLivePresenter<EndLiveContract.EndLiveView, RecommendModel> {

    public RecommendPresenter() {
        model = new RecommendModel();
    }

    public void loadRecommend(long roomId) {

        NetworkApi.fetchLiveEndRecommend(roomId, new ResultCallback2<LiveEndRecommend>() {
            @Override
            public void onSuccess(LiveEndRecommend result) {
                Logger.e("parseObject() called with: liveEndRecommend = [" + result + "]");
                // A null result or a missing view drops the success after it has been logged.
                if (result != null && view != null) {
                    view.showRecommend(result);
                }
            }

            @Override
            public void onError(String error, int code) {
                view.showError(error);
            }
        });

    }
}

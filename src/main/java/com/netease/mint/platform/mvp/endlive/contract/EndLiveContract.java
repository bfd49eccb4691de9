/*
 * Groups the end-of-live MVP roles as nested abstract types: a view that receives a
 * recommendation, a model with no members, and a presenter tied to both through BasePresenter's
 * generic view and model fields.
 */
package com.netease.mint.platform.mvp.endlive.contract;

import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.mvp.endlive.model.BaseModel;
import com.netease.mint.platform.mvp.endlive.presenter.BasePresenter;
import com.netease.mint.platform.mvp.endlive.view.BaseView;

public class EndLiveContract {

    public static abstract class EndLiveView extends BaseView {

        public abstract void showRecommend(LiveEndRecommend recommend);

    }

    public static abstract class EndLiveModel extends BaseModel {

    }

    /**
     * The type bounds give subclasses such as RecommendPresenter a view field typed as
     * EndLiveView.
     */
    public static abstract class EndLivePresenter<V extends EndLiveView, M extends EndLiveModel> extends BasePresenter<V, M> {

    }
}

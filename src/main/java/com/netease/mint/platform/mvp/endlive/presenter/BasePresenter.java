/*
 * Holds a view and a model as public fields: attachView sets the view, and detachModel clears the
 * model but leaves the view in place.
 */
package com.netease.mint.platform.mvp.endlive.presenter;

import com.netease.mint.platform.mvp.endlive.model.BaseModel;
import com.netease.mint.platform.mvp.endlive.view.BaseView;

public abstract class BasePresenter<T extends BaseView, M extends BaseModel> {
    public M model;
    public T view;


    public void attachView(T view) {
        this.view = view;
    }

    public void detachModel(T view) {
        this.model = null;
    }

}

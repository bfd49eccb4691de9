/*
 * Abstract view root whose only member is showError, which RecommendPresenter calls when a fetch
 * fails.
 */
package com.netease.mint.platform.mvp.endlive.view;

public abstract class BaseView {

    /**
     * 显示错误信息
     * @param error
     */
    public abstract void showError(String error);

}

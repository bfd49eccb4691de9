package com.netease.mint.platform.action;

import android.content.Context;

/**
 * Host hooks; the model value is passed through unchanged by CallbackDispatcher.
 */
public interface ActionCallback {

    /**
     * 进入灵犀
     *
     * @param model 模式
     */
    void onResume(int model);

    /**
     * 退出灵犀
     *
     * @param model 模式
     */
    void onPause(int model);

    /**
     * 刷新上一个界面
     */
    void onFlush();

    /**
     * 外部打开网页
     *
     * @param webUrl 网页链接
     */
    void onOpenUrl(Context context, String webUrl);

    /**
     * 关闭当前界面
     */
    void onClose();
}

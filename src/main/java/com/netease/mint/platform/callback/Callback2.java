/*
 * Callback that hands one value of type T to a listener and returns nothing.
 */
package com.netease.mint.platform.callback;

/**
 * 回调，操作类型不用返回结果
 */
public interface  Callback2<T>{
    public void callBack(T t);
}

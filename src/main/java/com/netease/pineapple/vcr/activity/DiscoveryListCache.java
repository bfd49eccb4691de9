/*
 * Keeps one process-wide discovery list so a screen can show it again without reloading. save
 * accepts only a list with at least one entry, and hasData also requires a next-page parameter.
 * clear drops the whole instance, so the next getInstance starts empty.
 */
package com.netease.pineapple.vcr.activity;

import com.netease.pineapple.vcr.entity.DiscoveryListBean;

/**
 * 静态单例类，缓存发现列表数据
 */
public class DiscoveryListCache {
    private static DiscoveryListCache instance;
    private DiscoveryListBean discoveryList;

    private DiscoveryListCache(){

    }

    public static DiscoveryListCache getInstance(){
        if (instance == null){
            instance = new DiscoveryListCache();
        }
        return instance;
    }

    /**
     * 保存发现列表数据
     * @param data 列表数据
     */
    public void save(DiscoveryListBean data){
        // A null or empty list is ignored, so an earlier non-empty list stays cached instead of
        // being overwritten.
        if (data != null && data.data != null
                && data.data.dataList != null && data.data.dataList.size()>0){
            discoveryList = data;
        }
    }

    /**
     * 判断是否有可用的缓存数据
     */
    public boolean hasData(){
        return discoveryList != null && discoveryList.data != null
                && discoveryList.data.dataList != null && discoveryList.data.nextPageParam != null
                && discoveryList.data.dataList.size()>0;
    }

    public DiscoveryListBean getList(){
        return discoveryList;
    }

    public static void clear(){
        instance = null;
    }
}

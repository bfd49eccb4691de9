/*
 * Singleton, created on the first getInstance call through the holder class, that owns one
 * single-thread executor, so submitted tasks run one at a time in submission order.
 */
package com.netease.mint.platform.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * @Description 单线程的线程池管理
 */
public class ExecutorManager {
    ExecutorService executor=Executors.newSingleThreadExecutor();

  public static final ExecutorManager getInstance(){
        return SingletonHolder.instance;
    }
    public ExecutorService getExecutor(){
      return  executor;
    }
    private ExecutorManager(){

    }

    private static class SingletonHolder{
        private final static ExecutorManager instance = new ExecutorManager();
    }

}

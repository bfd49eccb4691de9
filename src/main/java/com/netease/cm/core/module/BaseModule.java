/*
 * Named module holding a config and a worker built from it. setup replaces the config and rebuilds
 * the worker at once. Otherwise worker() builds it on first use with double-checked locking, under
 * the same lock as setup. Both paths then call onWorkerChanged.
 */
package com.netease.cm.core.module;

public abstract class BaseModule<Worker, Config> {

    private String name;
    /**
     * Volatile, so the unlocked first check in worker() sees a worker that another thread has
     * published.
     */
    private volatile Config config;
    private volatile Worker worker;

    public BaseModule(String name, Config config) {
        this.name = name;
        this.config = config;
    }

    public synchronized void setup(Config config) {
        this.config = config;
        this.worker = setupWorker(config);
        onWorkerChanged(worker);
    }

    public String name() {
        return name;
    }

    public Config config() {
        return config;
    }

    protected Worker worker() {
        // double check
        if (worker == null) {
            synchronized (this) {
                if (worker == null) {
                    worker = setupWorker(config);
                    onWorkerChanged(worker);
                }
            }
        }
        return worker;
    }

    protected void onWorkerChanged(Worker worker) {
        // called when worker changed
    }

    protected abstract Worker setupWorker(Config config);
}

/*
 * Event module that is itself an EventBus2. Every post, subscribe and unsubscribe is forwarded to
 * a worker bus that BaseModule builds lazily, and createWorker, which returns a SimpleEventBus, is
 * the hook for supplying another bus.
 */
package com.netease.cm.core.module.event;

import com.netease.cm.core.module.BaseModule;

public class EventModule extends BaseModule<EventBus2, EventConfig> implements EventBus2 {


    public EventModule(String name) {
        super(name, new EventConfig.Builder().build());
    }

    @Override
    protected EventBus2 setupWorker(EventConfig config) {
        return createWorker(config);
    }

    protected EventBus2 createWorker(EventConfig config) {
        return new SimpleEventBus();
    }

    @Override
    public void post(Event2... event) {
        worker().post(event);
    }

    @Override
    public void subscribe(String tag, EventSubscriber subscriber) {
        worker().subscribe(tag, subscriber);
    }

    @Override
    public void unsubscribe(String tag, EventSubscriber subscriber) {
        worker().unsubscribe(tag, subscriber);
    }
}

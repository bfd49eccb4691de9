/*
 * Contract for a tag-keyed publish/subscribe bus that can post several events per call.
 */
package com.netease.cm.core.module.event;

public interface EventBus2 {

    void subscribe(String tag, EventSubscriber subscriber);

    void post(Event2... event);

    void unsubscribe(String tag, EventSubscriber subscriber);
}

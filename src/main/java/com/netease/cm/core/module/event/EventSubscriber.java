/*
 * Callback that receives each Event2 delivered to a subscription it holds.
 */
package com.netease.cm.core.module.event;

public interface EventSubscriber {

    void onEvent(Event2 event);

}

/*
 * In-memory bus that delivers each posted event synchronously on the posting thread, first to
 * subscribers looked up by the event's id, then to those looked up by its tag. Tag subscriptions
 * live in a concurrent map of copy-on-write lists, so a post running while subscriptions change
 * iterates a stable snapshot of each list.
 */
package com.netease.cm.core.module.event;

import android.text.TextUtils;
import android.util.SparseArray;

import com.netease.cm.core.utils.CommonUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleEventBus implements EventBus2{

    /**
     * Looked up by event id during dispatch.
     */
    private SparseArray<List<EventSubscriber>> listenersById = new SparseArray<>();
    private ConcurrentHashMap<String, List<EventSubscriber>> listenersByTag = new ConcurrentHashMap<>();

    @Override
    public void post(Event2... event) {
        // A null array throws here; otherwise events are handled in array order, and each is fully
        // dispatched before the next one.
        CommonUtils.requireNonNull(event, "event should not be null");
        for (Event2 e : event) {
            dispatchById(e);
            dispatchByTag(e);
        }
    }

    @Override
    public void subscribe(String tag, EventSubscriber subscriber) {
        CommonUtils.requireNonNull(tag, "tag should not be null");
        CommonUtils.requireNonNull(subscriber, "subscriber should not be null");

        List<EventSubscriber> subscribers = listenersByTag.get(tag);
        // If two threads both miss, putIfAbsent keeps the first list and the other thread adopts
        // it, so no subscriber is added to a list the map never holds.
        if (subscribers == null) {
            List<EventSubscriber> created = new CopyOnWriteArrayList<>();
            subscribers = listenersByTag.putIfAbsent(tag, created);
            if (subscribers == null) {
                subscribers = created;
            }
        }
        // Subscribing the same subscriber (by equals) to one tag twice keeps a single entry, so it
        // still gets each event once.
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    @Override
    public void unsubscribe(String tag, EventSubscriber subscriber) {
        List<EventSubscriber> subscribers = listenersByTag.get(tag);
        removeListener(subscribers, subscriber);
    }

    private void removeListener(List<EventSubscriber> subscribers, EventSubscriber subscriber) {
        // An unknown tag or a null subscriber makes this a no-op, and a list left empty stays in
        // the map.
        if (subscribers != null && subscriber != null) {
            subscribers.remove(subscriber);
        }
    }

    private void dispatchById(Event2 event) {
        int id = event.getId();
        // Integer.MIN_VALUE serves as the no-id marker and skips the id lookup entirely.
        if (id != Integer.MIN_VALUE) {
            List<EventSubscriber> subscribers = listenersById.get(id);
            dispatch(subscribers, event);
        }
    }

    private void dispatchByTag(Event2 event) {
        String tag = event.getTag();
        // Null or empty tags skip tag dispatch.
        if (!TextUtils.isEmpty(tag)) {
            List<EventSubscriber> subscribers = listenersByTag.get(tag);
            dispatch(subscribers, event);
        }
    }

    /**
     * A subscriber that throws stops delivery to the rest of the list, and the exception reaches
     * the caller of post.
     */
    private void dispatch(List<EventSubscriber> subscribers, Event2 event) {
        if (subscribers != null) {
            for (EventSubscriber subscriber : subscribers) {
                subscriber.onEvent(event);
            }
        }
    }
}

/*
 * Checks that EventModule delivers a posted Event2 to a subscriber registered under the event's
 * tag, and stops after unsubscribe. The same event is posted once before and once after
 * unsubscribing, and must be recorded exactly once.
 */
package com.netease.cm.core.module.event;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventModuleTest {

    @Test
    public void postedEventReachesTagSubscriberUntilUnsubscribed() {
        EventModule module = new EventModule("event");
        final List<Event2> got = new ArrayList<>();
        EventSubscriber subscriber = new EventSubscriber() {
            @Override
            public void onEvent(Event2 event) {
                got.add(event);
            }
        };
        module.subscribe("play", subscriber);
        Event2 event = new Event2(Integer.MIN_VALUE, "play", null);
        module.post(event);
        // After this, the second post must reach no one.
        module.unsubscribe("play", subscriber);
        module.post(event);
        assertEquals(1, got.size());
        assertEquals(event, got.get(0));
    }
}

/*
 * Posts player events to, and manages subscriptions on, the lifecycle manager named
 * "com.netease.cm.core.player", always under the tag "video". The second argument of post becomes
 * the event's obj, not its tag, so every subscriber added here receives every post.
 */
package com.netease.cm.core.module.player;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.module.event.Event2;
import com.netease.cm.core.module.event.EventSubscriber;

public class PlayerEvents {

    public static void post(int id) {
        post(id, null);
    }

    public static void post(int id, Object tag) {
        CoreFacade.getLifecycleManager("com.netease.cm.core.player").post(new Event2(id, "video", tag));
    }

    public static void subscribe(EventSubscriber subscriber) {
        CoreFacade.getLifecycleManager("com.netease.cm.core.player").subscribe("video", subscriber);
    }

    public static void unsubscribe(EventSubscriber subscriber) {
        CoreFacade.getLifecycleManager("com.netease.cm.core.player").unsubscribe("video", subscriber);
    }
}

/*
 * Wraps the configured Player and itself implements Player, posting most control calls as player
 * events before forwarding them to the worker. Each time the worker is built, an EventTracker and
 * a PerformanceTracker are installed as listeners, each subscribed to player events. Handing the
 * player to a component scope registers a lifecycle observer that releases the player when that
 * scope is destroyed.
 */
package com.netease.cm.core.module.player;

import android.view.Surface;

import com.netease.cm.core.lifecycle.ComponentScope;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.WorkerModule;
import com.netease.cm.core.module.player.tracker.EventTracker;
import com.netease.cm.core.module.player.tracker.PerformanceTracker;

import java.util.concurrent.CopyOnWriteArraySet;

public class PlayerModule extends WorkerModule<Player, PlayerConfig> implements Player {

    /**
     * One observer instance shared by every scope, so any scope's destroy calls release.
     */
    private LifecycleObserver lifecycle = new LifecycleObserver();
    /**
     * Copy-on-write, so removeListenersOf can remove entries while iterating; iteration follows
     * insertion order.
     */
    private CopyOnWriteArraySet<PlayerListener> listeners = new CopyOnWriteArraySet<>();

    public PlayerModule(String name) {
        super(name, new PlayerConfig.Builder().build());
    }

    @Override
    protected Player setupWorker(PlayerConfig playerConfig) {
        return attach(playerConfig);
    }

    @Override
    protected void onWorkerChanged(Player worker) {
        addDefaultListeners(worker);
    }

    @Override
    protected Player returnWorker(ComponentScope scope) {
        return attachToScope(scope);
    }

    protected Player attach(PlayerConfig config) {
        return config.getPlayer();
    }

    protected Player attachToScope(ComponentScope scope) {
        // Returns the raw worker, not this module, so calls made on the returned player skip the
        // event posts done here.
        scope.addListener(lifecycle);
        return worker();
    }

    protected void addDefaultListeners(Player worker) {
        // Keeps the base hook's behavior, then installs the default trackers; because addListener
        // replaces a listener of the same class, rebuilding the worker through setup does not
        // stack duplicate trackers.
        super.onWorkerChanged(worker);
        addListener(new EventTracker());
        addListener(new PerformanceTracker());
    }

    public Player addListener(PlayerListener listener) {
        // ensure only one listener per class
        removeListenersOf(listener.getClass());

        // Also removes listeners whose class is a subclass of the new listener's class, since
        // removeListenersOf uses isAssignableFrom.
        PlayerEvents.subscribe(listener);
        // Subscribes first, then calls onAttached with this module rather than the raw worker,
        // then records the listener.
        listener.onAttached(this);
        listeners.add(listener);
        return this;
    }

    public Player removeListener(PlayerListener listener) {
        // An unrecorded listener is still unsubscribed and still gets onDetached.
        listeners.remove(listener);
        PlayerEvents.unsubscribe(listener);
        listener.onDetached();
        return this;
    }

    public <T> Player removeListenersOf(Class<T> clazz) {
        for (PlayerListener listener : listeners) {
            Class<? extends PlayerListener> foundClass = listener.getClass();
            if (clazz.isAssignableFrom(foundClass)) {
                removeListener(listener);
            }
        }
        return this;
    }

    /**
     * Returns the first listener, in insertion order, whose class is clazz or a subclass of it, or
     * null if none matches; the isAssignableFrom check makes the cast match.
     */
    public <T> T findListener(Class<T> clazz) {
        for (PlayerListener listener : listeners) {
            Class<? extends PlayerListener> foundClass = listener.getClass();
            if (clazz.isAssignableFrom(foundClass)) {
                return (T) listener;
            }
        }
        return null;
    }

    @Override
    public Player prepare(PlaybackState dataSource) {
        // Ids 1 to 6 stand for prepare, start, play or pause, seek, stop and release. Subscribers
        // see each event before the player acts.
        PlayerEvents.post(1, dataSource);
        // worker() builds the player here on first use if setup has not run.
        worker().prepare(dataSource);
        return this;
    }

    @Override
    public Player start() {
        PlayerEvents.post(2, null);
        worker().start();
        return this;
    }

    @Override
    public Player setPlaying(boolean playing) {
        PlayerEvents.post(3, playing);
        worker().setPlaying(playing);
        return this;
    }

    @Override
    public Player seekTo(long position) {
        PlayerEvents.post(4, position);
        worker().seekTo(position);
        return this;
    }

    @Override
    public Player setSurface(Surface surface) {
        // Unlike the other control calls, surface changes post no event.
        worker().setSurface(surface);
        return this;
    }

    @Override
    public void stop() {
        PlayerEvents.post(5);
        worker().stop();
    }

    @Override
    public void release() {
        PlayerEvents.post(6);
        worker().release();
    }

    @Override
    public Player.PlaybackController getController() {
        // The controller comes straight from the worker, so its callbacks are not routed through
        // the event bus.
        return worker().getController();
    }

    private class LifecycleObserver implements LifecycleManager.LifecycleCallbacks {

        @Override
        public void onStart() {
            // do nothing
        }

        @Override
        public void onStop() {
            // do nothing
        }

        @Override
        public void onDestroy() {
            // Goes through this module's release, so subscribers see event 6 before the worker is
            // released.
            release();
        }
    }

}

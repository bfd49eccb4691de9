package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.extension.videoview.VideoView;
import com.netease.cm.core.module.event.EventModule;
import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.player.PlaybackState;
import com.netease.cm.core.module.player.Player;
import com.netease.cm.core.module.player.PlayerListener;
import com.netease.cm.core.module.player.PlayerModule;
import com.netease.cm.core.module.task.TaskModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one module per type and name. Each getter creates the module on the first request for a
 * name and then returns that same object for every equal name.
 */
public class ModuleRegistry {

    private Application application;

    private Map<String, TaskModule> taskModules;

    private Map<String, PlayerModule> moduleMap;

    private Map<String, Object> extras;

    private Map<String, Object> tags;

    private Map<String, HttpModule> httpModules;

    private Map<String, ImageModule> imageModules;

    private Map<String, EventModule> lifecycleManagers;

    ModuleRegistry(Application application) {
        this.application = application;
        this.httpModules = new HashMap<>(1);
        this.imageModules = new HashMap<>(1);
        this.taskModules = new HashMap<>(1);
        this.moduleMap = new HashMap<>(1);
        this.extras = new HashMap<>(1);
        this.lifecycleManagers = new HashMap<>(1);
        this.tags = new HashMap<>(1);
    }

    /**
     * The Application, so code holding this context keeps no Activity alive.
     */
    Context getContext() {
        return application;
    }

    ImageModule getImageModule(String moduleName) {
        ImageModule module = imageModules.get(moduleName);
        // Created lazily. After the put, later lookups with an equal name return this instance
        // rather than a new one.
        if (module == null) {
            module = new ImageModule(moduleName);
            imageModules.put(moduleName, module);
        }
        return module;
    }

    HttpModule getHttpModule(String moduleName) {
        HttpModule module = httpModules.get(moduleName);
        if (module == null) {
            module = new HttpModule(moduleName);
            httpModules.put(moduleName, module);
        }
        return module;
    }

    TaskModule getTaskModule(String moduleName) {
        TaskModule module = taskModules.get(moduleName);
        if (module == null) {
            module = new TaskModule(moduleName);
            taskModules.put(moduleName, module);
        }
        return module;
    }

    PlayerModule getModule(String moduleName) {
        PlayerModule module = moduleMap.get(moduleName);
        if (module == null) {
            module = new PlayerModule(moduleName);
            moduleMap.put(moduleName, module);
        }
        return module;
    }

    EventModule getLifecycleManager(String moduleName) {
        EventModule manager = lifecycleManagers.get(moduleName);
        if (manager == null) {
            manager = new EventModule(moduleName);
            lifecycleManagers.put(moduleName, manager);
        }
        return manager;
    }

    /* Player facade: one shared player, the default PlayerModule, shows in one bound VideoView at
     * a time and carries the added components (trackers). */

    /**
     * The shared player. Its calls post the player events before they act.
     */
    public Player getPlayer() {
        return getModule("com.netease.cm.core");
    }

    public Player.PlaybackController getController() {
        return getPlayer().getController();
    }

    /**
     * Binds the view to the shared player. A bound view of the same class is detached first.
     */
    public void setVideoView(VideoView videoView) {
        addComponent(videoView);
    }

    /**
     * Loads the source and starts preparing it; setPlaying(true) plays it once prepared.
     */
    public void preparePlayback(PlaybackState dataSource) {
        getPlayer().prepare(dataSource).start();
    }

    public void setPlaying(boolean playing) {
        getPlayer().setPlaying(playing);
    }

    public void seekTo(long position) {
        getPlayer().seekTo(position);
    }

    /**
     * Attaches the component to the shared player; one of the same class is replaced.
     */
    public void addComponent(PlayerListener component) {
        getModule("com.netease.cm.core").addListener(component);
    }

    /**
     * The bound component of this class or a subclass, or null.
     */
    public <T> T findComponent(Class<T> cls) {
        return getModule("com.netease.cm.core").findListener(cls);
    }

    /**
     * Like findComponent, but never null: with none bound, an unbound one is made from the
     * application context, so that its calls act on the shared player alone.
     */
    public <T> T getComponent(Class<T> cls) {
        T component = findComponent(cls);
        if (component == null) {
            try {
                component = cls.getConstructor(Context.class).newInstance(application);
            } catch (Exception e) {
                throw new IllegalArgumentException("no component " + cls.getName(), e);
            }
        }
        return component;
    }

}

package com.netease.cm.core;

import android.app.Application;
import android.content.Context;

import com.netease.cm.core.module.event.EventModule;
import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageModule;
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

}

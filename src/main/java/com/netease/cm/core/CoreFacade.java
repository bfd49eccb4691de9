/*
 * Static entry point to the core modules. install creates one ModuleRegistry around the
 * application, and each accessor forwards to it. The registry looks the module up by name and
 * creates and caches one on first request. Every accessor other than install throws until install
 * has run. The overloads without a name use the shared default name "com.netease.cm.core", so they
 * all return the same module of each kind.
 */
package com.netease.cm.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.netease.cm.core.module.event.EventModule;
import com.netease.cm.core.module.http.HttpModule;
import com.netease.cm.core.module.image.ImageModule;
import com.netease.cm.core.module.player.PlayerModule;
import com.netease.cm.core.module.task.TaskModule;

/**
 * CoreFacade，核心模块管理者
 * <p>
 * 用于给其他业务模块提供Core模块管理依赖
 *
 * <p>入口为 {@link CoreFacade#install(Application)}</p>
 */
public class CoreFacade {

    /**
     * Set by install and kept for the process lifetime; the registry it holds references the
     * Application, not an activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static ModuleRegistry instance;

    /**
     * 该方法为模块加载入口
     * <p>Core初始化入口，调用之后子模块可引入 {@link CoreFacade}调用对应子模块代码</p>
     *
     * @param application Application
     * @return ModuleRegistry
     */
    public static ModuleRegistry install(Application application) {
        // Only the first call builds the registry; later calls return the existing one, even when
        // they pass another Application.
        if (instance == null) {
            instance = new ModuleRegistry(application);
        }
        return getInstance();
    }

    /**
     * 获取Core模块唯一实例
     *
     * @return ModuleRegistry
     */
    public static ModuleRegistry getInstance() {
        checkInstalled();
        return instance;
    }

    /**
     * 获取Core模块Context
     *
     * @return Context
     */
    public static Context getContext() {
        checkInstalled();
        return instance.getContext();
    }

    /**
     * 获取Core的image模块
     *
     * @return ImageModule
     */
    public static ImageModule getImageModule() {
        return CoreFacade.getImageModule("com.netease.cm.core");
    }

    /**
     * 根据指定moduleName获取指定ImageModule模块
     *
     * @param moduleName String
     * @return ImageModule
     */
    public static ImageModule getImageModule(String moduleName) {
        checkInstalled();
        // The registry hands back the module cached under this name, so the same name always
        // yields the same instance and a new name adds a new module.
        return instance.getImageModule(moduleName);

    }

    /**
     * 获取Core的http模块
     *
     * @return HttpModule
     */
    public static HttpModule getHttpModule() {
        return getHttpModule("com.netease.cm.core");
    }

    /**
     * 根据指定moduleName获取指定HttpModule模块
     *
     * @param moduleName String
     * @return HttpModule
     */
    public static HttpModule getHttpModule(String moduleName) {
        checkInstalled();
        return instance.getHttpModule(moduleName);
    }

    /**
     * 获取Core的task模块
     *
     * @return TaskModule
     */
    public static TaskModule getTaskModule() {
        return getTaskModule("com.netease.cm.core");
    }

    /**
     * 根据指定moduleName获取指定TaskModule模块
     *
     * @param moduleName String
     * @return TaskModule
     */
    public static TaskModule getTaskModule(String moduleName) {
        checkInstalled();
        return instance.getTaskModule(moduleName);
    }

    /**
     * 获取Core的Player模块
     *
     * @return PlayerModule
     */
    public static PlayerModule getModule() {
        return getModule("com.netease.cm.core");
    }

    /**
     * 根据指定moduleName获取指定PlayerModule模块
     *
     * @param moduleName String
     * @return PlayerModule
     */
    public static PlayerModule getModule(String moduleName) {
        checkInstalled();
        // Returns a PlayerModule; the registry keeps these in their own map, apart from the other
        // module kinds.
        return instance.getModule(moduleName);
    }

    /**
     * 获取Core的生命周期管理模块
     *
     * @param moduleName String
     * @return EventModule
     */
    public static EventModule getLifecycleManager(String moduleName) {
        checkInstalled();
        return instance.getLifecycleManager(moduleName);
    }

    private static void checkInstalled() {
        // An uninstalled facade fails here with a NullPointerException carrying a message, instead
        // of later on a null field.
        if (instance == null) {
            throw new NullPointerException("请先调用install方法加载application");
        }
    }

}

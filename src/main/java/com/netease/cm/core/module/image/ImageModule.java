/*
 * Provides image loading through one Glide-backed engine, handing out requesters bound to a
 * Context, a platform Fragment or a support Fragment. Each with or for call creates a new scoped
 * requester whose RequestHost wraps that host. Each load on a requester starts a RequestBuilder
 * that carries the shared engine, the host and the source. The module's own load methods bind to
 * the context returned by CoreFacade. Both worker hooks from WorkerModule return null here, so
 * requesters come only from these methods.
 */
package com.netease.cm.core.module.image;

import android.app.Fragment;
import android.content.Context;

import com.netease.cm.core.CoreFacade;
import com.netease.cm.core.lifecycle.ComponentScope;
import com.netease.cm.core.module.WorkerModule;
import com.netease.cm.core.module.image.internal.ImageEngine;
import com.netease.cm.core.module.image.internal.RequestHost;
import com.netease.cm.core.module.image.internal.glide.GlideEngine;
import com.netease.cm.core.module.image.internal.ImageRequest.RequestBuilder;

import java.io.File;

public class ImageModule extends WorkerModule<ImageRequester,ImageModuleConfig> implements ImageRequester{

    /**
     * A single engine instance per module, shared by every requester that this module creates.
     */
    private ImageEngine engine = new GlideEngine();

    /**
     * Pairs the module's engine with one host and holds no other state, so a new one is created on
     * every call.
     */
    private static class ScopedImageRequester implements ImageRequester{

        private ImageEngine engine;
        private RequestHost manager;

        public ScopedImageRequester(ImageEngine engine,Context context){
            this.engine = engine;
            this.manager = new RequestHost(context);
        }

        public ScopedImageRequester(ImageEngine engine, Fragment fragment){
            this.engine = engine;
            this.manager = new RequestHost(fragment);
        }

        /**
         * A separate overload from the platform Fragment one, so that each fragment type reaches
         * its own RequestHost constructor.
         */
        public ScopedImageRequester(ImageEngine engine, android.support.v4.app.Fragment fragment){
            this.engine = engine;
            this.manager = new RequestHost(fragment);
        }

        @Override
        public RequestBuilder<String> load(String string) {
            return new RequestBuilder<String>(engine,manager, string);
        }

        @Override
        public RequestBuilder<File> load(File file) {
            return new RequestBuilder<>(engine,manager, file);
        }

        /**
         * Generic overload for sources other than String and File; the specific overloads are
         * chosen when the argument's static type matches them.
         */
        @Override
        public <T> RequestBuilder<T> load(T t) {
            return new RequestBuilder<>(engine,manager,t);
        }
    }

    public ImageModule(String name){
        // The module starts with a default config built from an empty options builder.
        super(name,new ImageModuleConfig.ImageOptionsBuilder().build());
    }

    public ImageRequester forContext(Context context){
        return new ScopedImageRequester(engine,context);
    }

    public ImageRequester forFragment(Fragment fragment){
        return new ScopedImageRequester(engine,fragment);
    }

    public ImageRequester forFragment(android.support.v4.app.Fragment fragment){
        return new ScopedImageRequester(engine,fragment);
    }

    @Override
    protected ImageRequester returnWorker(ComponentScope scope) {
        return null;
    }

    @Override
    protected ImageRequester setupWorker(ImageModuleConfig imageModuleConfig) {
        return null;
    }

    @Override
    public ImageRequester with(Context context) {
        return forContext(context);
    }

    @Override
    public ImageRequester with(Fragment fragment) {
        return forFragment(fragment);
    }

    @Override
    public ImageRequester with(android.support.v4.app.Fragment fragment) {
        return forFragment(fragment);
    }

    /**
     * With no explicit host, a temporary requester is bound to CoreFacade's context and used to
     * start just this one builder.
     */
    @Override
    public RequestBuilder<String> load(String string) {
        return forContext(CoreFacade.getContext()).load(string);
    }

    @Override
    public RequestBuilder<File> load(File file) {
        return forContext(CoreFacade.getContext()).load(file);
    }

    @Override
    public <T> RequestBuilder<T> load(T t) {
        return forContext(CoreFacade.getContext()).load(t);
    }
}

/*
 * Exposes one shared HttpWorker, built from a default HttpConfig through setupWorker, and forwards
 * every HttpWorker method to it. For a ComponentScope, returnWorker hands out a delegate that
 * stamps the scope's string as the tag on each request sent through call(Request). It also
 * registers a listener on the scope that cancels calls with that tag when the scope is destroyed.
 * The delegate's expect and service pass straight through without a tag.
 */
package com.netease.cm.core.module.http;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.lifecycle.ComponentScope;
import com.netease.cm.core.lifecycle.LifecycleManager;
import com.netease.cm.core.module.WorkerModule;

import okhttp3.Request;
import okhttp3.Response;

public class HttpModule extends WorkerModule<HttpWorker, HttpConfig> implements HttpWorker {
    public HttpModule(String name) {
        super(name, new HttpConfig.Builder().build());
    }

    @Override
    protected HttpWorker returnWorker(ComponentScope scope) {
        String tag = scope.toString();
        // The listener and the delegate share this string, which is what lets the scope's destroy
        // cancel the delegate's calls.
        scope.addListener(new ComponentListener(tag));
        return new HttpWorkerDelegate(worker(), tag);
    }

    @Override
    protected HttpWorker setupWorker(HttpConfig config) {
        return new HttpWorkerImpl(config);
    }

    @Override
    public <T> OptionHolder<T> expect(Class<T> clazz) {
        return worker().expect(clazz);
    }

    @Override
    public Call2<Response> call(Request request) {
        return worker().call(request);
    }

    @Override
    public <T> T service(Class<T> clazz) {
        return worker().service(clazz);
    }

    @Override
    public void cancel(Object tag) {
        worker().cancel(tag);
    }

    private static class HttpWorkerDelegate implements HttpWorker {
        public HttpWorkerDelegate(HttpWorker worker, String tag) {
            httpWorker = worker;
            this.tag = tag;
        }

        @Override
        public <T> OptionHolder<T> expect(Class<T> clazz) {
            return httpWorker.expect(clazz);
        }

        @Override
        public Call2<Response> call(Request request) {
            // newBuilder copies the request, and the tag set here is what cancel(tag) later
            // compares against.
            Request r = request.newBuilder().tag(tag).build();
            return httpWorker.call(r);
        }

        @Override
        public <T> T service(Class<T> clazz) {
            return httpWorker.service(clazz);
        }

        @Override
        public void cancel(Object tag) {
            httpWorker.cancel(tag);
        }

        private HttpWorker httpWorker;
        private String tag;
    }

    private class ComponentListener implements LifecycleManager.LifecycleCallbacks {
        public ComponentListener(String tag) {
            this.tag = tag;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onStop() {

        }

        @Override
        public void onDestroy() {
            // Calls the enclosing module's cancel, which reaches the shared worker and cancels
            // queued and running calls carrying this scope's tag.
            cancel(tag);
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }

            if (obj == null || obj.getClass() != getClass()) {
                return false;
            }

            // Listeners compare equal by tag alone, so two listeners made for scopes with the same
            // string count as equal.
            return ((ComponentListener) obj).tag.equals(tag);
        }

        private String tag;
    }
}

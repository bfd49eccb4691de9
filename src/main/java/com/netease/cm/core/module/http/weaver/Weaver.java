/*
 * Implements service interfaces with a dynamic proxy. Each interface method is parsed once into a
 * ServiceMethod, which is cached per Method, and every invocation wraps a new WeaverCall in that
 * method's adapter. The client, converter factories and adapter factories come from the Builder
 * and are read by ServiceMethod when it is built.
 */
package com.netease.cm.core.module.http.weaver;

import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.OkHttpClient;

/**
 * Builds implementations of service interfaces: each method, annotated with retrofit's http
 * annotations and a full url, returns a Call2 (or what a call adapter makes of it) that runs the
 * described request through the client.
 */
public class Weaver {

    final OkHttpClient callFactory;
    final List<ConverterFactory> converterFactories;
    final List<CallAdapter.CallAdapterFactory> adapterFactories;
    /**
     * The cache is keyed by the reflected Method, so each interface method is parsed at most once
     * per thread race.
     */
    private final Map<Method, ServiceMethod<?, ?>> serviceMethods = new ConcurrentHashMap<>();

    private Weaver(Builder builder) {
        callFactory = builder.httpClient;
        converterFactories = builder.converterFactories;
        adapterFactories = builder.adapterFactories;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // Object's methods such as toString and hashCode are answered by the
                        // invocation handler itself rather than turned into requests.
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        ServiceMethod<Object, Object> serviceMethod = (ServiceMethod<Object, Object>) loadServiceMethod(method);
                        // A new WeaverCall is made for each invocation, so every returned call
                        // runs its own request with these arguments.
                        return serviceMethod.adapt(new WeaverCall<>(serviceMethod, args));
                    }
                });
    }

    private ServiceMethod<?, ?> loadServiceMethod(Method method) {
        ServiceMethod<?, ?> serviceMethod = serviceMethods.get(method);
        // Two threads that miss at once may each build a ServiceMethod, and the later put is kept;
        // both describe the same method.
        if (serviceMethod == null) {
            serviceMethod = new ServiceMethod<>(this, method);
            serviceMethods.put(method, serviceMethod);
        }
        return serviceMethod;
    }

    public static class Builder {
        private OkHttpClient httpClient;
        private final List<ConverterFactory> converterFactories = new ArrayList<>();
        private final List<CallAdapter.CallAdapterFactory> adapterFactories = new ArrayList<>();

        public Builder httpClient(OkHttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public Builder addConverterFactory(ConverterFactory factory) {
            converterFactories.add(factory);
            return this;
        }

        public Builder addCallAdapterFactory(CallAdapter.CallAdapterFactory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Weaver build() {
            // The Weaver keeps the Builder's own lists, not copies, so factories added to the
            // Builder after build still reach it.
            return new Weaver(this);
        }
    }
}

/*
 * Holds everything needed to run one reflected service method. The constructor reads the HTTP verb
 * and url from @GET or @POST, then picks an adapter and a converter from Weaver's factories, and
 * it throws if any of these is missing. Weaver builds one instance per method and reuses it. Each
 * invocation then goes through toRequest with its arguments, through toResponse for the OkHttp
 * Response, and through adapt to wrap the resulting Call2.
 */
package com.netease.cm.core.module.http.weaver;

import android.net.Uri;

import com.netease.cm.core.call.Call2;
import com.netease.cm.core.call.adapter.CallAdapter;
import com.netease.cm.core.call.converter.ConverterFactory;
import com.netease.cm.core.call.converter.ResponseConverter;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.http.Field;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * One service interface method: @GET or @POST with a full url, parameters annotated @Url, @Path,
 * @Query or @Field (a form body). Its return type is Call2 of the result type, or a type that a
 * call adapter makes from one.
 */
final class ServiceMethod<T, R> {

    final Call.Factory callFactory;
    private final String httpMethod;
    private final String url;
    private final Annotation[][] parameterAnnotations;
    private final CallAdapter<T, R> callAdapter;
    private final ResponseConverter<Response, T> responseConverter;

    @SuppressWarnings("unchecked")
    ServiceMethod(Weaver weaver, Method method) {
        callFactory = weaver.callFactory;
        String verb = null;
        String path = null;
        // When both @GET and @POST are present, the last one seen in this loop wins.
        for (Annotation annotation : method.getAnnotations()) {
            if (annotation instanceof GET) {
                verb = "GET";
                path = ((GET) annotation).value();
            } else if (annotation instanceof POST) {
                verb = "POST";
                path = ((POST) annotation).value();
            }
        }
        if (verb == null) {
            throw new IllegalArgumentException("@GET or @POST is required on " + method);
        }
        httpMethod = verb;
        url = path;
        parameterAnnotations = method.getParameterAnnotations();

        Type returnType = method.getGenericReturnType();
        Type responseType;
        // A parameterized Call2 return type, such as Call2<String>, needs no adapter, and its type
        // argument (String) becomes the response type used to find a converter.
        if (returnType instanceof ParameterizedType && ((ParameterizedType) returnType).getRawType() == Call2.class) {
            callAdapter = null;
            responseType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        } else {
            CallAdapter<T, R> adapter = null;
            // The first factory in Weaver.Builder order that returns non-null is used. If none
            // does, construction throws, and the method fails on its first invocation.
            for (CallAdapter.CallAdapterFactory factory : weaver.adapterFactories) {
                adapter = (CallAdapter<T, R>) factory.get(returnType, method.getAnnotations());
                if (adapter != null) {
                    break;
                }
            }
            if (adapter == null) {
                throw new IllegalArgumentException("No CallAdapter for " + returnType);
            }
            callAdapter = adapter;
            responseType = adapter.responseType();
        }

        ResponseConverter<Response, T> converter = null;
        // The same first-match rule applies to converters: for a String response type,
        // DefaultConverterFactories' converter matches, while DefaultConverterFactory's returns
        // null.
        for (ConverterFactory factory : weaver.converterFactories) {
            converter = (ResponseConverter<Response, T>) factory.getConverter(responseType, method.getAnnotations());
            if (converter != null) {
                break;
            }
        }
        if (converter == null) {
            throw new IllegalArgumentException("No converter for " + responseType);
        }
        responseConverter = converter;
    }

    /**
     * Null arguments are left out of the request.
     */
    Request toRequest(Object[] args) {
        // The @GET or @POST value is used as given, so a @Url argument replaces it, placeholders
        // included.
        String target = url;
        List<String> query = new ArrayList<>();
        FormBody.Builder form = null;
        for (int i = 0; i < parameterAnnotations.length; i++) {
            // A null argument sets no path, query or field value at all. A method with no
            // parameters never indexes args.
            if (args[i] == null) {
                continue;
            }
            // Non-string arguments use their toString form, so an Integer 2 becomes "2".
            String value = String.valueOf(args[i]);
            for (Annotation annotation : parameterAnnotations[i]) {
                if (annotation instanceof Url) {
                    // This replaces the whole target, so @Path substitutions made by earlier
                    // parameters are lost, while later ones still apply.
                    target = value;
                } else if (annotation instanceof Path) {
                    // Unless marked encoded, the value is percent-encoded so it stays one path segment.
                    target = target.replace("{" + ((Path) annotation).value() + "}",
                            ((Path) annotation).encoded() ? value : Uri.encode(value));
                } else if (annotation instanceof Query) {
                    // Names and values are kept as a flat list of pairs and are added only after
                    // parsing, so OkHttp encodes them. For example, @Query("page") with 2 adds
                    // ?page=2.
                    query.add(((Query) annotation).value());
                    query.add(value);
                } else if (annotation instanceof Field) {
                    // The form is created only for the first non-null @Field, so a request without
                    // one has no form body.
                    if (form == null) {
                        form = new FormBody.Builder();
                    }
                    form.add(((Field) annotation).value(), value);
                }
            }
        }
        // HttpUrl.parse returns null for a relative url or a non-http(s) scheme, so every target
        // must be a full url.
        HttpUrl parsed = HttpUrl.parse(target);
        if (parsed == null) {
            throw new IllegalArgumentException("Not a full url: " + target);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (int i = 0; i < query.size(); i += 2) {
            urlBuilder.addQueryParameter(query.get(i), query.get(i + 1));
        }
        // A POST without fields gets an empty body, because OkHttp requires a body for POST, while
        // a GET without fields gets none.
        RequestBody body = form != null ? form.build()
                : "POST".equals(httpMethod) ? RequestBody.create(null, new byte[0]) : null;
        return new Request.Builder().url(urlBuilder.build()).method(httpMethod, body).build();
    }

    T toResponse(Response response) throws IOException {
        // The converter chosen in the constructor does the work; a Response read failure surfaces
        // as an IOException.
        return responseConverter.convert(response);
    }

    @SuppressWarnings("unchecked")
    R adapt(Call2<T> call) {
        // Without an adapter, R is Call2<T> itself, so the cast returns the same call unchanged.
        return callAdapter == null ? (R) call : callAdapter.adapt(call);
    }
}

// Stand-in for the EasyHttp library (com.hjq.http): written for this app from its callers.
package com.hjq.http.request;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.hjq.http.EasyConfig;
import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestBodyStrategy;
import com.hjq.http.config.IRequestCache;
import com.hjq.http.config.IRequestClient;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestInterceptor;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.config.IRequestType;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.model.CacheMode;
import com.hjq.http.model.HttpHeaders;
import com.hjq.http.model.HttpMethod;
import com.hjq.http.model.HttpParams;
import com.hjq.http.model.RequestBodyType;
import com.hjq.http.model.ResponseClass;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A request to the configured server: {@code api(...)} names it, then {@link #request} runs it in
 * the background with callbacks on the main thread, or {@link #execute} runs it on the calling
 * thread. The parameters are the declared fields of the api object (see {@link HttpIgnore},
 * {@link HttpRename}), the common parameters of {@link EasyConfig} and what its interceptor adds.
 */
@SuppressWarnings("unchecked")
public abstract class HttpRequest<T extends HttpRequest<?>> {

    private static final String TAG = "EasyHttp";
    private static final Gson GSON = new Gson();

    private final LifecycleOwner mLifecycleOwner;
    private IRequestApi mRequestApi;

    protected HttpRequest(LifecycleOwner lifecycleOwner) {
        mLifecycleOwner = lifecycleOwner;
    }

    /**
     * Of the library's request setters this stub keeps only api(...); the library also has others,
     * such as delay and tag.
     */
    public T api(IRequestApi api) {
        mRequestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return mRequestApi;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    public abstract HttpMethod getRequestMethod();

    /** Builds the OkHttp request of this method from the url, parameters and headers. */
    protected abstract Request createRequest(String url, HttpParams params, HttpHeaders headers,
                                             IRequestBodyStrategy bodyType);

    /**
     * Runs the request on a background thread. The result type is the type argument the listener's
     * class gives to OnHttpListener (or to HttpCallbackProxy); without one, the raw response text.
     */
    public void request(OnHttpListener<?> listener) {
        final OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        final IRequestApi api = mRequestApi;
        final Type type = resultType(listener);
        if (!HttpThreads.isAlive(mLifecycleOwner)) {
            return;
        }
        HttpThreads.runOnMain(() -> {
            if (callback != null && HttpThreads.isAlive(mLifecycleOwner)) {
                callback.onHttpStart(api);
            }
        });
        HttpThreads.EXECUTOR.execute(() -> {
            try {
                CallResult result = perform(type);
                HttpThreads.mainHandler().post(() -> {
                    if (callback != null && HttpThreads.isAlive(mLifecycleOwner)) {
                        callback.onHttpSuccess(result.value, result.cache);
                        callback.onHttpEnd(api);
                    }
                });
            } catch (Throwable throwable) {
                HttpThreads.mainHandler().post(() -> {
                    if (callback != null && HttpThreads.isAlive(mLifecycleOwner)) {
                        callback.onHttpFail(throwable);
                        callback.onHttpEnd(api);
                    }
                });
            }
        });
    }

    /** Runs the request on the calling thread and returns its result, of the response class's type argument. */
    public <Bean> Bean execute(ResponseClass<Bean> responseClass) throws Throwable {
        return (Bean) perform(responseClass.getType()).value;
    }

    private static final class CallResult {
        final Object value;
        final boolean cache;

        CallResult(Object value, boolean cache) {
            this.value = value;
            this.cache = cache;
        }
    }

    /** The cache mode decides between the handler's cache and the network; failures go through the handler. */
    private CallResult perform(Type type) throws Throwable {
        EasyConfig config = EasyConfig.getInstance();
        IRequestHandler handler = config.getHandler();
        IRequestServer server = config.getServer();
        IRequestCache cacheConfig = mRequestApi instanceof IRequestCache ? (IRequestCache) mRequestApi : server;
        CacheMode mode = cacheConfig != null && cacheConfig.getCacheMode() != null
                ? cacheConfig.getCacheMode() : CacheMode.DEFAULT;
        long cacheTime = cacheConfig != null ? cacheConfig.getCacheTime() : Long.MAX_VALUE;
        boolean writeCache = handler != null && mode != CacheMode.DEFAULT && mode != CacheMode.NO_CACHE;

        if (handler != null && (mode == CacheMode.USE_CACHE_ONLY || mode == CacheMode.USE_CACHE_FIRST)) {
            Object cached = readCache(handler, type, cacheTime);
            if (cached != null) {
                if (mode == CacheMode.USE_CACHE_FIRST) {
                    // The cached result is delivered; the network refreshes the cache quietly.
                    HttpThreads.EXECUTOR.execute(() -> {
                        try {
                            network(config, type, true);
                        } catch (Throwable ignored) {
                            // The cache keeps its older result.
                        }
                    });
                }
                return new CallResult(cached, true);
            }
        }
        try {
            return new CallResult(network(config, type, writeCache), false);
        } catch (Throwable throwable) {
            if (config.isLogEnabled()) {
                Log.w(TAG, "request failed: " + (mRequestApi != null ? mRequestApi.getApi() : null), throwable);
            }
            if (handler != null && mode == CacheMode.USE_CACHE_AFTER_FAILURE) {
                Object cached = readCache(handler, type, cacheTime);
                if (cached != null) {
                    return new CallResult(cached, true);
                }
            }
            throw handler != null ? handler.requestFail(this, throwable) : throwable;
        }
    }

    private Object readCache(IRequestHandler handler, Type type, long cacheTime) {
        try {
            return handler.readCache(this, type, cacheTime);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /** Sends the request (retrying after an IOException as configured) and turns the response into the result. */
    private Object network(EasyConfig config, Type type, boolean writeCache) throws Throwable {
        IRequestServer server = config.getServer();
        if (server == null) {
            throw new IllegalStateException("EasyConfig has no request server");
        }
        if (mRequestApi == null) {
            throw new IllegalStateException("api(...) was not called before the request");
        }
        String url = joinUrl(server.getHost(), mRequestApi.getApi());

        HttpParams params = new HttpParams();
        for (Map.Entry<String, Object> entry : config.getParams().entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        putApiFields(mRequestApi, params);
        HttpHeaders headers = new HttpHeaders();
        IRequestInterceptor interceptor = config.getInterceptor();
        if (interceptor != null) {
            interceptor.interceptArguments(this, params, headers);
        }
        IRequestBodyStrategy bodyType = mRequestApi instanceof IRequestType
                ? ((IRequestType) mRequestApi).getBodyType() : server.getBodyType();
        if (bodyType == null) {
            bodyType = RequestBodyType.FORM;
        }
        Request request = createRequest(url, params, headers, bodyType);
        if (config.isLogEnabled()) {
            Log.d(TAG, getRequestMethod() + " " + url + " " + params);
        }

        OkHttpClient client = mRequestApi instanceof IRequestClient
                ? ((IRequestClient) mRequestApi).getOkHttpClient() : config.getClient();
        IRequestHandler handler = config.getHandler();
        try (Response response = send(client, request, config)) {
            Object result = handler != null ? handler.requestSuccess(this, response, type) : parse(response, type);
            if (writeCache && handler != null && result != null) {
                try {
                    handler.writeCache(this, response, result);
                } catch (Throwable ignored) {
                    // A failed cache write does not fail the request.
                }
            }
            return result;
        }
    }

    private Response send(OkHttpClient client, Request request, EasyConfig config) throws IOException {
        int retries = 0;
        while (true) {
            try {
                return client.newCall(request).execute();
            } catch (IOException e) {
                if (retries >= config.getRetryCount() || !HttpThreads.isAlive(mLifecycleOwner)) {
                    throw e;
                }
                retries++;
                try {
                    Thread.sleep(config.getRetryTime());
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    throw e;
                }
            }
        }
    }

    /** Without a handler: the body text, or the body parsed by Gson into the type. */
    private static Object parse(Response response, Type type) throws IOException {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code() + " " + response.message());
        }
        if (type == String.class) {
            return text;
        }
        return GSON.fromJson(text, type);
    }

    private static String joinUrl(String host, String path) {
        if (path == null) {
            return host;
        }
        if (path.startsWith("http://") || path.startsWith("https://") || host == null) {
            return path;
        }
        if (host.endsWith("/") && path.startsWith("/")) {
            return host + path.substring(1);
        }
        if (!host.endsWith("/") && !path.startsWith("/") && !path.isEmpty()) {
            return host + "/" + path;
        }
        return host + path;
    }

    /** The non-null declared fields of the api object and its superclasses, but static, transient and @HttpIgnore ones. */
    private static void putApiFields(Object api, HttpParams params) {
        List<Class<?>> classes = new ArrayList<>();
        for (Class<?> clazz = api.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            classes.add(0, clazz);
        }
        for (Class<?> clazz : classes) {
            for (Field field : clazz.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || field.getName().contains("$") || field.isAnnotationPresent(HttpIgnore.class)) {
                    continue;
                }
                Object value;
                try {
                    field.setAccessible(true);
                    value = field.get(api);
                } catch (IllegalAccessException | RuntimeException e) {
                    continue;
                }
                if (value == null) {
                    continue;
                }
                HttpRename rename = field.getAnnotation(HttpRename.class);
                params.put(rename != null ? rename.value() : field.getName(), value);
            }
        }
    }

    /** The type argument given to OnHttpListener by the listener's class or one of its superclasses. */
    private static Type resultType(Object listener) {
        if (listener == null) {
            return String.class;
        }
        for (Class<?> clazz = listener.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            Type superType = clazz.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                ParameterizedType parameterized = (ParameterizedType) superType;
                if (parameterized.getRawType() instanceof Class
                        && OnHttpListener.class.isAssignableFrom((Class<?>) parameterized.getRawType())
                        && parameterized.getActualTypeArguments().length == 1) {
                    Type argument = parameterized.getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
            for (Type interfaceType : clazz.getGenericInterfaces()) {
                if (interfaceType instanceof ParameterizedType
                        && ((ParameterizedType) interfaceType).getRawType() == OnHttpListener.class) {
                    Type argument = ((ParameterizedType) interfaceType).getActualTypeArguments()[0];
                    if (!(argument instanceof TypeVariable)) {
                        return argument;
                    }
                }
            }
        }
        return String.class;
    }
}

/*
 * Builds the Retrofit services the live module calls and runs their requests, turning each server
 * reply into a callback. createService and createLoginService each keep one Retrofit, built lazily
 * on first use under a lock on the class, over their own OkHttpClient. createNewService builds a
 * fresh Retrofit over the shared main client. Both clients send a header set built once, then run
 * cookie, response and log interceptors. enqueueRequest unpacks the common envelope into a typed
 * bean and routes success or error through ResultDispatcher, while buildCommonParams makes the
 * user, token, time and random fields for a request's parameters.
 */
package com.netease.mint.platform.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.netease.mam.agent.android.instrumentation.OkHttp3Instrumentation;
import com.netease.mint.platform.R;
import com.netease.mint.platform.callback.MintConfig;
import com.netease.mint.platform.control.LoginManager;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.data.bean.common.BaseBean;
import com.netease.mint.platform.data.bean.common.CommonBean;
import com.netease.mint.platform.network.config.ClientConfig;
import com.netease.mint.platform.utils.DeviceUtils;
import com.netease.mint.platform.utils.DeviceUtils2;
import com.netease.mint.platform.utils.HashUtil;
import com.netease.mint.platform.utils.HashUtils;
import com.netease.mint.platform.utils.NetworkUtil;
import com.netease.mint.platform.utils.StringUtils;

import java.net.SocketTimeoutException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String[] BASE_URLS = {
            "http://api02.test.example",//测试环境
            "https://live.service.example",//预上线
            "https://live.service.example",
            "http://service.example",
            "http://test-live.service.example",
    };

    public static String getBaseUrl() {
        String url = "";
        // Test maps to BASE_URLS[0]; preview, online and any other environment all map to
        // BASE_URLS[1].
        switch (MintConfig.getEnvironment()) {
            case test:
                url = BASE_URLS[0];
                break;
            case preview:
                url = BASE_URLS[1];
                break;
            case online:
                url = BASE_URLS[1];
                break;
            default:
                url = BASE_URLS[1];
                break;
        }
        // The setting vcr.server, when set, stands in for the live API's host.
        return System.getProperty("vcr.server", url);
    }

    /**
     * Built once and then reused. Its base URL, and the headers inside its client, are fixed by
     * the environment and channel in force at the first createService call, so a later environment
     * change does not reach it.
     */
    public static Retrofit retrofit = null;
    public static OkHttpClient okHttpClient = null;

    /**
     * A separate Retrofit with its own OkHttpClient, so cancelAllRequests can cancel the login
     * calls without touching the main client's calls.
     */
    public static Retrofit loginRetrofit = null;
    public static OkHttpClient loginOkHttpClient = null;

    /**
     * The outer check skips the lock once the Retrofit is built. The inner check runs again after
     * the lock is taken, so a thread that waited does not build a second one. Each call returns a
     * new proxy from the shared Retrofit.
     */
    public static <S> S createService(Class<S> serviceClass) {
        if (retrofit == null) {
            synchronized (ApiClient.class) {
                if (retrofit == null) {
                    retrofit = new Retrofit.Builder()
                            .client(buildClient())
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return retrofit.create(serviceClass);
    }

    public static <S> S createLoginService(Class<S> serviceClass) {
        if (loginRetrofit == null) {
            synchronized (ApiClient.class) {
                if (loginRetrofit == null) {
                    loginRetrofit = new Retrofit.Builder()
                            .client(buildLoginClient())
                            .baseUrl(getBaseUrl())
                            .addConverterFactory(GsonConverterFactory.create())
                            .build();
                }
            }
        }
        return loginRetrofit.create(serviceClass);
    }

    /**
     * Builds a new Retrofit on every call and reads getBaseUrl afresh, but uses the same shared
     * okHttpClient. Only the host can differ from createService; the headers and interceptors stay
     * those of the first build.
     */
    public static <S> S createNewService(Class<S> serviceClass) {
        return new Retrofit.Builder().client(

                buildClient()).baseUrl(getBaseUrl()).addConverterFactory(GsonConverterFactory.create()).build().create(serviceClass);
    }

    private static OkHttpClient buildClient() {
        if (okHttpClient == null) {
            synchronized (ApiClient.class) {
                if (okHttpClient == null) {
                    ClientConfig.configure(null, null, null);
                    // OkHttp runs application interceptors in the order they are added. Headers
                    // are attached first, so the cookie, response and log interceptors all see the
                    // finished request, and the log interceptor, added last, sees the response
                    // before the others. buildHeaders runs only here, so the user agent, device id
                    // and channel are read once for this client's lifetime.
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(buildHeaders()))
                            .addInterceptor(new CookieInterceptor())
                            .addInterceptor(new ResponseInterceptor())
                            .addInterceptor(new LogInterceptor("Tag"));

                    // Whatever OkHttp3Instrumentation.build returns becomes the client shared by
                    // every Retrofit built over the main client.
                    okHttpClient = OkHttp3Instrumentation.build(builder);

                }
            }
        }

        return okHttpClient;
    }

    private static OkHttpClient buildLoginClient() {
        if (loginOkHttpClient == null) {
            synchronized (ApiClient.class) {
                ClientConfig.configure(null, null, null);
                if (loginOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(10, TimeUnit.SECONDS)
                            .addInterceptor(new HeaderInterceptor(buildHeaders()))
                            .addInterceptor(new CookieInterceptor())
                            .addInterceptor(new ResponseInterceptor())
                            .addInterceptor(new LogInterceptor("Tag"));
                    loginOkHttpClient = OkHttp3Instrumentation.build(builder);
                }

            }
        }
        return loginOkHttpClient;
    }

    /**
     * Cancels the login client's calls only; calls made through createService or createNewService
     * go on. A cancelled call reaches enqueueRequest's onFailure with isCanceled true and is sent
     * with code -1, which ResultDispatcher drops.
     */
    public static void cancelAllRequests() {
        if (null != loginOkHttpClient) {
            loginOkHttpClient.dispatcher().cancelAll();
        }
    }

    private static HashMap<String, String> buildHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("User-Agent", buildUserAgent());
        headers.put("MintSDKVersion", DeviceUtils.getSdkVersion());
        headers.put("deviceId", DeviceUtils2.getDeviceId2(MintConfig.getAppContext()));

        // A channel type with no case here gets no channel header. MINT_APP sends the app channel
        // under channel, while the SDK types send a fixed value under sdkChannel.
        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                headers.put("channel", DeviceUtils.getChannel());
                break;
            case MINT_NEWS_SDK:
            case MINT_BOLO_SDK:
            case MINT_VOPEN_SDK:
                headers.put("sdkChannel", "mint-sdk");
                break;
            case MINT_TOP_LINE:
                headers.put("sdkChannel", "TopLine");
                break;
        }

        return headers;
    }


    /**
     * Produces a product token with a version, followed by the Android version in parentheses. For
     * example, MINT_TOP_LINE with SDK version 2.1 gives "TopLine/2.1 (Android", then
     * getAndroidVersionName's value, then ")". Channel types without their own case, such as
     * MINT_BOLO_SDK, use the session id as the product token.
     */
    private static String buildUserAgent() {
        String userAgentStr = "";
        switch (MintConfig.getChannelType()) {
            case MINT_APP:
                userAgentStr = "MintLive/" + DeviceUtils.getAppVersionName(MintConfig.getAppContext()) + " ";
                break;
            case MINT_NEWS_SDK:
                //新闻接入
                userAgentStr = "NewsApp/" + DeviceUtils.getSdkVersion() + " ";
                break;
            case MINT_TOP_LINE:
                userAgentStr = "TopLine/" + DeviceUtils.getSdkVersion() + " ";
                break;
            default:
                //通用sdk接入
                userAgentStr = MintConfig.getSessionId() + "/" + DeviceUtils.getSdkVersion() + " ";
                break;
        }
        userAgentStr += ("(Android" + DeviceUtils2.getAndroidVersionName() + ")");
        return userAgentStr;
    }


    /**
     * @param cls      回调的数据类型
     */
    public static <T extends BaseBean> Call<CommonBean> enqueueRequest(final Call<CommonBean> call, final ResultCallback2<T> callback, final Class<T> cls) {
        // With no network, the call is never enqueued and onError gets code 404 directly,
        // bypassing ResultDispatcher; the call is still returned. With a working network, a null
        // call or callback means no callback ever fires.
        if (!NetworkUtil.isNetworkAvailableWithTips()) {
            if (null != callback) {
                callback.onError(MintConfig.getAppContext().getResources().getString(R.string.mint_net_work_un_available_tips), 404);
            }
        } else {
            if (null != call && null != callback) {
                call.enqueue(new Callback<CommonBean>() {
                    @Override
                    public void onResponse(Call<CommonBean> call, Response<CommonBean> response) {
                        if (null != response && null != response.body()) {
                            try {
                                JsonElement jsonObject = response.body().getData();
                                if (!jsonObject.isJsonNull()) {
                                    Gson gson = new Gson();
                                    T t = gson.fromJson(jsonObject, cls);

                                    // The payload's own code and msg are saved before the
                                    // envelope's code and msg overwrite them. For example,
                                    // envelope code 200 with data {code: 5} leaves getCode() at
                                    // 200 and data_bean_code at 5.
                                    t.data_bean_code = t.getCode();
                                    t.data_bean_msg = t.getMsg();
                                    t.setCode(response.body().getCode());
                                    t.setMsg(response.body().getMsg());
                                    ResultDispatcher.dispatchBean(callback, t);
                                }else if(jsonObject.isJsonNull()&&response.code() == 200){
                                    try {
                                        T t = cls.newInstance();
                                        t.setCode(response.body().getCode());
                                        t.setMsg(response.body().getMsg());
                                        ResultDispatcher.dispatchBean(callback, t);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    try {
                                        ResultDispatcher.dispatchError(callback, response.body().getMsg(), response.body().getCode());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception above ends up here and is reported with the
                                // envelope's msg and code. That includes a Gson parse failure, one
                                // thrown from the callback's onSuccess inside dispatchBean, and a
                                // Java null from getData().
                                ResultDispatcher.dispatchError(callback, response.body().getMsg(), response.body().getCode());
                                e.printStackTrace();
                            }

                        } else {
                            // Retrofit gives no body for a non-2xx status. That case reports the
                            // generic server error text with the HTTP status code.
                            String msg = MintConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                            ResultDispatcher.dispatchError(callback, msg, response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonBean> call, Throwable t) {
                        try {
                            if (call.isCanceled()) {
                                //请求取消
                                ResultDispatcher.dispatchError(callback, "cancel", -1);
                            } else {
                                String errorMsg = t.getMessage();
                                // A SocketTimeoutException maps to 408 with the timeout text; any
                                // other failure maps to 404 with the generic server error text.
                                int code = 404;
                                String msg = "";
                                if (t instanceof SocketTimeoutException) {
                                    msg = MintConfig.getAppContext().getResources().getString(R.string.mint_request_timeout_tips);
                                    code = 408;
                                } else {
                                    msg = MintConfig.getAppContext().getResources().getString(R.string.mint_request_server_error_tips);
                                }
                                ResultDispatcher.dispatchError(callback, msg, code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        return call;
    }


    /**
     * For services whose Call type is the bean itself rather than the envelope. No network, or a
     * null call or callback, means nothing is enqueued. A reply with no body is dropped without a
     * callback.
     */
    public static <T extends BaseBean> void enqueueTypedRequest(final Call<T> call, final ResultCallback2<T> callback, final Class<T> cls) {
        if (NetworkUtil.isNetworkAvailableWithTips() && null != call && null != callback) {
            call.enqueue(new Callback<T>() {
                @Override
                public void onResponse(Call<T> call, Response<T> response) {
                    if (null != response && null != response.body()) {
                        try {
                            // If dispatchBean throws, for instance a ClassCastException from
                            // onSuccess, a fresh cls instance carrying only the body's code and
                            // msg is dispatched in its place.
                            ResultDispatcher.dispatchBean(callback, response.body());
                        } catch (Exception cce) {
                            try {
                                T t = cls.newInstance();
                                t.setCode(response.body().getCode());
                                t.setMsg(response.body().getMsg());
                                ResultDispatcher.dispatchBean(callback, t);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<T> call, Throwable t) {
                    try {
                        // Every failure, a cancellation included, reaches onError as 404 with the
                        // throwable's message. enqueueRequest, by contrast, gives timeouts 408 and
                        // drops cancels.
                        ResultDispatcher.dispatchError(callback, t.getMessage(), 404);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Builds a new map per call. If either user id source is blank, the id becomes "tempa" plus a
     * hash of the device id. timeStamp is the current time in milliseconds, and random is an
     * integer from 1 to 9998, since nextInt(9998) gives 0 to 9997. Both feed the token digest, so
     * each call yields a new encryptToken.
     */
    public static HashMap<String, String> buildCommonParams() {
        String userId = LoginManager.getInstance().getUserId2();
        if (StringUtils.isBlank(MintSDKLoginHelper.getUserId()) || StringUtils.isBlank(userId)) {
            userId = "tempa" + HashUtil.hashStringToLong(DeviceUtils2.getDeviceId2(MintConfig.getAppContext()));
        }
        String timeStamp = System.currentTimeMillis() + "";
        int indicator = (new SecureRandom().nextInt(9998) + 1);
        String random = String.valueOf(indicator);
        String token2 = LoginManager.getInstance().getToken2();
        String encryptToken = HashUtils.md5WithPrimeIndexesRemoved(token2, timeStamp, random);
        String yunxinToken = LoginManager.getInstance().getYunxinToken2();


        HashMap<String, String> params = new HashMap<>();
        // platform, timeStamp and random are always present; userId, encryptToken and yunxinToken
        // are left out when blank.
        params.put("platform", "android");
        if (!StringUtils.isBlank(userId)) {
            params.put("userId", userId);
        }
        if (!StringUtils.isBlank(encryptToken)) {
            params.put("encryptToken", encryptToken);
        }
        params.put("timeStamp", timeStamp);
        params.put("random", random);
        if (!StringUtils.isBlank(yunxinToken)) {
            params.put("yunxinToken", yunxinToken);
        }
        return params;
    }
}

/*
 * Fetches the feature config through BoluoApi, takes the features string from the response JSON
 * and deserializes it into ServerConfigData. ServerConfigParser then parses each item's value. A
 * non-null result is stored in ServerConfigHolder and passed to each listener named in
 * configClassNames. The callback comes last and gets success false when no data came out of the
 * steps before it.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.text.TextUtils;

import com.netease.pineapple.common.http.HttpCallback;
import com.netease.pineapple.common.util.JsonUtils;
import com.netease.pineapple.vcr.api.BoluoApi;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigLoader {

    public interface LoadCallback<T>{
        void onResult(boolean success, T t);
    }

    /**
     * Fully qualified ConfigListener class names, each instantiated fresh on every load through
     * its public no-argument constructor, so listener instances keep no state between loads.
     */
    private static List<String> configClassNames = new ArrayList<>();
    public static void load(final LoadCallback<ServerConfigData> callback){
        BoluoApi.fetchHaLeiFt(new HttpCallback() {
            @Override
            public void onResponse(String url, int code, String response) {
                String value = null;
                try {
                    JSONObject json = new JSONObject(response);
                    // optString gives "" for a missing key, which the isEmpty check below treats
                    // like a parse failure.
                    value = json.optString("features");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ServerConfigData data = null;
                if (!TextUtils.isEmpty(value)){
                    //1.反序列化成ServerConfigData, 完成value字串赋值
                    data = JsonUtils.fromJson2(value, ServerConfigData.class);
                    if (data != null){//默认自带一个参数是'serverConfigData'的解析方法，将数据解析成item 完成value对象赋值
                        ServerConfigParser parser = new ServerConfigParser();
                        try {
                            // Parsing comes before the holder update so the getters there see
                            // filled valueBean fields; if it throws, some items stay unparsed but
                            // the data is still stored.
                            parser.onConfigLoaded(data);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (data != null){
                    //2.更新Holder里的缓存
                    data = ServerConfigHolder.getInstance().updateData(data);
                    //3.遍历所有注册过的ConfigListener，通知配置读取完成
                    int sz = configClassNames.size();
                    for (int i = 0; i < sz; i++) {
                        String clsName = configClassNames.get(i);
                        try {
                            // A listener class that cannot be found, built or run is logged and
                            // skipped, and the rest are still notified.
                            Class configListenerCls = Class.forName(clsName);
                            if (configListenerCls != null){
                                Constructor constructor = configListenerCls.getConstructor();
                                ConfigListener listener = (ConfigListener) constructor.newInstance();
                                listener.onConfigLoaded(data);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                if (callback != null){
                    callback.onResult(data != null, data);
                }
            }

            @Override
            public void onError(String url, int code, Throwable errMsg, String result) {
                // Network errors report failure and leave the holder's cached data unchanged.
                if (callback != null){
                    callback.onResult(false, null);
                }
            }
        });
    }
}

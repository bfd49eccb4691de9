/*
 * Wraps one private SharedPreferences file as a process-wide singleton, offering plain and
 * encrypted strings, booleans, string sets and Gson-serialised objects. init builds the instance
 * and derives a static encryption key as the MD5 of two device identifiers, so encrypted values
 * depend on those identifiers. getInstance runs init with the app context when no instance exists
 * yet. Encrypted strings go through AesCipherUtil, and objects are stored as JSON encrypted the
 * same way.
 */
package com.netease.mint.platform.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.netease.mint.platform.callback.MintConfig;

import java.util.Set;

public class CommonPrefs {

    private static CommonPrefs instance;

    public static CommonPrefs getInstance(){
        if(instance == null){
            init(MintConfig.getAppContext());
        }
        return instance;
    }

    public static void init(Context context){
        instance = new CommonPrefs(context);

        Context appContext = context;
        String deviceId2 = DeviceUtils2.getDeviceId2(appContext);

        String androidId = DeviceUtils2.getAndroidId(appContext);

        // The key is static and recomputed on each init. getString and putEncryptedString read it
        // through this.key.
        key = Md5Util.md5(deviceId2 + androidId);
    }
    private Context context;

    private SharedPreferences prefs;

    private static String key;

    private static Gson gson = new Gson();

    private CommonPrefs(Context c) {

        context = c;

        prefs = context.getSharedPreferences(
                "sp_common", Context.MODE_PRIVATE);
    }


    public String getString(String key, String defaultStr) {
        String strValue = prefs.getString(key, defaultStr);
        // Empty or null values skip decryption. A non-empty default is also run through decrypt,
        // and a value that fails to decrypt comes back null.
        if(!TextUtils.isEmpty(strValue)){
            strValue = AesCipherUtil.decrypt(this.key, strValue);
        }
        return strValue;
    }

    public void remove(String key){
        SharedPreferences.Editor edit = prefs.edit();
        edit.remove(key);
        // commit writes synchronously and returns only after the file is saved.
        edit.commit();
    }

    public void putEncryptedString(String key, String value){
        SharedPreferences.Editor edit = prefs.edit();
        // Empty values are stored unencrypted. If encryption fails, null is written, which
        // SharedPreferences treats as removing the key.
        if(!TextUtils.isEmpty(value)){
            value = AesCipherUtil.encrypt(this.key, value);
        }
        edit.putString(key, value);
        edit.commit();
    }

    public void putStringSet(String key,Set<String> values){
        SharedPreferences.Editor edit = prefs.edit();
        // A null or empty set writes nothing, so any stored set is left as it was.
        if(values!=null&&values.size()>0){
            edit.putStringSet(key, values);
            edit.commit();
        }
    }

    public String getPlainString(String key, String defaultStr){
        String strValue = prefs.getString(key, defaultStr);
        return strValue;
    }

    public Set<String> getStringSet(String key,Set<String> defaults){
        return prefs.getStringSet(key,defaults);
    }


    public void putString(String key, String value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(key, value);
        edit.commit();
    }


    public boolean getBoolean(String key, boolean defaultBool) {
        return prefs.getBoolean(key, defaultBool);
    }


    public void putBoolean(String key, boolean value){
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(key, value);
        edit.commit();
    }

    public void putObject(String key, Object obj){
        String value = gson.toJson(obj);
        // The object is stored as encrypted JSON, which getObject reads back.
        putEncryptedString(key, value);
    }

    public <T> T getObject(String key, Class<T> cls){
        Object res = null;
        String value = getString(key, null);
        // Missing, undecryptable and unparsable values all give null. The unchecked cast holds
        // because res is either null or an instance of cls.
        if(!TextUtils.isEmpty(value)){
            try {
                res = gson.fromJson(value, cls);
            } catch (Exception e) {
            }
        }
        return (T) res;
    }
}

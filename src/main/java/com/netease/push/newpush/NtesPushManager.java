/*
 * Picks and drives the push channels for the app through a lazily created singleton. init stores
 * the builder, caches the IntentService class name, then on one background thread creates at most
 * one vendor controller, chosen by isXMDevice, isEMUI, isFlyme and isSupportOppo in that order,
 * plus the GT and HY controllers, and prunes old dedupe records. startPush queues on the same
 * thread and starts the matching vendor controller and GT, while stopPush and remore act on
 * whichever controllers already exist. needShowPushByUniqueId keeps per-day sets of message ids in
 * the sp_push preferences, and startPushIntentService forwards work to the cached service class.
 */
package com.netease.push.newpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.a_2;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.netease.push.newpush.controller.PushController;
import com.netease.push.newpush.controller.PushGTController;
import com.netease.push.newpush.controller.PushHWController;
import com.netease.push.newpush.controller.PushHYController;
import com.netease.push.newpush.controller.PushMZController;
import com.netease.push.newpush.controller.PushOppoController;
import com.netease.push.newpush.controller.PushXMController;
import com.netease.push.newpush.service.NtesPushIntentService;
import com.xiaomi.mipush.sdk.b_2;

import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * push 管理者
 *
 */
public class NtesPushManager {

    public static final String TAG = "NtesPushManager";

    /**
     * 小米推送
     */
    private PushController mXMPushController;
    /**
     * 华为推送
     */
    private PushController mHWPushController;
    /**
     * 个推
     */
    private PushController mGTPushController;
    /**
     * mz 推送
     */
    private PushController mMZPushController;

    /**
     * oppo 推送
     */
    private PushController mOPPOPushController;

    /**
     * HY 推送
     */
    private PushController mHYPushController;

    /**
     * builder
     */
    public NtesPushBuilder mBuilder;

    /**
     * 华为 hwid 版本和 emui apilevel
     */
    private static final int EMUI_VERSION_HWID = 20401300;
    /**
     * isEMUI requires the system property level to be at least 9 and, when the hwid package is
     * installed, its versionCode to be at least 20401300.
     */
    private static final int EMUI_API_LEVEL = 9;

    /**
     * 过期时间 写死 30天
     */
    private static final long PARAM_EXPIRE_TIME = 30L * 24 * 60 * 60 * 1000;

    /**
     * volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile NtesPushManager sMNtesPushManager;

    /**
     * SimpleDateFormat keeps mutable state, so every parse and format call locks on this object;
     * the same pattern names the keys written and pruned in sp_push.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Reassigned on each call to deleteExpireMsg and needShowPushByUniqueId rather than set once.
     */
    private SharedPreferences mSharedPrefs;
    /**
     * A single worker runs tasks in submission order, so a startPush submitted after init runs
     * only once init's task has created the controllers.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    public static final String SP_PUSH = "sp_push";

    public static final String ACTION_REGISTRATION_ID = "com.netease.push.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "com.netease.push.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.netease.push.NOTIFICATION_OPENED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "com.netease.push.NOTIFICATION_RECEIVED";

    public static final String EXTRA_REGISTRATION_ID = "extra_registration_id";
    public static final String EXTRA_MESSAGE = "extra_message";

    public static final String PLATFORM_XM = "platform_xm";
    public static final String PLATFORM_HW = "platform_hw";
    public static final String PLATFORM_HY = "platform_hy";
    public static final String PLATFORM_GT = "platform_gt";
    public static final String PLATFORM_MZ = "platform_mz";
    public static final String PLATFORM_OPPO = "platform_OPPO";
    public static final String EXTRA_PLATFORM = "EXTRA_PLATFORM";

    /**
     * Private so instances come only from getInstance.
     */
    private NtesPushManager() {
    }

    public static NtesPushManager getInstance() {

        // The first check skips locking once the instance exists; the second, under the lock,
        // stops two racing threads from each creating one.
        if (sMNtesPushManager == null) {
            synchronized (NtesPushManager.class) {
                if (sMNtesPushManager == null) {
                    sMNtesPushManager = new NtesPushManager();
                }
            }
        }
        return sMNtesPushManager;
    }

    /**
     * 初始化
     *
     * @param context
     * @param builder
     * @param clazz
     */
    public <T extends NtesPushIntentService> void init(final Context context, final NtesPushBuilder builder, Class<T> clazz) {
        // The builder is kept even when clazz is null, but then no controllers are created and
        // startPush returns early.
        mBuilder = builder;
        if (clazz != null) {
            try {
                // If loading the class throws, the catch swallows it, so neither the service name
                // is saved nor the background task queued.
                Class.forName(clazz.getName());
                PushUtils.putIntentServiceName(context, clazz.getName());
                // Vendor checks and controller creation run on a background thread shared with
                // startPush, so init returns before any controller exists.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only the first matching check creates a vendor controller; a device
                        // passing several checks gets just the earliest one.
                        if (isXMDevice(context)) {
                            mXMPushController = new PushXMController(context, builder);
                        } else if (isEMUI(context)) {
                            mHWPushController = new PushHWController(context, builder);
                        } else if (isFlyme()) {
                            mMZPushController = new PushMZController(context, builder);
                        } else if (isSupportOppo(context)) {
                            mOPPOPushController = new PushOppoController(context, builder);
                        }
                        //小米系统也会初始化 小米和 gt
                        mGTPushController = new PushGTController(context, builder);
                        // HY push runs beside them on every ROM; its controller starts itself.
                        mHYPushController = new PushHYController(context, builder);
                        // Pruning runs on the worker thread after controller creation, keeping
                        // preference I/O off the caller's thread.
                        deleteExpireMsg(context);
                    }
                });

            } catch (Exception e) {
            }
        }
    }

    /**
     * Repeats init's vendor checks to pick the controller to start. The GT controller is started
     * as well. Before init has created the controllers this does nothing.
     */
    public void startPush(final Context context) {
        Log.i(TAG, "startPush");
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // GT is created on every run of init's task, so a non-null value means that task
                // has finished assigning the vendor controller too.
                if (mGTPushController == null) {
                    return;
                }
                // Same checks in the same order as init, so the branch taken is the one whose
                // controller init assigned for this device.
                if (isXMDevice(context)) {
                    mXMPushController.startPush();
                } else if (isEMUI(context)) {
                    mHWPushController.startPush();
                } else if (isFlyme()) {
                    mMZPushController.startPush();
                } else if (isSupportOppo(context)) {
                    mOPPOPushController.startPush();
                }
                //小米系统也要初始化
                mGTPushController.startPush();
            }
        });

    }

    /**
     * Runs on the caller's thread, not the worker, so controllers init's task has not yet created
     * are simply skipped.
     */
    public void stopPush() {
        Log.i(TAG, "stopPush");
        if (mXMPushController != null) {
            mXMPushController.stopPush();
        }
        if (mGTPushController != null) {
            mGTPushController.stopPush();
        }
        if (mHWPushController != null) {
            mHWPushController.stopPush();
        }
        if (mMZPushController != null) {
            mMZPushController.stopPush();
        }
        if (mOPPOPushController != null) {
            mOPPOPushController.stopPush();
        }
    }

    /**
     * Calls remove on the same five controllers stopPush covers, skipping any that are null.
     */
    public void remore() {
        Log.i(TAG, "removePush");
        if (mXMPushController != null) {
            mXMPushController.remove();
        }
        if (mGTPushController != null) {
            mGTPushController.remove();
        }
        if (mHWPushController != null) {
            mHWPushController.remove();
        }
        if (mMZPushController != null) {
            mMZPushController.remove();
        }
        if (mOPPOPushController != null) {
            mOPPOPushController.remove();
        }
    }

    /**
     * 是否是小米机型
     *
     * @return
     */
    public static boolean isXMDevice(Context context) {
        // Uses the result of b_2.a(context); when that is false, a case-insensitive match of
        // Build.MANUFACTURER against "Xiaomi" decides.
        boolean isMIUI = b_2.a(context);
        if (isMIUI) {
            return true;
        } else {
            return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
        }
    }

    /**
     * 是否是华为手机
     *
     * @return
     */
    public static boolean isEMUI(Context context) {
        boolean supportHwPush = false;
        try {
            // SystemProperties is not public API, so get is found by reflection; if the property
            // is missing or not a number, parseInt throws and the catch leaves the flag false.
            Class clz = Class.forName("android.os.SystemProperties");
            Method get = clz.getDeclaredMethod("get", String.class);
            String version = (String) get.invoke(clz, "ro.build.hw_emui_api_level");
            if (Integer.parseInt(version) >= EMUI_API_LEVEL) {
                supportHwPush = true;
            } else {
                supportHwPush = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            // The package check can only narrow the result: level 10 with versionCode 20401200
            // gives false, while an absent package throws NameNotFoundException, which is caught,
            // so the level check alone decides.
            PackageInfo packageInfo = packageManager.getPackageInfo("com.huawei.hwid", 0);
            if (packageInfo != null) {
                if (supportHwPush) {
                    supportHwPush = packageInfo.versionCode >= EMUI_VERSION_HWID;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return supportHwPush;
    }
    public static boolean isFlyme() {
        boolean supportMeiZuPush =false;
        try {
            // Any exception from the brand check is logged and treated as false.
            supportMeiZuPush = MzSystemUtils.isBrandMeizu();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return supportMeiZuPush;
    }

    /**
     * 是否oppo
     * @param context
     * @return
     */
    public static boolean isSupportOppo(Context context){
        boolean supportOppo = false;
        try {
            // Uses the result of a_2.a(context); any exception leaves the answer false.
            supportOppo = a_2.a(context);
        } catch (Exception e) {
        }
        return supportOppo;
    }




    /**
     * 删除过期的数据
     * 30 天的数据
     *
     * @param context
     */
    private void deleteExpireMsg(Context context) {
        // Every key in sp_push is treated as a day in yyyy-MM-dd form, matching the keys
        // needShowPushByUniqueId writes.
        mSharedPrefs = context.getSharedPreferences(SP_PUSH, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        Map<String, ?> all = mSharedPrefs.getAll();//都是 key value
        if (all != null) {
            for (Map.Entry<String, ?> next : all.entrySet()) {
                String key = next.getKey();//key 是日期数据yyyy-MM-dd
                Log.d(TAG, "deleteOverTime key = " + key);
                try {
                    Date parse;
                    synchronized (mFormat) {
                        // The parsed date is midnight of that day in the default time zone, so age
                        // is measured from the start of the day.
                        parse = mFormat.parse(key);
                    }
                    // The limit is 30 days, or 2,592,000,000 ms; a key for a day 31 days back is
                    // older than that and is removed, while one 29 days back stays.
                    if (System.currentTimeMillis() - parse.getTime() > PARAM_EXPIRE_TIME) {
                        //可以删除
                        Log.d(TAG, "deleteOverTime key = " + (System.currentTimeMillis() - parse.getTime()));
                        editor.remove(key);
                    }
                } catch (ParseException e) {
                    // Keys that fail to parse are logged and left in place.
                    e.printStackTrace();
                }
            }
        }
        // All removals are committed together by one apply, which writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 判断当前push 是否需要展示
     * 当天内相同的拼接 id 只展示一次
     *
     * @param context
     * @param params
     */
    public boolean needShowPushByUniqueId(Context context, String... params) {
        mSharedPrefs = context.getSharedPreferences(SP_PUSH, Context.MODE_PRIVATE);
        boolean result = false;
        SharedPreferences.Editor editor = mSharedPrefs.edit();
        StringBuilder sb = new StringBuilder();
        // Parts are joined with no separator, so ("ab","c") and ("a","bc") give the same id; with
        // no parts the id is the empty string.
        for (String param : params) {
            sb.append(param);
        }
        String date;
        synchronized (mFormat) {
            // Ids are grouped under today's date key, so the same id is allowed again the next
            // day.
            date = mFormat.format(new Date());
        }
        // 复制一份，SharedPreferences 返回的集合不能直接修改
        Set<String> dates = new HashSet<String>(mSharedPrefs.getStringSet(date, new HashSet<String>()));
        String unitId = sb.toString();
        Log.d(TAG, "needShowPushByUniqueId unitId = " + unitId);
        // Set.add returns false for an id already present, which makes a repeat within the day
        // return false without writing anything.
        boolean add = dates.add(unitId);
        if (add) {
            result = true;
            // The whole set is written back under the date key; deleteExpireMsg drops it once that
            // day is more than 30 days old.
            editor.putStringSet(date, dates);
            editor.apply();
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 添加推送来的服务启动
     *
     * @param action
     * @param extras
     */
    public static void startPushIntentService(final Context context, String action, Bundle extras) {
        // The class comes from the name init cached; with no name or a class that cannot be found,
        // the push is dropped silently.
        Class<?> intentServiceClazz = getPushIntentService(context);
        if (intentServiceClazz == null) {
            return;
        }

        Intent intent = new Intent(context, intentServiceClazz);
        // The receiving service gets the action string under "action" and the original Bundle
        // under "args".
        intent.putExtra("action", action);
        intent.putExtra("args", extras);
        context.startService(intent);
    }

    /**
     * get push service
     *
     * @param context
     * @return
     */
    private static Class<?> getPushIntentService(Context context) {
        // Empty when init was never given a class, which makes this return null.
        String intentServiceName = PushUtils.getIntentServiceName(context);
        if (!TextUtils.isEmpty(intentServiceName)) {
            try {
                Class<?> demo = Class.forName(intentServiceName);
                return demo;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}

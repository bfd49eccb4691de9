/*
 * Loads the native library once, in the static initializer, and records whether the load worked.
 * setHook calls the native setHookImpl only after a successful load; otherwise it returns 0
 * without touching native code.
 */
package com.netease.mam.agent.instrumentation;

import com.netease.mam.agent.util.AgentLog;

/**
 * SDK 初始化so层
 */
public class NetworkLibInit {

    private static boolean isLoadLibrary;
    private static final String TAG = "napmcore";

    static {
        try{
            // On Android this name resolves to the file libnapmcore.so.
            System.loadLibrary(TAG);
            isLoadLibrary = true;
        } catch (UnsatisfiedLinkError e) {
            // 定位不到so库,提示一下
            AgentLog.logInfo(TAG + ",Nativie library not found! Please copy " + TAG + ".so into your project");
            isLoadLibrary = false;
        } catch (Throwable e) {
            // 其他问题，全部跳过
            isLoadLibrary = false;
            AgentLog.logInfo("Failed to load library " + TAG + ": " + e.getMessage());
        }
    }

    public static boolean isSupportElfHook() {
        return isLoadLibrary;
    }

    public int setHook(int mode) {
        if(isLoadLibrary) {
            return setHookImpl(mode);
        } else {
            return 0;
        }
    }

    /**
     * Calling this directly skips the load check and throws UnsatisfiedLinkError if the library
     * was not loaded.
     */
    public native int setHookImpl(int mode);
}

package com.netease.pineapple.util;

import android.content.Context;
import android.provider.Settings;
import android.view.OrientationEventListener;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Follows the device's rotation for the screens that play video. While a screen's listener is
 * added and says it should resume, turning the device on its side reports 6 (sensor landscape)
 * and turning it upright again reports 1 (portrait), the values the player's FullscreenController
 * takes (PlayerHelper.changeOrientation). With the system's auto-rotate off nothing is reported.
 */
public class NetworkMonitor2 extends OrientationEventListener {

    public interface NetworkStateListener {
        void onNetworkChanged(int orientation);

        boolean shouldResume();
    }

    private static NetworkMonitor2 instance;

    private final Context context;
    private final Map<Object, NetworkStateListener> listeners = new LinkedHashMap<>();
    private int orientation = 1;

    private NetworkMonitor2(Context context) {
        super(context);
        this.context = context;
    }

    public static synchronized NetworkMonitor2 getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkMonitor2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * One listener per owner: adding again for the same owner replaces it.
     */
    public void addListener(Object owner, NetworkStateListener listener) {
        listeners.put(owner, listener);
        orientation = 1;
        if (canDetectOrientation()) {
            enable();
        }
    }

    public void removeListener(Object owner) {
        listeners.remove(owner);
        if (listeners.isEmpty()) {
            disable();
        }
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN
                || Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
            return;
        }
        int now = orientation;
        if (degrees > 60 && degrees < 120 || degrees > 240 && degrees < 300) {
            now = 6;
        } else if (degrees < 30 || degrees > 330) {
            now = 1;
        }
        if (now != orientation) {
            orientation = now;
            for (NetworkStateListener listener : listeners.values()) {
                if (listener.shouldResume()) {
                    listener.onNetworkChanged(now);
                }
            }
        }
    }
}

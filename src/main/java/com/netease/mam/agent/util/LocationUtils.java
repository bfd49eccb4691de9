package com.netease.mam.agent.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.netease.mam.agent.MamAgent;

/**
 * Where the device is, for the collector's headers: the newest last known fix of the location
 * providers ("latitude,longitude"), and the country of the mobile network it is on. Each is null
 * when unknown, the fix also when the app may not read the location.
 */
public class LocationUtils {

    public static String getLastKnownLocation() {
        Context context = MamAgent.get().getAgentContext();
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest == null ? null : newest.getLatitude() + "," + newest.getLongitude();
    }

    public static String getLocation(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getNetworkCountryIso();
        return TextUtils.isEmpty(country) ? null : country;
    }
}

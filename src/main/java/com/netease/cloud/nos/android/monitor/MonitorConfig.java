/*
 * Carries the monitor host across the binder: StatManager builds one from HostConfig,
 * writeToParcel writes the single string, and CREATOR reads it back for MonitorService's
 * sendConfig.
 */
package com.netease.cloud.nos.android.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The monitor's config as the app's process has it: the host MonitorService posts to.
 */
public class MonitorConfig implements Parcelable {

    public final String monitorHost;

    public MonitorConfig(String monitorHost) {
        this.monitorHost = monitorHost;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // This single string is the whole parcel, and a null host is written and read back as
        // null.
        out.writeString(monitorHost);
    }

    public static final Creator<MonitorConfig> CREATOR = new Creator<MonitorConfig>() {
        @Override
        public MonitorConfig createFromParcel(Parcel in) {
            // Reads exactly what writeToParcel wrote; adding a field means changing both in the
            // same order.
            return new MonitorConfig(in.readString());
        }

        @Override
        public MonitorConfig[] newArray(int size) {
            return new MonitorConfig[size];
        }
    };
}

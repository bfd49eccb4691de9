/*
 * Carries one upload's figures from StatManager through the binder to MonitorService, and
 * MonitorSender turns them into JSON with Gson, which names each value after its field.
 */
package com.netease.cloud.nos.android.monitor;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One upload's statistic: where the object went, its size, the HTTP status (0 when no answer
 * came) and the milliseconds the upload took.
 */
public class StatisticItem implements Parcelable {

    private final String bucketName;
    private final String objectName;
    private final long fileSize;
    private final int httpCode;
    private final long uploadTime;

    public StatisticItem(String bucketName, String objectName, long fileSize, int httpCode, long uploadTime) {
        this.bucketName = bucketName;
        this.objectName = objectName;
        this.fileSize = fileSize;
        this.httpCode = httpCode;
        this.uploadTime = uploadTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The fields are written in the order string, string, long, int, long; createFromParcel
        // must read them in that same order.
        out.writeString(bucketName);
        out.writeString(objectName);
        out.writeLong(fileSize);
        out.writeInt(httpCode);
        out.writeLong(uploadTime);
    }

    public static final Creator<StatisticItem> CREATOR = new Creator<StatisticItem>() {
        @Override
        public StatisticItem createFromParcel(Parcel in) {
            // Java evaluates constructor arguments from left to right, so the reads happen in the
            // written order: bucketName, objectName, fileSize, httpCode, uploadTime.
            return new StatisticItem(in.readString(), in.readString(), in.readLong(), in.readInt(), in.readLong());
        }

        @Override
        public StatisticItem[] newArray(int size) {
            return new StatisticItem[size];
        }
    };
}

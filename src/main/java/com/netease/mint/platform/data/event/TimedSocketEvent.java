/*
 * Wraps socket data and its attachment type with a timestamp, and orders instances by that
 * timestamp so sorting puts earlier events first.
 */
package com.netease.mint.platform.data.event;

import com.netease.mint.platform.nim.socketdata.base.BaseSocketData;
import com.netease.mint.platform.nim.socketdata.base.CustomAttachmentType;

/**
 * @Description
 * 带有时间戳的socketdata封装，按时间戳排序
 */
public class TimedSocketEvent implements Comparable {
    private BaseSocketData socketData;
    private CustomAttachmentType attachmentType;
    private long timestamp;

    @Override
    public int compareTo(Object o) {
        // The argument is cast, so comparing with anything other than a TimedSocketEvent throws
        // ClassCastException.
        return compareTimestamp((TimedSocketEvent) o);
    }

    public TimedSocketEvent(BaseSocketData socketData, CustomAttachmentType attachmentType, long timestamp) {
        this.socketData = socketData;
        this.timestamp = timestamp;
        this.attachmentType = attachmentType;
    }

    public BaseSocketData getSocketData() {
        return socketData;
    }

    public CustomAttachmentType getAttachmentType() {
        return attachmentType;
    }

    public long getTimestamp() {
        return timestamp;
    }


    public int compareTimestamp(TimedSocketEvent timedSocketEvent) {
        // The sign follows the difference: timestamps 1500 and 1200 give 300, so the 1500 event
        // sorts after the 1200 one.
        return (int) (this.timestamp - timedSocketEvent.getTimestamp());
    }

}

/*
 * Gives monotonic milliseconds from System.nanoTime for intervals, plus the agent config's current
 * time.
 */
package com.netease.mam.agent.util;

import com.netease.mam.agent.MamAgent;

public class TimeUtil {


    public static long getMonotonicMillis() {
        return  System.nanoTime() / 1000000L;
    }

    public static long getCurrentTime(){
        return MamAgent.get().getConfig().getCurrentTime();
    }

}

/*
 * Stand-in for the ad SDK's YitouMonitor (com.netease.newad.e), a plain ad stand-in (see BaseMonitor): the
 * url gets the action, tag and value.
 */
package com.netease.newad.e;

import com.netease.newad.b.AdItem;
import com.netease.newad.b.MonitorData;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.i.UrlCodec;

public class YitouMonitor extends BaseMonitor {

    public void report(String url, MonitorAction action, AdItem adItem, MonitorData.MonitorItem item, String tag, long value) {
        report(url + (url.contains("?") ? "&" : "?") + "action=" + action.getName() + "&tag=" + UrlCodec.encode(tag)
                + "&value=" + value);
    }
}

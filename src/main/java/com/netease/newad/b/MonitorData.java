/*
 * Stores an ad's third-party tracking entries and fires them when an action such as show, click or
 * play happens. parseMonitors rebuilds the state from a JSON array. Every entry goes into
 * allMonitors, and entries with a non-empty type and url are also sorted into one list per
 * MonitorAction. expose selects the list for an action, and doEvents sends each entry of it
 * through dispatchEvent, which chooses a reporter by the entry's type string. Each step logs and
 * absorbs its own exceptions, so one failing reporter does not stop the rest of its list.
 */
package com.netease.newad.b;

import com.netease.newad.e.AdmasterMonitor;
import com.netease.newad.e.MmaMonitor;
import com.netease.newad.e.MzMonitor;
import com.netease.newad.e.NeteasyMonitor;
import com.netease.newad.e.YitouMonitor;
import com.netease.newad.e.YpMonitor;
import com.netease.newad.em.MonitorAction;
import com.netease.newad.i.AdLog;
import com.netease.newad.i.TextUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告监测数据
 */
public class MonitorData {


    /**
     * Holds every parsed entry, including those that classify leaves unlisted; isEmpty and
     * toString ignore this list.
     */
    private List<MonitorItem> allMonitors = new ArrayList<MonitorItem>(); //所有监控数据

    /**
     * One list for each MonitorAction case handled in classify and expose. Adding an action needs
     * a new list, a case in each switch, and a term in isEmpty and toString.
     */
    private List<MonitorItem> showMonitors = new ArrayList<MonitorItem>(); //曝光监控列表
    private List<MonitorItem> clickMonitors = new ArrayList<MonitorItem>();//点击监控列表
    private List<MonitorItem> playStartMonitors = new ArrayList<MonitorItem>(); //播放开始监控列表
    private List<MonitorItem> playPauseMonitors = new ArrayList<MonitorItem>(); //播放暂停监控列表
    private List<MonitorItem> playEndMonitors = new ArrayList<MonitorItem>(); //播放结束监控列表
    private List<MonitorItem> downloadMonitors = new ArrayList<MonitorItem>(); //下载监控列表
    private List<MonitorItem> videoQuitMonitors = new ArrayList<MonitorItem>();//视频播放中途退出
    private List<MonitorItem> skipMonitors = new ArrayList<MonitorItem>();     //跳过
    private List<MonitorItem> clickDetailMonitors = new ArrayList<MonitorItem>();//点击详情
    private List<MonitorItem> seenMonitors = new ArrayList<MonitorItem>();//SEEN监控列表
    private List<MonitorItem> continueMonitors = new ArrayList<MonitorItem>();//CONTINUE监控列表


    /**
     * A non-static inner class, so each item keeps a reference to the MonitorData that created it.
     */
    public class MonitorItem {

        private String url;//监测url
        private String type;//第三方监测方类型
        /**
         * Raw action code from the response, -1 when absent; classify maps it through
         * MonitorAction.getMonitorAction.
         */
        private int action;//触发监测动作
        /**
         * parseMonitors always passes a map here, an empty one when the entry has no
         * monitor_ext_param object.
         */
        private Map<String, String> monitorExtParam;//第三方拓展信息

        public MonitorItem(String url, String type, int action, Map<String, String> monitorExtParam) {
            this.url = url;
            this.type = type;
            this.action = action;
            this.monitorExtParam = monitorExtParam;
        }


        public String getUrl() {
            return url;
        }

        public String getType() {
            return type;
        }

        public int getAction() {
            return action;
        }

        @Override
        public String toString() {
            return "MonitorItem{" +
                    "url='" + url + '\'' +
                    ", type='" + type + '\'' +
                    ", action=" + action +
                    ", monitor_ext_param=" + monitorExtParam +
                    '}';
        }
    }


    /**
     * 解析监测数据
     */
    public void parseMonitors(JSONArray monitorsArray) {
        try {
            // Every list is reset before parsing, so a repeated call replaces the previous entries
            // instead of appending to them.
            if (allMonitors != null) {
                allMonitors.clear();
            } else {
                allMonitors = new ArrayList<MonitorItem>();
            }
            showMonitors.clear();
            clickMonitors.clear();
            playStartMonitors.clear();
            playPauseMonitors.clear();
            playEndMonitors.clear();
            downloadMonitors.clear();
            videoQuitMonitors.clear();
            skipMonitors.clear();
            clickDetailMonitors.clear();
            seenMonitors.clear();
            continueMonitors.clear();
            if (monitorsArray != null && monitorsArray.length() > 0) {
                for (int i = 0; i < monitorsArray.length(); i++) {
                    // A non-object element gives null here, and the exception on the next line
                    // ends the loop through the outer catch. Entries before it stay parsed and
                    // later ones are dropped.
                    JSONObject monitorObj = monitorsArray.optJSONObject(i);
                    // A missing url or type becomes an empty string and a missing action becomes
                    // -1; such entries still enter allMonitors.
                    String url = monitorObj.optString("url", "");
                    String type = monitorObj.optString("type", "");
                    int action = monitorObj.optInt("action", -1);
                    Map<String, String> monitor_ext_param = new HashMap<String, String>();
                    JSONObject monitor_ext_param_jobj = monitorObj.optJSONObject("monitor_ext_param");
                    if (monitor_ext_param_jobj != null) {
                        // Values are read with optString, so numbers and booleans are kept in
                        // their string form.
                        Iterator<String> keys = monitor_ext_param_jobj.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            monitor_ext_param.put(key, monitor_ext_param_jobj.optString(key));
                        }
                    }
                    MonitorItem monitorItem = new MonitorItem(url, type, action, monitor_ext_param);
                    // Classified before it is added to allMonitors; classify absorbs its own
                    // errors, so a bad action cannot keep an entry out of allMonitors.
                    classify(monitorItem);
                    allMonitors.add(monitorItem);
                }
            }
        } catch (Exception e) {
            AdLog.logException("setMonitorList exception:", e);
        }
    }


    /**
     * 对监测数据进行分类处理
     */
    private void classify(MonitorItem monitorItem) {
        try {
            // An entry with an empty type or url goes into no action list.
            if (monitorItem != null && !TextUtils2.isEmpty(monitorItem.getType()) && !TextUtils2.isEmpty(monitorItem.getUrl())) {
                // Codes matching no case below fall to default and stay unlisted; an exception
                // from the lookup or the switch is logged, and the entry is likewise left out.
                MonitorAction monitorAction = MonitorAction.getMonitorAction(monitorItem.getAction());
                switch (monitorAction) {
                    case SHOW:
                        showMonitors.add(monitorItem);
                        break;
                    case CLICK:
                        clickMonitors.add(monitorItem);
                        break;
                    case PLAY_START:
                        playStartMonitors.add(monitorItem);
                        break;
                    case PLAY_PAUSE:
                        playPauseMonitors.add(monitorItem);
                        break;
                    case PLAY_END:
                        playEndMonitors.add(monitorItem);
                        break;
                    case DOWNLOAD:
                        downloadMonitors.add(monitorItem);
                        break;
                    case VIDEO_QUIT_INTERVAL:
                        videoQuitMonitors.add(monitorItem);
                        break;
                    case SKIP_INTERVAL:
                        skipMonitors.add(monitorItem);
                        break;
                    case CLICK_DETAIL:
                        clickDetailMonitors.add(monitorItem);
                        break;
                    case SEEN:
                        seenMonitors.add(monitorItem);
                        break;
                    case CONTINUE:
                        continueMonitors.add(monitorItem);
                        break;					
                    default:
                        break;
                }

            }
        } catch (Exception e) {
            AdLog.logException("splitMonitorData exception:", e);
        }
    }

    /**
     * 监测数据全部执行
     */
    public void doEvents(List<MonitorItem> monitorList, AdItem adItem, MonitorAction monitorAction, String monitorTag, long monitorValue) {
        try {
            if (monitorList != null && !monitorList.isEmpty()) {
                for (MonitorItem item : monitorList) {
                    AdLog.log(String.format("doEvent:action=%s,tag=%s,time=%d, type=%s, url=%s", monitorAction.getName(), monitorTag, monitorValue, item.getType(), item.getUrl()));
                    dispatchEvent(item, adItem, monitorAction, monitorTag, monitorValue);
                }
            }
        } catch (Exception e) {
            AdLog.logException("doEvents:", e);
        }
    }

    /**
     * Routes the action to its matching list and passes the same item, tag and value to every
     * reporter. An action with no list fires nothing, and so does a null action, because switching
     * on it throws into the catch.
     */
    public void expose(AdItem adItem, MonitorAction monitorAction, String monitorTag, long monitorValue) {
        try {
            switch (monitorAction) {
                case SHOW:
                    doEvents(showMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case CLICK:
                    doEvents(clickMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case PLAY_START:
                    doEvents(playStartMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case PLAY_PAUSE:
                    doEvents(playPauseMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case PLAY_END:
                    doEvents(playEndMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case DOWNLOAD:
                    doEvents(downloadMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case VIDEO_QUIT_INTERVAL:
                    doEvents(videoQuitMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case SKIP_INTERVAL:
                    doEvents(skipMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case CLICK_DETAIL:
                    doEvents(clickDetailMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case SEEN:
                    doEvents(seenMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;
                case CONTINUE:
                    doEvents(continueMonitors, adItem, monitorAction, monitorTag, monitorValue);
                    break;					
                default:
                    break;
            }
        } catch (Exception e) {
            AdLog.logException("expose:", e);
        }
    }

    /**
     * 执行单个事件
     */
    private void dispatchEvent(final MonitorItem monitor, AdItem adItem, MonitorAction monitorAction, String monitorTag, long monitorValue) {
        try {
            // Type strings are compared exactly and case-sensitively, and an unrecognised type is
            // ignored. Only the yp and yitou reporters receive the action, item, entry, tag and
            // value; the others get just the url.
            if ("yp".equals(monitor.getType())) {
                // A new reporter object is built for each event, while MmaMonitor is called
                // through static methods.
                YpMonitor yp = new YpMonitor();
                yp.report(monitor.getUrl(), monitorAction, adItem, monitor, monitorTag, monitorValue);
            } else if ("mma".equals(monitor.getType())) {
                // 点击与其它动作分别上报
                if (monitorAction == MonitorAction.CLICK) {
                    MmaMonitor.onClick(monitor.getUrl());
                } else {
                    MmaMonitor.onExpose(monitor.getUrl());
                }
            } else if ("mz".equals(monitor.getType())) {
                (new MzMonitor()).report(monitor.getUrl());
            } else if ("admaster".equals(monitor.getType())) {
                (new AdmasterMonitor()).report(monitor.getUrl());
            } else if ("neteasy".equals(monitor.getType())) {
                (new NeteasyMonitor()).report(monitor.getUrl());
            } else if ("yitou".equals(monitor.getType())) {
                (new YitouMonitor()).report(monitor.getUrl(), monitorAction, adItem, monitor, monitorTag, monitorValue);
            }
        } catch (Exception e) {
            AdLog.logException("Monitor doEvent exception:", e);
        }
    }

    public boolean isEmpty() {
        // Adds up the eleven action lists, so entries held only in allMonitors do not count;
        // validateAd rejects the ad when this returns true.
        return showMonitors.size() + clickMonitors.size() + playStartMonitors.size() + playPauseMonitors.size() + playEndMonitors.size() + downloadMonitors.size() + videoQuitMonitors.size() + skipMonitors.size() + clickDetailMonitors.size() + seenMonitors.size() + continueMonitors.size() == 0;
    }


    @Override
    public String toString() {
        // Prints the eleven action lists and leaves out allMonitors.
        return "AdMonitor{" +
                ", showMonitorList=" + showMonitors +
                ", clickMonitorList=" + clickMonitors +
                ", playStartMonitorList=" + playStartMonitors +
                ", playPauseMonitorList=" + playPauseMonitors +
                ", playEndMonitorList=" + playEndMonitors +
                ", downloadMonitorList=" + downloadMonitors +
                ", videoQuitMonitorList=" + videoQuitMonitors +
                ", skipMonitorList=" + skipMonitors +
                ", clickDetailMonitorList=" + clickDetailMonitors +
                ", seenMonitorList=" + seenMonitors +
                ", continueMonitorList=" + continueMonitors +				
                '}';
    }
}

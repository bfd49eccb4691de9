/*
 * Builds the body of the rules request and turns the rules server's JSON reply into a RulesConfig.
 * The request carries the target URL, a fixed SDK type and version, a numeric network class, the
 * platform, the OS level and the device model. Both parsers accept only replies whose code is 200
 * and read the same video and audio buffer keys from a rules entry under ret. parseRulesObject
 * expects that entry as a nested object, while parseRulesString expects JSON text and marks the
 * result fromString. A key missing from the rules reads as 0 through optInt.
 */
package com.netease.neliveplayer.proxy;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.netease.neliveplayer.util.sys.AndroidDeviceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class RulesParser {
    private static final String TAG;

    static {
        TAG = RulesParser.class.getSimpleName();
    }

    public RulesParser() {
        super();
    }

    /**
     * Returns null for a null root, a code other than 200, or a missing ret or rules object, so
     * callers must handle null; a rules object that is present but empty yields a RulesConfig with
     * every field 0.
     */
    public static RulesConfig parseRulesObject(JSONObject rootObject) throws JSONException {
        RulesConfig rulesConfig;
        RulesConfig rules = null;
        // A code field of 200 is the only accepted value; any other code, or a missing one read as
        // 0, leads to null.
        if(rootObject != null && rootObject.optInt("code") == 200) {
            JSONObject ret = rootObject.optJSONObject("ret");
            if(ret != null) {
                JSONObject rulesObject = ret.optJSONObject("rules");
                if(rulesObject != null) {
                    // Video settings come first, then the same settings with an a_ prefix for
                    // audio; a key holding a non-numeric value also reads as 0 rather than
                    // failing.
                    rulesConfig = new RulesConfig();
                    rulesConfig.launchDelay = rulesObject.optInt("launch_delay");
                    rulesConfig.bufferTime = rulesObject.optInt("buffer_time");
                    rulesConfig.jitterBufferSize = rulesObject.optInt("jitter_buffer_size");
                    rulesConfig.jitterBufferMin = rulesObject.optInt("jitter_buffer_min");
                    rulesConfig.jitterBufferMax = rulesObject.optInt("jitter_buffer_max");
                    rulesConfig.jitterBufferUpDuration = rulesObject.optInt("jitter_buffer_up_duration");
                    rulesConfig.jitterBufferDownDuration = rulesObject.optInt("jitter_buffer_down_duration");
                    rulesConfig.jitterBufferUpH = rulesObject.optInt("jitter_buffer_up_h");
                    rulesConfig.jitterBufferUpL = rulesObject.optInt("jitter_buffer_up_l");
                    rulesConfig.jitterBufferDown = rulesObject.optInt("jitter_buffer_down");
                    rulesConfig.flushBufferSize = rulesObject.optInt("flush_buffer_size");
                    rulesConfig.flushBufferDurationH = rulesObject.optInt("flush_buffer_duration_h");
                    rulesConfig.flushBufferDurationM = rulesObject.optInt("flush_buffer_duration_m");
                    rulesConfig.flushBufferDurationL = rulesObject.optInt("flush_buffer_duration_l");
                    rulesConfig.aBufferTime = rulesObject.optInt("a_buffer_time");
                    rulesConfig.aJitterBufferSize = rulesObject.optInt("a_jitter_buffer_size");
                    rulesConfig.aJitterBufferMin = rulesObject.optInt("a_jitter_buffer_min");
                    rulesConfig.aJitterBufferMax = rulesObject.optInt("a_jitter_buffer_max");
                    rulesConfig.aJitterBufferUpDuration = rulesObject.optInt("a_jitter_buffer_up_duration");
                    rulesConfig.aJitterBufferDownDuration = rulesObject.optInt("a_jitter_buffer_down_duration");
                    rulesConfig.aJitterBufferUpH = rulesObject.optInt("a_jitter_buffer_up_h");
                    rulesConfig.aJitterBufferUpL = rulesObject.optInt("a_jitter_buffer_up_l");
                    rulesConfig.aJitterBufferDown = rulesObject.optInt("a_jitter_buffer_down");
                    rulesConfig.aFlushBufferSize = rulesObject.optInt("a_flush_buffer_size");
                    rulesConfig.aFlushBufferDurationH = rulesObject.optInt("a_flush_buffer_duration_h");
                    rulesConfig.aFlushBufferDurationM = rulesObject.optInt("a_flush_buffer_duration_m");
                    rulesConfig.aFlushBufferDurationL = rulesObject.optInt("a_flush_buffer_duration_l");
                    rules = rulesConfig;
                }
            }
        }

        return rules;
    }

    /**
     * Never returns null: if a put throws JSONException, the stack trace is printed and the partly
     * filled object is returned.
     */
    public static JSONObject buildRulesRequest(Context context, String url) {
        int networkCode;
        JSONObject object = new JSONObject();
        try {
            object.put("domainUrl", url);
            object.put("sdk_type", 1);
            // The SDK version sent is a fixed string, not taken from any runtime setting.
            object.put("sdk_version", "v1.2.5-and");
            String netWorkType = new AndroidDeviceUtil(context).getNetWorkType();
            Log.i(RulesParser.TAG, "networkType = " + netWorkType);
            // The network class is matched exactly and case-sensitively: "WIFI" maps to 1, and
            // "2G", "3G" and "4G" map to 2, 3 and 4. Anything else, such as "wifi" or "5G", maps
            // to 0.
            if(netWorkType.contentEquals("WIFI")) {
                networkCode = 1;
            }
            else if(netWorkType.contentEquals("2G")) {
                networkCode = 2;
            }
            else if(netWorkType.contentEquals("3G")) {
                networkCode = 3;
            }
            else if(netWorkType.contentEquals("4G")) {
                networkCode = 4;
            }
            else {
                networkCode = 0;
            }

            object.put("network", networkCode);
            object.put("platform", 2);
            object.put("sys_version", Build.VERSION.SDK_INT);
            // The device_id key carries the device model name from Build.MODEL.
            object.put("device_id", Build.MODEL);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * Applies the same code check and field mapping as parseRulesObject, except that rules is read
     * as a string and parsed a second time. Text that is not valid JSON makes the JSONObject
     * constructor throw JSONException to the caller.
     */
    public static RulesConfig parseRulesString(JSONObject rootObject) throws JSONException {
        RulesConfig rulesConfig;
        RulesConfig rules = null;
        if(rootObject.optInt("code") == 200) {
            String rulesText = rootObject.optJSONObject("ret").optString("rules");
            if(rulesText != null) {
                JSONObject rulesObject = new JSONObject(rulesText);
                rulesConfig = new RulesConfig();
                // fromString records which parser produced this config; parseRulesObject leaves it
                // unset.
                rulesConfig.fromString = true;
                rulesConfig.launchDelay = rulesObject.optInt("launch_delay");
                rulesConfig.bufferTime = rulesObject.optInt("buffer_time");
                rulesConfig.jitterBufferSize = rulesObject.optInt("jitter_buffer_size");
                rulesConfig.jitterBufferMin = rulesObject.optInt("jitter_buffer_min");
                rulesConfig.jitterBufferMax = rulesObject.optInt("jitter_buffer_max");
                rulesConfig.jitterBufferUpDuration = rulesObject.optInt("jitter_buffer_up_duration");
                rulesConfig.jitterBufferDownDuration = rulesObject.optInt("jitter_buffer_down_duration");
                rulesConfig.jitterBufferUpH = rulesObject.optInt("jitter_buffer_up_h");
                rulesConfig.jitterBufferUpL = rulesObject.optInt("jitter_buffer_up_l");
                rulesConfig.jitterBufferDown = rulesObject.optInt("jitter_buffer_down");
                rulesConfig.flushBufferSize = rulesObject.optInt("flush_buffer_size");
                rulesConfig.flushBufferDurationH = rulesObject.optInt("flush_buffer_duration_h");
                rulesConfig.flushBufferDurationM = rulesObject.optInt("flush_buffer_duration_m");
                rulesConfig.flushBufferDurationL = rulesObject.optInt("flush_buffer_duration_l");
                rulesConfig.aBufferTime = rulesObject.optInt("a_buffer_time");
                rulesConfig.aJitterBufferSize = rulesObject.optInt("a_jitter_buffer_size");
                rulesConfig.aJitterBufferMin = rulesObject.optInt("a_jitter_buffer_min");
                rulesConfig.aJitterBufferMax = rulesObject.optInt("a_jitter_buffer_max");
                rulesConfig.aJitterBufferUpDuration = rulesObject.optInt("a_jitter_buffer_up_duration");
                rulesConfig.aJitterBufferDownDuration = rulesObject.optInt("a_jitter_buffer_down_duration");
                rulesConfig.aJitterBufferUpH = rulesObject.optInt("a_jitter_buffer_up_h");
                rulesConfig.aJitterBufferUpL = rulesObject.optInt("a_jitter_buffer_up_l");
                rulesConfig.aJitterBufferDown = rulesObject.optInt("a_jitter_buffer_down");
                rulesConfig.aFlushBufferSize = rulesObject.optInt("a_flush_buffer_size");
                rulesConfig.aFlushBufferDurationH = rulesObject.optInt("a_flush_buffer_duration_h");
                rulesConfig.aFlushBufferDurationM = rulesObject.optInt("a_flush_buffer_duration_m");
                rulesConfig.aFlushBufferDurationL = rulesObject.optInt("a_flush_buffer_duration_l");
                rules = rulesConfig;
            }
        }
        return rules;
    }
}

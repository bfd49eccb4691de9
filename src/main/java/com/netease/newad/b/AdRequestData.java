/*
 * Collects device, ad-unit and extension data for one ad request and serialises them, together
 * with global SDK and app settings, into a single JSON string. Callers set the parts they have and
 * then call toJson. Device and ad-unit sections are written only when set, while version, test
 * flag, the encoded urs and store are put first on every call. Any exception makes toJson return
 * null instead of a partial document.
 */
package com.netease.newad.b;

import com.netease.newad.SdkInfo;
import com.netease.newad.d.AppConfig;
import com.netease.newad.i.AdLog;
import com.netease.newad.i.UrlCodec;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestData {

    private DeviceInfo deviceInfo;

    private AdUnitInfo adUnitInfo;

    private JSONObject extParam;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public AdUnitInfo getAdUnitInfo() {
        return adUnitInfo;
    }

    public void setAdUnitInfo(AdUnitInfo adUnitInfo) {
        this.adUnitInfo = adUnitInfo;
    }

    public JSONObject getExtParam() {
        return extParam;
    }

    public void setExtParam(JSONObject extParam) {
        this.extParam = extParam;
    }


    /**
     * Builds a fresh JSONObject on each call, so the output reflects the setters and global config
     * as they are at that moment.
     */
    public String toJson() {
        JSONObject rootJobj = new JSONObject();
        try {
            rootJobj.put("version", SdkInfo.getVersion());//SDK版本号
            rootJobj.put("is_test", AppConfig.isTest());//是否为测试模式
            // encode is applied to the result of UrlCodec.mix, not to the raw configured value.
            String urs = UrlCodec.encode(UrlCodec.mix(AppConfig.getUrs()));
            rootJobj.put("urs", urs);// URS账号，经UrlCodec编码
			rootJobj.put("store", AppConfig.getStore());//应用商店
				
            // Added as one nested object under ext_param, not merged into the root keys.
            if (getExtParam() != null) {//广告请求传递自定义扩展参数
                rootJobj.put("ext_param", getExtParam());
            }

            // Each getter result is put as is; org.json drops a key whose value is null, so unset
            // string fields are left out of the device object.
            if (getDeviceInfo() != null) {//广告请求传递设备信息
                JSONObject deviceJobj = new JSONObject();
                deviceJobj.put("os", getDeviceInfo().getOs());//设备操作系统信息
                deviceJobj.put("imei", getDeviceInfo().getImei());//国际移动设备身份码
                deviceJobj.put("device_id", getDeviceInfo().getDeviceId());//设备id
                deviceJobj.put("mac", getDeviceInfo().getMac());//设备网卡MAC地址
                deviceJobj.put("galaxy_tag", getDeviceInfo().getGalaxyTag());
				deviceJobj.put("udid", getDeviceInfo().getUdid());
                deviceJobj.put("network_status", getDeviceInfo().getNetworkStatus());//联网方式
                deviceJobj.put("dq", getDeviceInfo().getDq());
                deviceJobj.put("isp", getDeviceInfo().getIsp());//运营商名称编码
                deviceJobj.put("dt", getDeviceInfo().getDt());//设备类型标识
                deviceJobj.put("mcc", getDeviceInfo().getMcc());//移动国家码
                deviceJobj.put("longitude", getDeviceInfo().getLongitude());//经度
                deviceJobj.put("latitude", getDeviceInfo().getLatitude());//纬度
                // An int, so this key is always present, holding 0 when never set.
                deviceJobj.put("location_type", getDeviceInfo().getLocationType());//经纬度获取途径
                deviceJobj.put("city_code", getDeviceInfo().getCityCode());//城市编码
                rootJobj.put("device", deviceJobj);
            }

            // Written only when an AdUnitInfo was set, so a request without one has no adunit key
            // at all.
            if (getAdUnitInfo() != null) {//广告请求传递广告位信息
                JSONObject adUnitJobj = new JSONObject();
                adUnitJobj.put("category", getAdUnitInfo().getCategory());//频道名称
                adUnitJobj.put("location", getAdUnitInfo().getLocation());//广告位名称
                adUnitJobj.put("app", getAdUnitInfo().getApp());//应用的package
                adUnitJobj.put("app_version", getAdUnitInfo().getAppVersion());//应用的版本号
                adUnitJobj.put("province", getAdUnitInfo().getProvince());
                adUnitJobj.put("city", getAdUnitInfo().getCity());
                adUnitJobj.put("blacklist", getAdUnitInfo().getBlacklist());
                rootJobj.put("adunit", adUnitJobj);
            }

        } catch (JSONException e) {
            // Both failure branches return null, so callers must check the result before sending
            // it.
            AdLog.logError("AdRequestData toJson error");
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return rootJobj.toString();
    }
}

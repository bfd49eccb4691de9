/*
 * Plain container for the device attributes that AdRequestData.toJson writes into the device
 * section of an ad request. Every field is a String except the int locationType, and none has an
 * initialiser. An unset string is therefore null, and an unset location type is 0.
 */
package com.netease.newad.b;

public class DeviceInfo {

    /**
     * Null until set; toJson puts each getter result directly, and a null value leaves that key
     * out of the device object.
     */
    private String os;//设备操作系统信息
    private String imei;//国际移动设备身份码
    private String deviceId;//设备id
    private String mac;//设备网卡MAC地址
    /**
     * Sent under galaxy_tag with no transformation.
     */
    private String galaxyTag;

    private String networkStatus;//联网方式
    /**
     * Sent under the key dq exactly as stored.
     */
    private String dq;
    private String isp;//运营商名称编码
    private String dt;//设备类型标识
    private String mcc;//移动国家码
    /**
     * Coordinates are stored and sent as strings, so whatever number format the caller chooses
     * reaches the request unchanged.
     */
    private String longitude;//经度
    private String latitude;//纬度
    /**
     * A primitive int, so toJson always writes it, with 0 when it was never set.
     */
    private int locationType;//经纬度获取途径
    private String cityCode;//城市编码
	/**
	 * Sent as udid next to device_id and imei, each taken from its own field.
	 */
	private String udid;//udid

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getGalaxyTag() {
        return galaxyTag;
    }

    public void setGalaxyTag(String galaxyTag) {
        this.galaxyTag = galaxyTag;
    }
	
	    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getNetworkStatus() {
        return networkStatus;
    }

    public void setNetworkStatus(String networkStatus) {
        this.networkStatus = networkStatus;
    }

    public String getDq() {
        return dq;
    }

    public void setDq(String dq) {
        this.dq = dq;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getMcc() {
        return mcc;
    }

    public void setMcc(String mcc) {
        this.mcc = mcc;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}

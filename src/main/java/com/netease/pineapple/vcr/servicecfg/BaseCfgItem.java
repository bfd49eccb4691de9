/*
 * Generic holder for one server config entry: the raw value string and two flags as delivered,
 * plus a typed valueBean that is only filled once parseValueStr runs. Subclasses choose the target
 * type through getValueType.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.text.TextUtils;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.JsonUtils;

public abstract class BaseCfgItem<T> extends JsonBase{
    private String value;
    private boolean updata;
    private boolean upfeed;
    private T valueBean;

    public abstract Class<T> getValueType();

    /**
     * Fills valueBean from value. An empty value or a null type leaves valueBean as it was. For
     * String the raw text is taken as is, because it is not JSON; every other type goes through
     * JsonUtils.fromJson2.
     */
    public void parseValueStr(){
        if (TextUtils.isEmpty(value)){
            return;
        }


        Class<T> valueType = getValueType();
        if (valueType == null){
            return;
        }

        if (valueType == String.class){
            valueBean = (T) value;
        }else{
            valueBean = JsonUtils.fromJson2(value, getValueType());
        }

    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isUpdata() {
        return updata;
    }

    public void setUpdata(boolean updata) {
        this.updata = updata;
    }

    public boolean isUpfeed() {
        return upfeed;
    }

    public void setUpfeed(boolean upfeed) {
        this.upfeed = upfeed;
    }

    public T getValueBean() {
        return valueBean;
    }

    public void setValueBean(T valueBean) {
        this.valueBean = valueBean;
    }
}

/*
 * Config item whose value string is parsed into a Boolean.
 */
package com.netease.pineapple.vcr.servicecfg;

public class BooleanCfgItem extends BaseCfgItem<Boolean>{
    @Override
    public Class getValueType() {
        return Boolean.class;
    }
}

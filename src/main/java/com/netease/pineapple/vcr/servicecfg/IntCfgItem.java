/*
 * Config item whose value string is parsed into an Integer.
 */
package com.netease.pineapple.vcr.servicecfg;

public class IntCfgItem extends BaseCfgItem<Integer>{
    @Override
    public Class getValueType() {
        return Integer.class;
    }
}

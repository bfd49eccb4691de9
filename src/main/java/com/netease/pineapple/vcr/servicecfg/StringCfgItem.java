/*
 * Config item whose value is kept as the raw string, unparsed.
 */
package com.netease.pineapple.vcr.servicecfg;

public class StringCfgItem extends BaseCfgItem<String> {

    @Override
    public Class getValueType() {
        return String.class;
    }

}

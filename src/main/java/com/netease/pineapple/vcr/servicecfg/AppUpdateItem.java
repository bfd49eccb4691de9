/*
 * Config item whose value string is parsed as JSON into an AppUpdateBean.
 */
package com.netease.pineapple.vcr.servicecfg;

import com.netease.pineapple.vcr.entity.AppUpdateBean;

public class AppUpdateItem extends BaseCfgItem<AppUpdateBean>{

    @Override
    public Class getValueType() {
        return AppUpdateBean.class;
    }

}

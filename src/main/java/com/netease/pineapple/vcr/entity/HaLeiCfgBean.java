/*
 * Configuration response whose bl_check_update field holds the app update item.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.vcr.servicecfg.AppUpdateItem;

public class HaLeiCfgBean extends BaseResultBean {

	//升级配置，key为bl_check_update
	AppUpdateItem bl_check_update;

    public HaLeiCfgBean() {
	}
	
}

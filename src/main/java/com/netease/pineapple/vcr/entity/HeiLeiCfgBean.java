/*
 * Result bean carrying an update-check configuration alongside the base result fields.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.vcr.update.UpdateConfig;

public class HeiLeiCfgBean extends BaseResultBean {
    UpdateConfig bl_check_update;
}

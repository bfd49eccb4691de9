/*
 * ConfigListener that turns each item's raw value string into its typed valueBean. It reflects
 * over the declared fields of the data object and calls parseValueStr on every field holding a
 * BaseCfgItem.
 */
package com.netease.pineapple.vcr.servicecfg;

import android.text.TextUtils;

import java.lang.reflect.Field;

/**
 * 解析各配置项的ConfigListener实现
 */
public class ServerConfigParser implements ConfigListener{
    @Override
    public void onConfigLoaded(ServerConfigData data) {
        parseAllItems(data);
    }

    /**
     * 遍历所有item，解析其value字串 -> value对象, 完成赋值
     */
    private void parseAllItems(ServerConfigData data){
        if (data == null){
            return;
        }

        Field[] fields = data.getClass().getDeclaredFields();
        if (fields == null){
            return;
        }

        for (int i = 0; i < fields.length; i++) {
            Field field = fields[i];
            // Needed because the config fields are private.
            field.setAccessible(true);

            if (TextUtils.isEmpty(field.getName())){
                continue;
            }

            Object fieldVal = null;
            try {
                // A field that cannot be read stays null and is skipped below, so the remaining
                // fields are still parsed.
                fieldVal = field.get(data);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null fields and fields that are not config items are passed over.
            if (fieldVal != null && fieldVal instanceof BaseCfgItem){
                //解析所有 BaseCfgItem.value字串
                ((BaseCfgItem)fieldVal).parseValueStr();
            }

        }
    }
}

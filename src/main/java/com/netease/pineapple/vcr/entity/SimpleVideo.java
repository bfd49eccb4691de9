/*
 * Minimal video reference that holds only the vid and tid strings.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

public class SimpleVideo extends JsonBase {

    public String vid;
    public String tid;
}

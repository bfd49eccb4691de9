/*
 * Request body listing push ids as a string array.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class OpenPushParam extends JsonBase {

    public String[] pushIds;
}

/*
 * Request body for counting shares: a type and the target ids.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class CountShareParam extends JsonBase {

    public String type;
    public String[] targetIds;
}

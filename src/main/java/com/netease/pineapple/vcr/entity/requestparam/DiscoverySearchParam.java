/*
 * Request body for a discovery search: a keyword and a cursor value.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class DiscoverySearchParam extends JsonBase {

    public String keyword;
    public String cursor;
}

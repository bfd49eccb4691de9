/*
 * Request body holding a set of code entries to subscribe to; both constructors leave the set
 * non-null.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.entity.SimpleNetEaseCode;

import java.util.HashSet;
import java.util.Set;

public class SubNeTopicParam extends JsonBase {

    public Set<SimpleNetEaseCode> netEaseCodes;

    public SubNeTopicParam() {
        netEaseCodes = new HashSet<>();
    }

    /**
     * Wraps a single entry; a null argument is stored as a null element, since HashSet accepts
     * null.
     */
    public SubNeTopicParam(SimpleNetEaseCode netEaseCode) {
        netEaseCodes = new HashSet<>();
        this.netEaseCodes.add(netEaseCode);
    }
}

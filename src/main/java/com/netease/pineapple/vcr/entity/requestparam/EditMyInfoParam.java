/*
 * Request body for editing the user's profile: nick, head and signature.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class EditMyInfoParam extends JsonBase {

    public String nick;
    public String head;
    public String signature;
}

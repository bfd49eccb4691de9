/*
 * Request body updating nick and head after login.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class LoginUpdateInfoParam extends JsonBase {


    public String nick;
    public String head;
}

/*
 * Request body for feedback: feedback type, passport, platform type and content text.
 */
package com.netease.pineapple.vcr.entity.requestparam;

import com.netease.pineapple.common.json.JsonBase;

public class FeedbackParam extends JsonBase {

    public int feedbackType;
    public String passport;
    public int platformType;
    public String content;

}

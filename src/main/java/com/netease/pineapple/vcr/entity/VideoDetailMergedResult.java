/*
 * Holds video info and comment info as two raw strings.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

public class VideoDetailMergedResult extends JsonBase {

    public String videoInfo;
    public String commentInfo;

}

/*
 * Models one home-page channel entry read from JSON, where Gson fills name from either a name or a
 * nick key and videoList from either videoList or videos. decodeHtmlText rewrites the editor
 * description, intro and name in place for display, and getWrapHtmlParasites returns the video
 * list as its only nested entry.
 */
package com.netease.pineapple.entity;

import com.google.gson.annotations.SerializedName;
import com.netease.pineapple.common.util.FormatUtils;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.callback.HtmlDecodable;

import java.util.List;

public class HomeChannelItem extends JsonBase implements HtmlDecodable {
    // 兼容返回数据中的 name / nick 两种key
    @SerializedName(value = "name", alternate = {"nick"})
    public String name;

    public String intro;
    public String avatar;
    public String tag;
    public boolean followed;
    public String userId;
    // 兼容返回数据中的 videoList / videos 两种key
    @SerializedName(value = "videoList", alternate = {"videos"})
    public List<HomeVideoItem> videoList;

    public int isNew;
    public int isUpdateVideo;

    public String editorDesc;

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    @Override
    public void decodeHtmlText() {
        editorDesc = FormatUtils.toDisplayText(editorDesc);
        intro = FormatUtils.toDisplayText(intro);
        name = FormatUtils.toDisplayText(name);
    }

    @Override
    public Object[] getWrapHtmlParasites() {
        // The array always has one slot, which holds null when neither videoList nor videos was
        // present.
        return new Object[]{
                videoList
        };
    }
}

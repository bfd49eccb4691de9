/*
 * Holds one related action link: a type, title and url, plus optional extension values, all read
 * from a single JSON object. The constructor reads the known keys with optString, so a missing key
 * becomes an empty string. link_ext_param is copied into a map only when it is present.
 */
package com.netease.newad.b;

import com.netease.newad.i.AdLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class RelatedActionLink {

    private String type = "";// 类型
    private String title = "";// 标题
    private String url = "";// 链接
    /**
     * Stays null when the JSON has no link_ext_param object; in the shown code only toString reads
     * it.
     */
    private Map<String, String> linkExtParam; //拓展信息

    public RelatedActionLink(JSONObject jobj) {
        // A null jobj makes the first read throw; the catch logs it and every field keeps its
        // empty-string default.
        try {
            this.setType(jobj.optString("type"));
            this.setTitle(jobj.optString("title"));
            this.setUrl(jobj.optString("url"));
            JSONObject linkExtParamObj = jobj.optJSONObject("link_ext_param");
            if (linkExtParamObj != null) {
                Map<String, String> linkExtParamMap = new HashMap<String, String>();
                Iterator<String> keys = linkExtParamObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString stores every extension value as text, so a numeric value 3 is kept
                    // as "3".
                    linkExtParamMap.put(key, linkExtParamObj.optString(key));
                }
                this.setLinkExtParam(linkExtParamMap);
            }
        } catch (Exception e) {
            AdLog.logException("RelatedActionLink exception:", e);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLinkExtParam(Map<String, String> linkExtParam) {
        this.linkExtParam = linkExtParam;
    }

    @Override
    public String toString() {
        return "RelatedActionLink{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", url='" + url + '\'' +
                ", link_ext_param=" + linkExtParam +
                '}';
    }
}

/*
 * Holds an ad's creative resources as a list of typed url arrays parsed from JSON, and answers
 * lookups by resource type. parseResources rebuilds the list. getImageUrls, getVideoUrls and
 * getGifUrls each return the urls of the first entry whose type matches, so later entries of the
 * same type are never returned. Before any parse the list is null and every lookup returns null.
 */
package com.netease.newad.b;

import com.netease.newad.em.ResourceType;
import com.netease.newad.i.AdLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 素材信息
 */
public class Resources2 {

    /**
     * Null until the first parseResources call, which creates it or clears it.
     */
    private List<ResourcesItem> resourcesItemList;//资源列表


    public class ResourcesItem {

        /**
         * Null when the JSON had no urls array or an empty one, so a lookup can return null even
         * though a matching entry exists.
         */
        private String[] urls;//资源URl
        /**
         * Compared with ResourceType values in the lookups; -1 when the JSON omits it.
         */
        private int type;

        public String[] getUrls() {
            return urls;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "ResourcesItem{" +
                    "urls=" + Arrays.toString(urls) +
                    ", type=" + type +
                    '}';
        }
    }


    /**
     * 解析素材资源数据
     */
    public void parseResources(JSONArray resources_array) {
        try {
            if (resourcesItemList != null) {
                resourcesItemList.clear();
            } else {
                resourcesItemList = new ArrayList<ResourcesItem>();
            }
            if (resources_array != null && resources_array.length() > 0) {
                for (int i = 0; i < resources_array.length(); i++) {
                    JSONObject resource_obj = resources_array.optJSONObject(i);
                    // Non-object elements are skipped, and parsing continues with the next
                    // element.
                    if (resource_obj != null) {
                        ResourcesItem resourcesItem = new ResourcesItem();
                        JSONArray resUrlArray = resource_obj.optJSONArray("urls");
                        if (resUrlArray != null && resUrlArray.length() > 0) {
                            String[] urls = new String[resUrlArray.length()];
                            for (int j = 0; j < resUrlArray.length(); j++) {
                                // Each element is read with optString, so the array has one entry
                                // per JSON element; three elements give a length-3 array.
                                urls[j] = resUrlArray.optString(j);
                            }
                            resourcesItem.setUrls(urls);
                        }
                        resourcesItem.setType(resource_obj.optInt("type", -1));
                        resourcesItemList.add(resourcesItem);
                    }
                }
            }
        } catch (Exception e) {
            AdLog.logException("setResourcesList exception:", e);
        }
    }

    /**
     * Returns the stored array itself. If the first IMAGE entry has no urls, the result is null
     * even when a later IMAGE entry has some: entries VIDEO[a], IMAGE[], IMAGE[b] give null.
     */
    public String[] getImageUrls() {
        if (resourcesItemList != null) {
            for (ResourcesItem i : resourcesItemList) {
                if (ResourceType.IMAGE.getType() == i.getType()) {
                    return i.getUrls();
                }
            }
        }
        return null;
    }

    /**
     * Same first-match rule as getImageUrls, applied to VIDEO entries.
     */
    public String[] getVideoUrls() {
        if (resourcesItemList != null) {
            for (ResourcesItem i : resourcesItemList) {
                if (ResourceType.VIDEO.getType() == i.getType()) {
                    return i.getUrls();
                }
            }
        }
        return null;
    }

    public String[] getGifUrls() {
        if (resourcesItemList != null) {
            for (ResourcesItem i : resourcesItemList) {
                if (ResourceType.GIF.getType() == i.getType()) {
                    return i.getUrls();
                }
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Resources{" +
                "resourcesItemList=" + resourcesItemList +
                '}';
    }
}

/*
 * Turns a search response into a DiscoverySearchResultBean, walking data.dataList in order and
 * keeping only entries that have content and type 6 (topic) or 7 (video). Each kept entry is
 * parsed with a separate plain Gson and wrapped in a SearchResultItem. Any exception anywhere
 * makes the whole method return null rather than a partial list.
 */
package com.netease.pineapple.vcr.entity;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.netease.pineapple.common.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class SearchResultDeserializer implements JsonDeserializer<DiscoverySearchResultBean> {

    /**
     * A plain Gson with no adapters registered, so parsing the nested items never calls back into
     * this deserializer.
     */
    private Gson gson;

    public SearchResultDeserializer() {
        gson = new Gson();
    }

    @Override
    public DiscoverySearchResultBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            JsonObject jsonObject = json.getAsJsonObject();
            // A missing data object throws here, and the catch turns it into a null result.
            JsonObject dataJson = jsonObject.get("data").getAsJsonObject();

            DiscoverySearchResultBean searchResultBean = new DiscoverySearchResultBean();
            searchResultBean.data = new DiscoverySearchResultBean.Data();
            searchResultBean.data.dataList = new ArrayList<>();


            for (JsonElement jsonElement : dataJson.get("dataList").getAsJsonArray()) {
                JsonObject listItemJson = jsonElement.getAsJsonObject();
                // A missing or non-numeric type throws and discards the whole result, not just
                // this entry.
                int type = listItemJson.get("type").getAsInt();
                JsonElement contentJson = listItemJson.get("content");
                // Entries without a content field are skipped.
                if (contentJson != null) {
                    DiscoverySearchResultBean.SearchResultItem searchResultItem = null;
                    // 6: topic, 7: video
                    switch (type) {
                        case 6:
                            DiscoverySearchResultBean.SearchResultTopicItem topicItem = GsonUtils.fromJson(contentJson, DiscoverySearchResultBean.SearchResultTopicItem.class, gson);
                            if (topicItem != null) {
                                // The numeric type is stored back as a string, so 6 becomes "6".
                                searchResultItem = new DiscoverySearchResultBean.SearchResultItem(String.valueOf(type), topicItem);
                            }
                            break;
                        case 7:
                            DiscoverySearchResultBean.SearchResultVideoItem videoItem = GsonUtils.fromJson(contentJson, DiscoverySearchResultBean.SearchResultVideoItem.class, gson);
                            if (videoItem != null) {
                                searchResultItem = new DiscoverySearchResultBean.SearchResultItem(String.valueOf(type), videoItem);
                            }
                            break;
                    }
                    // Types other than 6 and 7, or a null parse result, leave the item null, and
                    // the entry is dropped.
                    if (searchResultItem != null) {
                        searchResultBean.data.dataList.add(searchResultItem);
                    }

                }
            }

            return searchResultBean;
        } catch (Exception e) {
            // The caller gets null for every failure, with no record of the cause.
            return null;
        }
    }
}

/*
 * Gson deserializer for the discovery feed. It reads the paging cursor and dataList from data, and
 * turns each entry into a DataItem whose content class depends on the entry's type code. Featured,
 * recommended and classify entries are mapped directly through JsonUtils.fromJson3. Topic
 * collections go through parseTopicCollectionContent, which walks a nested list of banner (501)
 * and topic (502) items. code and message are never read here, so they keep their defaults. Any
 * exception makes the whole result null, so one malformed entry discards the entire feed.
 */
package com.netease.pineapple.vcr.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.netease.pineapple.common.util.JsonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class DiscoveryDataListDeserializer implements JsonDeserializer<DiscoveryListBean> {

    /**
     * Created with default settings and shared by the top-level and nested conversions.
     */
    private Gson gson = new Gson();

    @Override
    public DiscoveryListBean deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            // A missing data key makes get return null and this call throw, which the catch turns
            // into a null result.
            JsonObject data = jsonObject.get("data").getAsJsonObject();
            DiscoveryListBean discoveryListBean = new DiscoveryListBean();
            discoveryListBean.data = new DiscoveryListBean.Data();
            discoveryListBean.data.nextPageParam = gson.fromJson(data.get("nextPageParam"), NextpageParamBean.class);
            discoveryListBean.data.dataList = new ArrayList<>();
            JsonArray jsonArray = data.get("dataList").getAsJsonArray();
            for (JsonElement arrayItem : jsonArray) {
                JsonObject jsonArrayItem = arrayItem.getAsJsonObject();
                // A missing type throws here and aborts the whole feed, not just this entry.
                int contentType = jsonArrayItem.get("type").getAsInt();
                JsonElement contentData = jsonArrayItem.get("content");
                // Only entries with no content key are skipped; a JSON null content is a JsonNull
                // object, not null, so it still goes on to the switch.
                if (null == contentData) {
                    continue;
                }
                DiscoveryListBean.DataItem item = null;
                // Types other than the four constants leave item null, and the entry is dropped.
                switch (contentType) {
                    case DiscoveryListBean.TYPE_FEATURED: {
                        DiscoveryListBean.FeaturedTopicsContent content = JsonUtils.fromJson3(contentData, DiscoveryListBean.FeaturedTopicsContent.class, gson);
                        if(null != content) {
                            item = new DiscoveryListBean.DataItem(contentType, content);
                        }
                        break;
                    }
                    case DiscoveryListBean.TYPE_RECOMMENDED: {
                        DiscoveryListBean.RecommendContent content = JsonUtils.fromJson3(contentData, DiscoveryListBean.RecommendContent.class, gson);
                        if(null != content) {
                            item = new DiscoveryListBean.DataItem(contentType, content);
                        }
                        break;
                    }
                    case DiscoveryListBean.TYPE_TOPIC_COLLECTION: {
                        // Parsed by hand because each inner item's content class depends on that
                        // item's own type, which plain mapping into the Object field would not
                        // choose.
                        DiscoveryListBean.TopicCollectionContent content = parseTopicCollectionContent(contentData);
                        if(null != content) {
                            item = new DiscoveryListBean.DataItem(contentType, content);
                        }
                        break;
                    }
                    case DiscoveryListBean.TYPE_TOPIC_CLASSIFY: {
                        DiscoveryListBean.TopicClassifyContent content = JsonUtils.fromJson3(contentData, DiscoveryListBean.TopicClassifyContent.class, gson);
                        if(null != content) {
                            item = new DiscoveryListBean.DataItem(contentType, content);
                        }
                        break;
                    }
                }
                if(null != item) {
                    discoveryListBean.data.dataList.add(item);
                }

            }
            return discoveryListBean;
        } catch (Exception ex) {
            // Failures inside parseTopicCollectionContent land here too, and any entries parsed so
            // far are discarded.
            return null;
        }
    }

    /**
     * Reads the title and nested dataList of a topic collection. Entries without content are
     * skipped, but every entry that has content is added, even one with an unknown type such as
     * 503, which is added with its content left null.
     */
    private DiscoveryListBean.TopicCollectionContent parseTopicCollectionContent(JsonElement jsonObjectElement) {
        DiscoveryListBean.TopicCollectionContent topicCollectionContent = new DiscoveryListBean.TopicCollectionContent();
        JsonObject jsonObject = jsonObjectElement.getAsJsonObject();

        // A missing title throws; the exception passes up to deserialize, which returns null for
        // the whole feed.
        topicCollectionContent.title = jsonObject.get("title").getAsString();

        JsonArray jsonArray = jsonObject.get("dataList").getAsJsonArray();
        for (JsonElement arrayItem : jsonArray) {
            JsonObject jsonArrayItem = arrayItem.getAsJsonObject();
            int contentType = jsonArrayItem.get("type").getAsInt();
            JsonElement contentData = jsonArrayItem.get("content");
            if (null == contentData) {
                continue;
            }
            DiscoveryListBean.TopicCollectionItem item = new DiscoveryListBean.TopicCollectionItem();
            item.type = contentType;

            switch (contentType) {
                // banner
                case 501: {
                    item.content = JsonUtils.fromJson3(contentData, TopicBannerBean.class, gson);
                    break;
                }
                // topic
                case 502: {
                    item.content = JsonUtils.fromJson3(contentData, NetEaseCode.class, gson);
                    break;
                }
            }
            topicCollectionContent.dataList.add(item);
        }
        return topicCollectionContent;
    }
}

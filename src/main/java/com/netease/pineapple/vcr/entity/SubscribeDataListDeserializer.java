/*
 * Gson deserializer that builds a SubscribeListBean from the subscribe feed. It reads
 * data.nextPageParam and walks data.dataList. Each entry's content becomes a recommendation block,
 * a header subscription list or a video item, chosen by the TYPE constants on SubscribeListBean;
 * other types and entries without content are dropped. Unlike the home and detail deserializers,
 * it reads neither code nor message. Any exception yields null, with nothing printed. A private
 * helper turns a topic-collection object into DiscoveryListBean types.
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

public class SubscribeDataListDeserializer implements JsonDeserializer<SubscribeListBean> {


    /**
     * A plain Gson with no adapters registered, used for the nested content parses.
     */
    private Gson gson = new Gson();

    @Override
    public SubscribeListBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JsonObject root = json.getAsJsonObject();
            // A missing or non-object "data" throws, and the catch below turns that into a null
            // result.
            JsonObject data = root.get("data").getAsJsonObject();
            SubscribeListBean result = new SubscribeListBean();
            SubscribeListBean.Data dataContent = new SubscribeListBean.Data();
            result.data = dataContent;
            // This is null when "nextPageParam" is absent, because Gson maps a null element to
            // null.
            dataContent.nextPageParam = gson.fromJson(data.get("nextPageParam"), NextpageParamBean.class);

            dataContent.dataList = new ArrayList<>();
            JsonArray dl = data.get("dataList").getAsJsonArray();
            for (JsonElement item : dl) {
                JsonObject obj = item.getAsJsonObject();
                // A missing "type" throws and voids the whole feed, not just this entry.
                int type = obj.get("type").getAsInt();
                JsonElement content = obj.get("content");
                // Only an absent "content" key skips the entry; an explicit JSON null still
                // reaches the parser.
                if (content == null) {
                    continue;
                }

                SubscribeListBean.DataItem newItem = null;
                switch (type) {
                    // Type 4 becomes a RecommendContent holding a video list and a NetEaseCode.
                    case SubscribeListBean.TYPE_RECOMMEND:
                        SubscribeListBean.RecommendContent recommendItem = JsonUtils.fromJson3(content, SubscribeListBean.RecommendContent.class, gson);
                        if (recommendItem != null) {
                            newItem = new SubscribeListBean.DataItem(type, recommendItem);
                        }
                        break;
                    // Type 16 becomes a HeaderSubListBean: a title, a list of NetEaseCodes and its
                    // own next-page parameter.
                    case SubscribeListBean.TYPE_HEADER_SUB_LIST:
                        SubscribeListBean.HeaderSubListBean headerListItem = JsonUtils.fromJson3(content, SubscribeListBean.HeaderSubListBean.class, gson);
                        if (headerListItem != null) {
                            newItem = new SubscribeListBean.DataItem(type, headerListItem);
                        }
                        break;
                    // Type 17 becomes a VideoItemBean as-is; unlike the home list, no
                    // subscribe-button flag is set here.
                    case SubscribeListBean.TYPE_VIDEO_ITEM:
                        VideoItemBean videoItem = JsonUtils.fromJson3(content, VideoItemBean.class, gson);
                        if (videoItem != null) {
                            newItem = new SubscribeListBean.DataItem(type, videoItem);
                        }
                        break;
                }

                // Unknown types and parses that return null leave newItem null, so those entries
                // are left out.
                if (newItem != null) {
                    dataContent.dataList.add(newItem);
                }

            }

            return result;
        } catch (Exception e) {
            // The exception is swallowed silently, so callers only see null and get no stack
            // trace.
            return null;
        }

    }

    /**
     * Builds a TopicCollectionContent from an object with "title" and "dataList" keys. Each entry
     * becomes a TopicCollectionItem that keeps its type, and there is no catch here, so missing
     * keys throw to the caller.
     */
    private DiscoveryListBean.TopicCollectionContent parseTopicCollectionContent(JsonElement content) {
        // The add call at the end of the loop needs this constructor to leave dataList non-null.
        DiscoveryListBean.TopicCollectionContent result = new DiscoveryListBean.TopicCollectionContent();
        JsonObject obj = content.getAsJsonObject();
        result.title = obj.get("title").getAsString();
        JsonArray dl = obj.get("dataList").getAsJsonArray();
        for (JsonElement item : dl) {
            JsonObject obj1 = item.getAsJsonObject();
            int type = obj1.get("type").getAsInt();
            JsonElement content1 = obj1.get("content");
            if (content1 == null) {
                continue;
            }

            DiscoveryListBean.TopicCollectionItem topic = new DiscoveryListBean.TopicCollectionItem();
            topic.type = type;
            switch (type) {
                // topic banner
                case 501:
                    // Type 501 parses its content as a TopicBannerBean.
                    topic.content = JsonUtils.fromJson3(content1, TopicBannerBean.class, gson);
                    break;
                // NetEase code
                case 502:
                    // Type 502 parses its content as a NetEaseCode.
                    topic.content = JsonUtils.fromJson3(content1, NetEaseCode.class, gson);
                    break;
                // Other types still produce an item with their type set but no content assigned,
                // unlike the main loop, which drops unknown types.
                default:
                    break;
            }

            // The item is added even if fromJson3 returned null for its content.
            result.dataList.add(topic);

        }
        return result;
    }
}

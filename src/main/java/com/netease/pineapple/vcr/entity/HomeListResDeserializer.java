/*
 * Gson deserializer that turns a home-list response into a HomeListBean. It reads the numeric
 * code, and for non-200 codes also the message. It then builds a data bean holding the next-page
 * parameter and a list of typed items taken from the "dataList" array. Each entry's "type" picks
 * the class its "content" is parsed into, and entries of other types or with no content are
 * dropped. Any exception during parsing makes the whole result null rather than a partly filled
 * bean.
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
import java.util.List;

public class HomeListResDeserializer implements JsonDeserializer<HomeListBean> {

    /**
     * A plain Gson with no adapters registered, used for the nested parses instead of the
     * passed-in context.
     */
    private Gson gson = new Gson();

    @Override
    public HomeListBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        HomeListBean result = null;

        try {
            JsonObject root = json.getAsJsonObject();

            // "data" is read before the code is checked, so a response without a "data" object
            // throws here and yields null even for an error code.
            JsonObject data = root.get("data").getAsJsonObject();;

            result = new HomeListBean();

            // The code is read as a string and then parsed, so both 200 and "200" give 200; a
            // non-numeric value throws and nulls the result.
            result.code = Integer.parseInt(root.get("code").getAsString());

            if (result.code != 200 && root.has("message") && root.get("message") != null) {
                result.message = root.get("message").getAsString();
            }

            HomeListBean.HomeListDataBean dataContent = new HomeListBean.HomeListDataBean();
            result.setData(dataContent);

            // Gson returns null for a null element, so a missing "nextPageParam" leaves the field
            // null instead of failing.
            dataContent.setNextPageParam(gson.fromJson(data.get("nextPageParam"), NextpageParamBean.class));

            List<HomeListBean.HomeListDataListItemBean> dataList = new ArrayList<>();
            dataContent.setDataList(dataList);
            JsonArray dl = data.get("dataList").getAsJsonArray();
            for (JsonElement item : dl) {
                JsonObject obj = item.getAsJsonObject();
                // A missing "type" throws, and this voids the entire response, not just this
                // entry.
                int type = obj.get("type").getAsInt();
                JsonElement content = obj.get("content");
                // Only an absent "content" key is skipped here; an explicit JSON null is still
                // passed on to the parser.
                if (content == null) {
                    continue;
                }

                HomeListBean.HomeListDataListItemBean newItem = null;

                switch (type) {

                    // recommendation block
                    case 13:
                        final VideoDetailBean.RecommendItemBean videoItemListBean =
                                JsonUtils.fromJson3(content, VideoDetailBean.RecommendItemBean.class, gson);
                        if (videoItemListBean != null) {
                            newItem = new HomeListBean.HomeListDataListItemBean(type, videoItemListBean);
                        }
                        break;

                    // single video
                    case 2:
                        final VideoItemBean videoItem = JsonUtils.fromJson3(content, VideoItemBean.class, gson);
                        if (videoItem != null) {
                            // The button flag is the inverse of the topic's subscription, e.g.
                            // isSubscribed() false gives setShowSunBtn(true).
                            videoItem.setShowSunBtn(!videoItem.getVideoTopic().isSubscribed());
                            newItem = new HomeListBean.HomeListDataListItemBean(type, videoItem);
                        }
                        break;
                }

                // Unknown types and parses that return null both leave newItem null, so those
                // entries are dropped while the rest keep their order.
                if (newItem != null) {
                    dataList.add(newItem);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            // a partly parsed response is not returned
            result = null;
        }

        return result;
    }
}

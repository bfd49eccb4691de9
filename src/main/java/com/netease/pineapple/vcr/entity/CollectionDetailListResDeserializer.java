/*
 * Gson deserializer that builds a CollectionDetailListBean by hand. It reads code and message from
 * the root, then the paging cursor and dataList from data. Each list item is converted according
 * to its type: 4 becomes recommended content and 14 becomes the collection detail header, while
 * items of other types or with no content are dropped. Any exception is printed and the partly
 * filled bean is still returned, so callers can get code still 0, data null, or a list cut short,
 * instead of an error.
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

public class CollectionDetailListResDeserializer implements
        JsonDeserializer<CollectionDetailListBean> {

    /**
     * Created with default settings and reused for every nested conversion in this class.
     */
    private Gson gson = new Gson();

    @Override
    public CollectionDetailListBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        CollectionDetailListBean collectionDetailListBean = new CollectionDetailListBean();
        try {
            JsonObject rootObject = json.getAsJsonObject();
            // Read as a string and then parsed, so both 200 and "200" give 200. A missing or
            // non-numeric code throws here, which leaves data unset.
            collectionDetailListBean.code = Integer.parseInt(rootObject.get("code").getAsString());
            collectionDetailListBean.message = gson.fromJson(rootObject.get("message"), String.class);
            JsonObject dataObject = rootObject.get("data").getAsJsonObject();
            CollectionDetailListBean.CollectionDetailListDataBean data = new CollectionDetailListBean.CollectionDetailListDataBean();
            // Attached before its fields are filled, so whatever is parsed before a later failure
            // can still be reached from the returned bean.
            collectionDetailListBean.setData(data);
            data.setNextPageParam(gson.fromJson(dataObject.get("nextPageParam"), NextpageParamBean.class));

            List<CollectionDetailListBean.CollectionDetailDataListItemBean> dataList = new ArrayList<>();
            // The list is attached before the loop for the same reason, so items added before an
            // exception are kept.
            data.setDataList(dataList);
            JsonArray jsonArray = dataObject.get("dataList").getAsJsonArray();
            for (JsonElement listItemObject : jsonArray) {
                JsonObject listItem = listItemObject.getAsJsonObject();
                // The type is read before the content check, so an item without a type throws even
                // if it would have been skipped, and that ends the whole loop.
                int type = listItem.get("type").getAsInt();

                JsonElement contentData = listItem.get("content");
                if (null == contentData) {
                    continue;
                }
                Object result = null;
                switch (type) {
                    case DiscoveryListBean.TYPE_RECOMMENDED: {
                        result = JsonUtils.fromJson3(contentData, DiscoveryListBean.RecommendContent.class, gson);
                        break;
                    }
                    // collection detail header item
                    case 14: {
                        result = JsonUtils.fromJson3(contentData, CollectionDetailListBean.CollectionDetailHeadItemBean.class, gson);
                        break;
                    }
                }
                // Types other than 4 and 14 leave result null, so those items never reach the
                // list.
                if (null != result) {
                    CollectionDetailListBean.CollectionDetailDataListItemBean item = new CollectionDetailListBean.CollectionDetailDataListItemBean(type, result);
                    dataList.add(item);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return collectionDetailListBean;
    }
}

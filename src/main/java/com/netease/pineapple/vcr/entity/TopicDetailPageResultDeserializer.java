/*
 * Builds a TopicDetailPageBean from a topic page response: code, message, topic header, next-page
 * parameter and a list of type 10 (video) and type 13 (featured topics) entries. Failures are
 * passed to ExceptionReporter and the page is still returned, holding whatever fields were filled
 * before the error. Parsing a video entry also calls ViewedRecordManager to set that video's
 * viewed flag.
 */
package com.netease.pineapple.vcr.entity;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.netease.pineapple.common.report.ExceptionReporter;
import com.netease.pineapple.common.util.GsonUtils;
import com.netease.pineapple.vcr.history.ViewedRecordManager;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TopicDetailPageResultDeserializer implements JsonDeserializer<TopicDetailPageBean> {

    /**
     * A plain Gson without adapters, so nested parsing does not re-enter this deserializer.
     */
    private Gson gson;

    public TopicDetailPageResultDeserializer() {
        gson = new Gson();
    }

    @Override
    public TopicDetailPageBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Created outside the try so that a partly filled page is returned even after an
        // exception.
        TopicDetailPageBean page = new TopicDetailPageBean();
        try {
            JsonObject jsonObject = json.getAsJsonObject();

            page.code = gson.fromJson(jsonObject.get("code"), Integer.class);
            page.message = gson.fromJson(jsonObject.get("message"), String.class);

            // A missing data object throws here, leaving code and message set but data null.
            JsonObject temp = jsonObject.get("data").getAsJsonObject();
            page.data = new TopicDetailPageBean.ResultData();
            page.data.topicDetail = new TopicBean();
            page.data.dataList = new ArrayList<>();
            page.data.nextPageParam = new NextpageParamBean();

            // The list is fetched before topicDetail, so a missing dataList aborts before the
            // header is parsed.
            JsonArray listJson = temp.get("dataList").getAsJsonArray();

            page.data.topicDetail = gson.fromJson(temp.get("topicDetail"), TopicBean.class);
            page.data.nextPageParam = gson.fromJson(temp.get("nextPageParam"), NextpageParamBean.class);

            for (JsonElement jsonElement : listJson) {
                JsonObject listItemJson = jsonElement.getAsJsonObject();
                int type = listItemJson.get("type").getAsInt();
                JsonElement contentJson = listItemJson.get("content");
                if (contentJson != null) {
                    TopicDetailPageBean.ListItem item = new TopicDetailPageBean.ListItem();
                    // The numeric type is kept as an int, unlike the string type used in search
                    // results.
                    item.type = type;

                    // 10: video item, 13: featured topics
                    switch (type) {
                        case 10:
                            VideoItemBean videoItemBean = GsonUtils.fromJson(contentJson, VideoItemBean.class, gson);
                            // The viewed flag comes from ViewedRecordManager's recordViewed result
                            // for this vid, so parsing a page calls that shared manager once per
                            // video entry.
                            videoItemBean.setViewed(ViewedRecordManager.getInstance().recordViewed(videoItemBean.getVid(), true));
                            item.content = videoItemBean;
                            break;
                        case 13:
                            item.content = GsonUtils.fromJson(contentJson, TopicDetailPageBean.FeaturedTopicsData.class, gson);
                            break;
                        // Other types leave content null, and the check below drops them.
                        default:
                            break;
                    }

                    if (item.content != null) {
                        page.data.dataList.add(item);
                    }

                }
            }

        } catch (Exception e) {
            // The error is reported, not rethrown; earlier list entries stay in the returned page.
            ExceptionReporter.report(e);
        }

        return page;
    }
}

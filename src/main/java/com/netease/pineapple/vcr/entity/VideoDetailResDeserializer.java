/*
 * Gson deserializer that produces a VideoDetailBean. It reads the code first, and for any code
 * other than 200 it returns at once with only the code and an optional message. For 200 it fills a
 * data bean with the next-page parameter, the main videoDetail and a typed list from dataList.
 * That list holds recommendation blocks of type 13 and video items of types 9 and 10, each marked
 * viewed or not through LocalDataCache. Any exception is printed and gives null.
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
import com.netease.pineapple.vcr.analytics.LocalDataCache;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VideoDetailResDeserializer implements JsonDeserializer<VideoDetailBean> {

    /**
     * A plain Gson with no adapters registered, used for the nested parses.
     */
    private Gson gson = new Gson();

    @Override
    public VideoDetailBean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        VideoDetailBean result = null;

        try {
            JsonObject root = json.getAsJsonObject();

            result = new VideoDetailBean();

            // The code is read as a string and then parsed, so 200 and "200" are treated the same;
            // non-numeric text throws and nulls the result.
            result.code = Integer.parseInt(root.get("code").getAsString());
            if (result.code != 200) {
                if (root.has("message")) {
                    result.message = root.get("message").getAsString();
                }
                // This early return means an error response needs no "data" object, unlike in
                // HomeListResDeserializer.
                return result;
            }

            JsonObject data = root.get("data").getAsJsonObject();
            VideoDetailBean.VideoDetailDataBean dataContent = new VideoDetailBean.VideoDetailDataBean();
            result.setData(dataContent);

            // This is null when "nextPageParam" is absent.
            dataContent.setNextPageParam(gson.fromJson(data.get("nextPageParam"), NextpageParamBean.class));

            List<VideoDetailBean.VideoDetailListDataListItemBean> dataList = new ArrayList<>();
            dataContent.setDataList(dataList);

            // The main video is parsed whole with plain Gson, and it is null if "videoDetail" is
            // absent.
            dataContent.setVideoDetail(gson.fromJson(data.get("videoDetail"), VideoItemBean.class));
            JsonArray dl = data.get("dataList").getAsJsonArray();
            for (JsonElement item : dl) {
                JsonObject obj = item.getAsJsonObject();
                // A missing "type" throws and voids the entire response.
                int type = obj.get("type").getAsInt();
                JsonElement content = obj.get("content");
                // Only an absent "content" key is skipped; an explicit JSON null reaches the
                // parser.
                if (content == null) {
                    continue;
                }

                VideoDetailBean.VideoDetailListDataListItemBean newItem = null;

                switch (type) {
                    // recommendation block
                    case 13:
                        final VideoDetailBean.RecommendItemBean videoItemListBean =
                                JsonUtils.fromJson3(content, VideoDetailBean.RecommendItemBean.class, gson);
                        if (videoItemListBean != null) {
                            newItem = new VideoDetailBean.VideoDetailListDataListItemBean(type, videoItemListBean);
                        }
                        break;

                    case 9:
                        final VideoItemBean recommendItem = JsonUtils.fromJson3(content, VideoItemBean.class, gson);
                        if (recommendItem != null) {
                            // The viewed flag comes from the local cache, keyed by the video's
                            // vid.
                            boolean isViewed = LocalDataCache.getInstance().isVideoViewed(recommendItem.getVid(), true);
                            recommendItem.setViewed(isViewed);
                            newItem = new VideoDetailBean.VideoDetailListDataListItemBean(type, recommendItem);
                        }
                        break;

                    // Type 10 is handled the same way as type 9: parsed as a VideoItemBean and
                    // marked viewed from the cache.
                    case 10:
                        final VideoItemBean otherSeries = JsonUtils.fromJson3(content, VideoItemBean.class, gson);
                        if (otherSeries != null) {
                            boolean hasViewed = LocalDataCache.getInstance().isVideoViewed(otherSeries.getVid(), true);
                            otherSeries.setViewed(hasViewed);
                            newItem = new VideoDetailBean.VideoDetailListDataListItemBean(type, otherSeries);
                        }
                        break;
                }

                // Unknown types and parses that return null are dropped, so the list keeps only
                // the items that parsed.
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

package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's detail page: the video and the entries under it, whose content follows their type: a
 * RecommendItemBean for 13, a VideoItemBean for 9 (related) and 10 (same series)
 * (VideoDetailResDeserializer).
 */
public class VideoDetailBean extends BaseResultBean {

    private VideoDetailDataBean data;

    public void setData(VideoDetailDataBean data) {
        this.data = data;
    }

    /**
     * The entries under the video; null when data is absent.
     */
    public List<VideoDetailListDataListItemBean> getVideoList() {
        return data != null ? data.dataList : null;
    }

    public static class VideoDetailDataBean extends JsonBase {
        private NextpageParamBean nextPageParam;
        private VideoItemBean videoDetail;
        private List<VideoDetailListDataListItemBean> dataList;

        public void setNextPageParam(NextpageParamBean nextPageParam) {
            this.nextPageParam = nextPageParam;
        }

        public void setVideoDetail(VideoItemBean videoDetail) {
            this.videoDetail = videoDetail;
        }

        public void setDataList(List<VideoDetailListDataListItemBean> dataList) {
            this.dataList = dataList;
        }
    }

    public static class VideoDetailListDataListItemBean extends JsonBase {
        private int type;
        private Object content;
        /**
         * Never sent; the list sets it when the page arrives.
         */
        private String dataRespTime;

        public VideoDetailListDataListItemBean(int type, Object content) {
            this.type = type;
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public Object getContent() {
            return content;
        }

        public String getDataRespTime() {
            return dataRespTime;
        }

        public void setDataRespTime(String dataRespTime) {
            this.dataRespTime = dataRespTime;
        }
    }

    /**
     * A recommendation block: a title and the recommended topics.
     */
    public static class RecommendItemBean extends JsonBase {
        private String title;
        private List<RecommendTopicListItemBean> dataList;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<RecommendTopicListItemBean> getDataList() {
            return dataList;
        }

        public void setDataList(List<RecommendTopicListItemBean> dataList) {
            this.dataList = dataList;
        }

        /**
         * The topics of the entries, in order; entries without content are left out.
         */
        public List<RecommendTopicBean> getTopicList() {
            List<RecommendTopicBean> topics = new ArrayList<>();
            if (dataList != null) {
                for (RecommendTopicListItemBean item : dataList) {
                    if (item != null && item.content != null) {
                        topics.add(item.content);
                    }
                }
            }
            return topics;
        }
    }

    public static class RecommendTopicListItemBean extends JsonBase {
        private int type;
        private RecommendTopicBean content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public RecommendTopicBean getContent() {
            return content;
        }

        public void setContent(RecommendTopicBean content) {
            this.content = content;
        }
    }
}

/*
 * Stores a recommendation block for the local cache and turns it back into the
 * VideoDetailBean.RecommendItemBean the screens use. create copies only the tag and title; the
 * entries live in separate TopicRecommendSubForDB rows and are fetched through the session the
 * first time getDataList runs. convert therefore needs an entity that is attached to a session or
 * already has its list loaded, or getDataList throws.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.db.VcrDaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for a recommendation block of a cached list, keyed by the list's tag. Its
 * entries are joined to it through JoinTopicForDB rows and load lazily through the session.
 */
public class TopicRecommendForDB extends JsonBase {

    /**
     * Transient, so it is left out of Java serialization; it is set through __setDaoSession and is
     * needed only for the lazy list query.
     */
    private transient VcrDaoSession daoSession;

    private String tag;

    private String title;

    private List<TopicRecommendSubForDB> dataList;

    public static TopicRecommendForDB create(String tag, VideoDetailBean.RecommendItemBean recommendItemBean) {
        TopicRecommendForDB recommendForDB = new TopicRecommendForDB();
        recommendForDB.setTag(tag);
        recommendForDB.setTitle(recommendItemBean.getTitle());
        // The block's entries are not copied here; they have to be saved as their own rows.
        return recommendForDB;
    }

    /**
     * A null entity yields an empty block.
     */
    public static VideoDetailBean.RecommendItemBean convert(TopicRecommendForDB recommendForDB) {
        VideoDetailBean.RecommendItemBean recommendItemBean = new VideoDetailBean.RecommendItemBean();
        if (recommendForDB != null) {
            recommendItemBean.setTitle(recommendForDB.getTitle());
            List<VideoDetailBean.RecommendTopicListItemBean> items = new ArrayList<>();
            // Runs the lazy query when the list has not been loaded yet.
            for (TopicRecommendSubForDB subForDB : recommendForDB.getDataList()) {
                VideoDetailBean.RecommendTopicListItemBean item = new VideoDetailBean.RecommendTopicListItemBean();
                item.setType(subForDB.getType());
                item.setContent(subForDB.getContent());
                items.add(item);
            }
            recommendItemBean.setDataList(items);
        }
        return recommendItemBean;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<TopicRecommendSubForDB> getDataList() {
        if (dataList == null) {
            final VcrDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both run it; the check inside
            // the lock keeps the first list stored and drops the other result.
            List<TopicRecommendSubForDB> dataListNew = daoSession.getTopicRecommendSubForDBDao()._queryTopicRecommendForDB_DataList(tag);
            synchronized (this) {
                if (dataList == null) {
                    dataList = dataListNew;
                }
            }
        }
        return dataList;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(VcrDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

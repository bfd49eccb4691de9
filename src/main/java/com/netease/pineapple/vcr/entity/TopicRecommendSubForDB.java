package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.db.VcrDaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO entity for an entry of a recommendation block, keyed by its topic's id. The topic is
 * kept as a RecommendTopicBean row and loads lazily through the session.
 */
public class TopicRecommendSubForDB extends JsonBase {

    private transient VcrDaoSession daoSession;

    private String contentId;

    private int type;

    private RecommendTopicBean content;

    private transient String content__resolvedKey;

    public static TopicRecommendSubForDB create(VideoDetailBean.RecommendTopicListItemBean item) {
        TopicRecommendSubForDB subForDB = new TopicRecommendSubForDB();
        subForDB.setType(item.getType());
        subForDB.setContent(item.getContent());
        return subForDB;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public RecommendTopicBean getContent() {
        String __key = this.contentId;
        if (content__resolvedKey == null || content__resolvedKey != __key) {
            final VcrDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            RecommendTopicBean contentNew = daoSession.getRecommendTopicBeanDao().load(__key);
            synchronized (this) {
                content = contentNew;
                content__resolvedKey = __key;
            }
        }
        return content;
    }

    /**
     * Keeps contentId equal to the topic's id, so the getter will not reload.
     */
    public void setContent(RecommendTopicBean content) {
        synchronized (this) {
            this.content = content;
            contentId = content == null ? null : content.getId();
            content__resolvedKey = contentId;
        }
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(VcrDaoSession daoSession) {
        this.daoSession = daoSession;
    }
}

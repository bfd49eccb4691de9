/*
 * Maps a video item between its network form (VideoItemBean) and a greenDAO entity, with create
 * and convert copying fields in each direction. Three to-one relations, the mp4 and m3u8 stream
 * infos and the topic, are each held three ways: as an object, as a foreign-key string and as a
 * resolved-key marker. The setters keep these three in step, and the getters reload from the DAO
 * session when the marker no longer matches the key. The session is attached through
 * __setDaoSession. While the entity is detached, a relation getter that must reload throws
 * DaoException, and so do delete, refresh and update.
 */
package com.netease.pineapple.vcr.entity;

import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.vcr.db.VideoItemForDBDao;
import com.netease.pineapple.vcr.db.VcrDaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class VideoItemForDB extends JsonBase {

    /**
     * Session the relation getters load related rows from; set only through __setDaoSession, and
     * transient, so it is not part of the Java-serialized state.
     */
    private transient VcrDaoSession daoSession;

    /**
     * This entity's own DAO, derived from the session; while it is null, delete, refresh and
     * update throw DaoException.
     */
    private transient VideoItemForDBDao myDao;

    /**
     * Primary key; create fills it with the item's vid, so for entities built that way id and vid
     * hold the same value.
     */
    private String id;

    private String vid;//视频id

    private String title;

    private String cover;

    private String multiVersion;

    private String watchCount;

    private long duration;

    private long publicTime;

    private long watchTime;

    private String replyId;

    private int replyCount;

    /**
     * Foreign key of the mp4 stream info; setMp4 copies it from that bean's vid, which create has
     * already suffixed with _mp4.
     */
    private String mp4Id;

    private String m3u8Id;

    private String topicDesc;

    private VideoTopic videoTopic;

    /**
     * Key the cached videoTopic was resolved for; when it is null or not the same String object as
     * videoTopicId, getVideoTopic reloads.
     */
    private transient String videoTopic__resolvedKey;

    /**
     * Foreign key to the topic row, taken from the topic's tid by setVideoTopic.
     */
    private String videoTopicId;

    private String category;

    private List<String> unlikeReason;

    private VideoInfoBean mp4;

    /**
     * Marker for mp4, used by getMp4 the same way videoTopic__resolvedKey is used for the topic.
     */
    private transient String mp4__resolvedKey;

    private VideoInfoBean m3u8;

    private transient String m3u8__resolvedKey;


    /**
     * Sets only the relation keys, not the related objects or their markers, so the first getMp4,
     * getM3u8 or getVideoTopic call loads from the session.
     */
    public VideoItemForDB(String id, String vid, String title, String cover,
                          String multiVersion, String watchCount, long duration, long publicTime,
                          long watchTime, int replyCount, String replyId, String mp4Id, String m3u8Id,
                          String topicDesc, String videoTopicId, String category,
                          List<String> unlikeReason) {
        this.id = id;
        this.vid = vid;
        this.title = title;
        this.cover = cover;
        this.multiVersion = multiVersion;
        this.watchCount = watchCount;
        this.duration = duration;
        this.publicTime = publicTime;
        this.watchTime = watchTime;
        this.replyCount = replyCount;
        this.replyId = replyId;
        this.mp4Id = mp4Id;
        this.m3u8Id = m3u8Id;
        this.topicDesc = topicDesc;
        this.videoTopicId = videoTopicId;
        this.category = category;
        this.unlikeReason = unlikeReason;
    }

    /**
     * Leaves every relation marker null, so relation getters on such an object need an attached
     * session until the matching setter runs.
     */
    public VideoItemForDB() {
    }

    /**
     * Builds a detached entity from a network bean; a null bean gives an entity with every field
     * at its default. The topic and the stream infos go through their setters, which set key and
     * marker together, so later getters return them without touching the DAO.
     */
    public static VideoItemForDB create(VideoItemBean videoItemBean) {
        VideoItemForDB videoItemForDB = new VideoItemForDB();
        if (videoItemBean != null) {
            videoItemForDB.setId(videoItemBean.getVid());
            videoItemForDB.setCover(videoItemBean.getCover());
            videoItemForDB.setDuration(videoItemBean.getDuration());
            videoItemForDB.setMultiVersion(videoItemBean.getMultiVersion());
            videoItemForDB.setPublicTime(videoItemBean.getPublicTime());
            videoItemForDB.setTitle(videoItemBean.getTitle());
            videoItemForDB.setTopicDesc(videoItemBean.getTopicDesc());
            videoItemForDB.setVid(videoItemBean.getVid());
            videoItemForDB.setWatchCount(videoItemBean.getWatchCount());
            videoItemForDB.setWatchTime(videoItemBean.getWatchTime());
            videoItemForDB.setVideoTopic(videoItemBean.getVideoTopic());
            videoItemForDB.setCategory(videoItemBean.getCategory());
            videoItemForDB.setUnlikeReason(videoItemBean.getUnlikeReason());
            videoItemForDB.setReplyCount(videoItemBean.getReplyCount());
            videoItemForDB.setReplyId(videoItemBean.getReplyId());

            // stream infos are keyed by the video id plus a format suffix
            VideoInfoBean m3u8 = videoItemBean.getM3u8();
            // The source's VideoInfoBean is changed in place and shared, not copied: for vid abc
            // its vid becomes abc_m3u8, and setM3u8 then makes m3u8Id abc_m3u8 too.
            if (m3u8 != null) {
                m3u8.setVid(videoItemBean.getVid() + "_m3u8");
                videoItemForDB.setM3u8(m3u8);
            }
            VideoInfoBean mp4 = videoItemBean.getMp4();
            // Likewise vid abc gives mp4Id abc_mp4, so the two stream infos of one video are
            // looked up under different keys.
            if (mp4 != null) {
                mp4.setVid(videoItemBean.getVid() + "_mp4");
                videoItemForDB.setMp4(mp4);
            }
        }
        return videoItemForDB;
    }

    /**
     * Rebuilds a network bean from the entity; a null entity gives an empty bean. The relation
     * getters called here reload whenever a marker is null, for example when create got no mp4, so
     * on a detached entity that case throws DaoException.
     */
    public static VideoItemBean convert(VideoItemForDB videoItemForDB) {
        VideoItemBean videoItemBean = new VideoItemBean();
        if (videoItemForDB != null) {
            // vid is set here from id and again below from vid; the later call decides the result.
            videoItemBean.setVid(videoItemForDB.getId());
            videoItemBean.setCover(videoItemForDB.getCover());
            videoItemBean.setDuration(videoItemForDB.getDuration());
            // The stream beans are passed through as the same objects, so their vids keep the
            // _m3u8 and _mp4 suffixes.
            videoItemBean.setM3u8(videoItemForDB.getM3u8());
            videoItemBean.setMp4(videoItemForDB.getMp4());
            videoItemBean.setMultiVersion(videoItemForDB.getMultiVersion());
            videoItemBean.setPublicTime(videoItemForDB.getPublicTime());
            videoItemBean.setTitle(videoItemForDB.getTitle());
            videoItemBean.setTopicDesc(videoItemForDB.getTopicDesc());
            videoItemBean.setVid(videoItemForDB.getVid());
            videoItemBean.setWatchCount(videoItemForDB.getWatchCount());
            videoItemBean.setWatchTime(videoItemForDB.getWatchTime());
            videoItemBean.setVideoTopic(videoItemForDB.getVideoTopic());
            videoItemBean.setCategory(videoItemForDB.getCategory());
            videoItemBean.setUnlikeReason(videoItemForDB.getUnlikeReason());
            videoItemBean.setReplyCount(videoItemForDB.getReplyCount());
            videoItemBean.setReplyId(videoItemForDB.getReplyId());
        }

        return videoItemBean;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVid() {
        return this.vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMultiVersion() {
        return this.multiVersion;
    }

    public void setMultiVersion(String multiVersion) {
        this.multiVersion = multiVersion;
    }

    public String getWatchCount() {
        return this.watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getPublicTime() {
        return this.publicTime;
    }

    public void setPublicTime(long publicTime) {
        this.publicTime = publicTime;
    }

    public long getWatchTime() {
        return this.watchTime;
    }

    public void setWatchTime(long watchTime) {
        this.watchTime = watchTime;
    }

    public String getMp4Id() {
        return this.mp4Id;
    }

    public void setMp4Id(String mp4Id) {
        this.mp4Id = mp4Id;
    }

    public String getM3u8Id() {
        return this.m3u8Id;
    }

    public void setM3u8Id(String m3u8Id) {
        this.m3u8Id = m3u8Id;
    }

    public String getTopicDesc() {
        return this.topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getVideoTopicId() {
        return this.videoTopicId;
    }

    public void setVideoTopicId(String videoTopicId) {
        this.videoTopicId = videoTopicId;
    }

    public String getCategory() {
        return this.category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VideoInfoBean getMp4() {
        String __key = this.mp4Id;
        // Reloads only when nothing is resolved yet or the key is not the same String object as
        // the one last resolved; right after setMp4 the two are the same object, so no load
        // happens.
        if (mp4__resolvedKey == null || mp4__resolvedKey != __key) {
            // Reading the field into a local keeps the null check and the load on the same
            // reference.
            final VcrDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; the lock only makes the object and its marker change
            // together.
            VideoInfoBean mp4New = (VideoInfoBean) daoSession.getVideoInfoBeanDao().load(__key);
            synchronized (this) {
                mp4 = mp4New;
                mp4__resolvedKey = __key;
            }
        }
        return mp4;
    }

    /**
     * Sets object, key and marker under one lock; passing null clears mp4Id and the marker, so a
     * later getMp4 goes back to the session.
     */
    public void setMp4(VideoInfoBean mp4) {
        synchronized (this) {
            this.mp4 = mp4;
            mp4Id = mp4 == null ? null : mp4.getVid();
            mp4__resolvedKey = mp4Id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VideoInfoBean getM3u8() {
        String __key = this.m3u8Id;
        // Same reload rule as getMp4, keyed by m3u8Id.
        if (m3u8__resolvedKey == null || m3u8__resolvedKey != __key) {
            final VcrDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoInfoBean m3u8New = (VideoInfoBean) daoSession.getVideoInfoBeanDao().load(__key);
            synchronized (this) {
                m3u8 = m3u8New;
                m3u8__resolvedKey = __key;
            }
        }
        return m3u8;
    }

    public void setM3u8(VideoInfoBean m3u8) {
        synchronized (this) {
            this.m3u8 = m3u8;
            m3u8Id = m3u8 == null ? null : m3u8.getVid();
            m3u8__resolvedKey = m3u8Id;
        }
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public VideoTopic getVideoTopic() {
        String __key = this.videoTopicId;
        // Same reload rule, keyed by videoTopicId.
        if (videoTopic__resolvedKey == null || videoTopic__resolvedKey != __key) {
            final VcrDaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoTopic videoTopicNew = (VideoTopic) daoSession.getVideoTopicDao().load(__key);
            synchronized (this) {
                videoTopic = videoTopicNew;
                videoTopic__resolvedKey = __key;
            }
        }
        return videoTopic;
    }

    public void setVideoTopic(VideoTopic videoTopic) {
        synchronized (this) {
            this.videoTopic = videoTopic;
            // The key is the topic's tid, not any id of this item.
            videoTopicId = videoTopic == null ? null : videoTopic.getTid();
            videoTopic__resolvedKey = videoTopicId;
        }
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao stays null until __setDaoSession receives a non-null session.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(VcrDaoSession daoSession) {
        // Passing null detaches the entity: both the session and myDao become null.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVideoItemForDBDao() : null;
    }

    public String getReplyId() {
        return this.replyId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public int getReplyCount() {
        return this.replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<String> getUnlikeReason() {
        return this.unlikeReason;
    }

    public void setUnlikeReason(List<String> unlikeReason) {
        this.unlikeReason = unlikeReason;
    }

}

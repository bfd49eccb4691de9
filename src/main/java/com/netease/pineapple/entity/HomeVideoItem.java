/*
 * Holds one home-page video entry parsed from JSON, with channel, lock, playback, download and
 * display fields. Equality and hashing rest on videoId alone, so hash-based collections treat two
 * entries with the same id as one. decodeHtmlText rewrites the visible strings in place through
 * FormatUtils.toDisplayText, and getWrapHtmlParasites reports no nested values. append and
 * followed are local state changed through their setters.
 */
package com.netease.pineapple.entity;

import com.google.gson.annotations.Expose;
import com.netease.pineapple.callback.HtmlDecodable;
import com.netease.pineapple.common.json.JsonBase;
import com.netease.pineapple.common.util.FormatUtils;

/**
 *
 * 首页视频条目实体类
 *
 */
public class HomeVideoItem extends JsonBase implements HtmlDecodable {

	/**
	 * Values for isLock: not locked, locked behind seeds, or locked behind the second currency
	 * type.
	 */
	public static final int IS_LOCK_NO = 0;
	public static final int IS_LOCK_SEED = 1;
	public static final int IS_LOCK_BOLO = 2;
	public String channelIntro;
	public String channelName;
	public String avatar;
	public String userId;
	public String videoId;             //视频id
	public long duration;              //时长
	public long uploadTime;		   	   //上传时间
	public int isLock;				   //是否被锁定
	public int previewDuration;        //前几秒免费播放
	public boolean newest;		       //新
	public int playCount;           //播放次数
	public int unlockCount;                 //解锁人数
	public float unlockSeed;                 //解锁种子数
	public String link;                //链接
	public int downloadable;           //下载标志
	public String cover;               //封面
	public String intro;                //简介
	public String setName;		   //合辑名
	public int setNum;				   //第几期
	public String title;               //标题
	public String tag;                 //标签
	public boolean hasFavor;           //是否收藏
	public String tips;				   //tip
	/**
	 * The cast truncates toward zero, so an unlockSeed of 2.9 is reported as 2.
	 */
	public int getUnlockSeed() {
		return (int)unlockSeed;
	}
	@Expose(deserialize = false, serialize = false)
	public int append = -1;

	@Expose(deserialize = false, serialize = false)
	public boolean followed;

	public void setAppend(int append) {
		this.append = append;
	}

	public void setFollowed(boolean followed) {
		this.followed = followed;
	}


	/**
	 * Any HomeVideoItem, including a subclass, with an equal videoId matches; the result is false
	 * whenever this item's videoId is null.
	 */
	@Override
	public boolean equals(Object o) {
		
		if((this.videoId != null) && (o instanceof HomeVideoItem)) {
		
			HomeVideoItem item = (HomeVideoItem) o;
			
			return this.videoId.equals(item.videoId);
		}
		return false;
	}

	/**
	 * Consistent with equals: items with the same videoId hash alike, and a null videoId hashes to
	 * 0.
	 */
	@Override
	public int hashCode() {
		return videoId != null ? videoId.hashCode() : 0;
	}

	/**
	 * Each of the seven text fields is replaced by its display form; videoId, link, cover and
	 * avatar are left as received.
	 */
	@Override
	public void decodeHtmlText() {
		channelIntro = FormatUtils.toDisplayText(channelIntro);
		channelName = FormatUtils.toDisplayText(channelName);
		intro = FormatUtils.toDisplayText(intro);
		setName = FormatUtils.toDisplayText(setName);
		tag = FormatUtils.toDisplayText(tag);
		tips = FormatUtils.toDisplayText(tips);
		title = FormatUtils.toDisplayText(title);
	}

	@Override
	public Object[] getWrapHtmlParasites() {
		return null;
	}
}
